/*
 * Serves department queries, deletion, an ID-availability check and save under /dept, each
 * delegating to DeptService and wrapping the outcome in a BaseMessage. Every handler follows one
 * shape: build a fresh message, call the service, attach any result as data, then chain the
 * message the inherited configUtil holds for group "public" and key "0000". If anything in the try
 * block throws, the exception is logged and the "public" key "9999" message is chained instead, so
 * service exceptions do not reach the caller. The /can/del and /isExist endpoints only report
 * booleans and change nothing.
 */
package cn.fenralia.web.controller.system;

import cn.fenralia.common.model.BaseMessage;
import cn.fenralia.system.model.SysDept;
import cn.fenralia.system.service.DeptService;
import cn.fenralia.web.controller.common.BaseController;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.repository.query.Param;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/dept")
public class DeptController extends BaseController {

    private final static Logger logger = LoggerFactory.getLogger(DeptController.class);

    @Autowired
    private DeptService deptService;

    /**
     * Returns every department exactly as qryAllDepts yields them, unlike /all/enable below, which
     * goes through qryEnableDepts.
     */
    @GetMapping("/all")
    public BaseMessage qryDepts() {
        BaseMessage msg = BaseMessage.instance();
        try {
            msg.setData(deptService.qryAllDepts());
            msg.chainMessage(configUtil.getMessage("public", "0000"));
            logger.info("部门信息查询成功!");
        } catch (Exception e) {
            // Logged at info level with the stack trace; the caller sees only the "9999" message,
            // never the exception itself.
            logger.info("操作处理抛出异常！", e);
            msg.chainMessage(configUtil.getMessage("public", "9999"));
        }
        return msg;
    }

    @GetMapping("/all/enable")
    public BaseMessage qryEnableDepts() {
        BaseMessage msg = BaseMessage.instance();
        try {
            msg.setData(deptService.qryEnableDepts());
            msg.chainMessage(configUtil.getMessage("public", "0000"));
            logger.info("部门信息查询成功!");
        } catch (Exception e) {
            logger.info("操作处理抛出异常！", e);
            msg.chainMessage(configUtil.getMessage("public", "9999"));
        }
        return msg;
    }

    /**
     * Calls delDept directly, and this handler does not consult isCanDelDept first; the response
     * carries no data, only the status message.
     */
    @GetMapping("/del")
    @CrossOrigin
    public BaseMessage delDept(@Param("id") String id) {
        BaseMessage msg = BaseMessage.instance();
        try {
            deptService.delDept(id);
            msg.chainMessage(configUtil.getMessage("public", "0000"));
            logger.info("部门删除!");
        } catch (Exception e) {
            logger.info("操作处理抛出异常！", e);
            msg.chainMessage(configUtil.getMessage("public", "9999"));
        }
        return msg;
    }

    @GetMapping("/can/del")
    @CrossOrigin
    public BaseMessage isDelDept(@Param("id") String id) {
        BaseMessage msg = BaseMessage.instance();
        try {
            // True means the service allows deletion; per the log text, false covers a department
            // that still has sub-departments or users, but that rule is decided inside the
            // service.
            boolean isCanDel = deptService.isCanDelDept(id);
            if (!isCanDel) {
                logger.info("机构下存在下级机构或用户不能删除!");
            } else {
                logger.info("机构可以删除!");
            }
            msg.setData(isCanDel);
            msg.chainMessage(configUtil.getMessage("public", "0000"));
        } catch (Exception e) {
            logger.info("操作处理抛出异常！", e);
            msg.chainMessage(configUtil.getMessage("public", "9999"));
        }
        return msg;
    }

    /**
     * Data true means deptId is already used by some other record; false means it is free or
     * belongs to the record being edited, identified by id.
     */
    @GetMapping("/isExist")
    @CrossOrigin
    public BaseMessage isExistDeptId(@Param("deptId") String deptId, @Param("id") String id) {

        BaseMessage msg = BaseMessage.instance();
        try {
            SysDept sysDept = deptService.qryDeptByDeptId(deptId);
            if (null != sysDept) {
                // Example: deptId "D01" is stored on the row with id 7; a request with id "7" gets
                // false because it is editing itself, while id "8" or a blank id gets true. A
                // non-numeric id makes parseInt throw, so the response ends in the "9999" branch.
                if (StringUtils.isNotBlank(id) && sysDept.getId() == Integer.parseInt(id)) {
                    logger.info("正在更新部门: " + deptId + " 本身,可以使用此ID");
                    msg.setData(false);
                } else {
                    logger.info("已经存在该部门ID,禁止使用!");
                    msg.setData(true);
                }
            } else {
                logger.info("不存在该部门ID,可以使用!");
                msg.setData(false);
            }
            msg.chainMessage(configUtil.getMessage("public", "0000"));
        } catch (Exception e) {
            logger.info("操作处理抛出异常！", e);
            msg.chainMessage(configUtil.getMessage("public", "9999"));
        }
        return msg;
    }

    /**
     * Spring binds request parameters into SysDept; a null id counts as an insert and any id as an
     * update, but here that choice only changes the log text, and data carries whatever
     * saveOrUpdate returns.
     */
    @GetMapping("/save")
    public BaseMessage saveOrUpdateDepts(SysDept sysDept) {
        BaseMessage msg = BaseMessage.instance();
        try {
            if (null != sysDept) {
                String message = "部门插入成功!";
                if (sysDept.getId() != null) {
                    message = "部门更新成功!";
                }

                logger.info(message);
                msg.setData(deptService.saveOrUpdate(sysDept));
                msg.chainMessage(configUtil.getMessage("public", "0000"));
            }
        } catch (Exception e) {
            logger.info("操作处理抛出异常！", e);
            msg.chainMessage(configUtil.getMessage("public", "9999"));
        }
        return msg;
    }
}
