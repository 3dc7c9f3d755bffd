/*
 * Uniform response body, created with instance() and filled through the setters, chainMessage or
 * setPageData. chainMessage and the setters carry code and msg. count is written only by
 * setPageData, so plain responses leave it out of the JSON.
 */
package cn.fenralia.common.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.github.pagehelper.PageInfo;

import java.util.List;

/**
 * 接口统一返回对象
 */
public class BaseMessage
{
    private String code;
    
    private String msg;
    
    private Object data;
    
    /**
     * 分页查询的总记录数,非分页时不输出
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private Long count;
    
    public static BaseMessage instance()
    {
        return new BaseMessage();
    }
    
    /**
     * 复制另一消息(如ConfigUtil的配置消息)的编码与内容
     */
    public BaseMessage chainMessage(BaseMessage message)
    {
        // Only code and msg are copied, so data and count keep their values; returning this lets
        // the call chain straight off instance().
        this.code = message.getCode();
        this.msg = message.getMsg();
        return this;
    }
    
    /**
     * 设置分页数据,总数取自PageHelper的分页结果
     */
    public void setPageData(List<?> list)
    {
        // When the list came from a query started by PageHelper.startPage, PageInfo reports the
        // full row total rather than this page's size.
        this.count = new PageInfo<>(list).getTotal();
        this.data = list;
    }

    public String getCode()
    {
        return code;
    }

    public void setCode(String code)
    {
        this.code = code;
    }

    public String getMsg()
    {
        return msg;
    }

    public void setMsg(String msg)
    {
        this.msg = msg;
    }

    public Object getData()
    {
        return data;
    }

    public void setData(Object data)
    {
        this.data = data;
    }

    public Long getCount()
    {
        return count;
    }
}
