/*
 * Base class for web controllers. It gives them the current request, response and session through
 * Spring's thread-bound request context, and the logged-in SysUser stored under "_login_user". It
 * also offers thin wrappers over the enum, sequence and switch lookups of the injected services
 * and mapper.
 */
package cn.fenralia.web.controller.common;

import cn.fenralia.common.dao.CommonMapper;
import cn.fenralia.system.model.SysEnumItem;
import cn.fenralia.system.model.SysSwitch;
import cn.fenralia.system.model.SysUser;
import cn.fenralia.system.service.EnumService;
import cn.fenralia.system.service.SequenceService;
import cn.fenralia.util.ConfigUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * 控制器基类
 */
public class BaseController {
    @Autowired
    private EnumService enumService;
    @Autowired
    private SequenceService sequenceService;
    @Autowired
    protected ConfigUtil configUtil;
    @Autowired
    private CommonMapper commonMapper;

    /**
     * RequestContextHolder holds the attributes bound to the thread serving the current request.
     * Called from a thread with no request bound, getRequestAttributes returns null and this line
     * throws NullPointerException.
     */
    protected HttpServletRequest getRequest(){
        return ((ServletRequestAttributes) RequestContextHolder.getRequestAttributes()).getRequest();
    }

    protected HttpServletResponse getResponse(){
        return ((ServletRequestAttributes) RequestContextHolder.getRequestAttributes()).getResponse();
    }

    /**
     * getSession() creates a session if the request has none yet.
     */
    protected HttpSession getSession(){
        return this.getRequest().getSession();
    }

    /**
     * Reads the same session key that AuthInterceptor checks, so it is non-null on requests that
     * passed that check and may be null elsewhere.
     */
    protected SysUser getLoginUser(){
        return (SysUser)this.getSession().getAttribute("_login_user");
    }

    public EnumService getEnumService() {
        return enumService;
    }

    public void setEnumService(EnumService enumService) {
        this.enumService = enumService;
    }

    /**
     * 获取所有枚举项
     */
    protected List<SysEnumItem> getEnumItemsByTypeCode(String enumTypeCode){
        return this.enumService.qryEnumItemsByTypeCode(enumTypeCode);
    }

    /**
     * 按类型编码和枚举值获取枚举项
     */
    protected SysEnumItem getEnumItemByTypeCodeAndValue(String enumTypeCode,String enumItemValue){
        // Both lookup criteria travel to the enum service as one map, under the keys enumTypeCode
        // and enumItemValue.
        Map<String,String> params = new HashMap<String,String>();
        params.put("enumTypeCode", enumTypeCode);
        params.put("enumItemValue", enumItemValue);
        return this.enumService.qryEnumItemsByTypeCodeAndValue(params);
    }

    /**
     * 获取最新的序列值
     */
    protected String nextVal(String seqCode){
        return this.sequenceService.nextVal(seqCode);
    }


    /**
     * 获取多个序列值
     */
    protected String[] nextVals(String seqCode,Integer seqLen){
        // seqLen is the number of sequence values requested from the sequence service in a single
        // call.
        return this.sequenceService.nextVals(seqCode,seqLen);
    }

    /**
     * 获取开关数据
     */
    protected SysSwitch getSwitch(String switchType){
        return this.commonMapper.qrySysSwitch(switchType);
    }

}
