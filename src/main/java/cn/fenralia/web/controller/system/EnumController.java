/*
 * Maintains enum types and the enum items that belong to them under /enum, returning every outcome
 * inside a BaseMessage. Handlers fall into two groups, type maintenance and item maintenance, and
 * all share one pattern: call EnumService or an inherited lookup helper, store the result, chain
 * "public"/"0000", or on any exception log it and chain "public"/"9999" instead. Lookups by type
 * code go through the inherited getEnumItemsByTypeCode and getEnumItemByTypeCodeAndValue rather
 * than EnumService, so /item/list, /item/exist and /item/value/info all see the same lookup. Saves
 * and deletes pass ids and bound objects straight to the service without checks of their own.
 */
package cn.fenralia.web.controller.system;

import cn.fenralia.common.model.BaseMessage;
import cn.fenralia.system.model.SysEnumItem;
import cn.fenralia.system.model.SysEnumType;
import cn.fenralia.system.service.EnumService;
import cn.fenralia.web.controller.common.BaseController;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.data.repository.query.Param;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * Prototype scope makes the Spring container build a new controller instance each time the bean is
 * looked up, instead of sharing one singleton.
 */
@RestController
@RequestMapping("/enum")
@Scope("prototype")
public class EnumController extends BaseController {

    private final static Logger logger = LoggerFactory.getLogger(EnumController.class);

    @Autowired
    private EnumService enumService;
    /* ----------------------------------------------------------- */
    /*                        枚举类型维护开始                          */
    /* ----------------------------------------------------------- */

    @GetMapping("/type/all")
    public BaseMessage qryEnumTypes() {
        // Returns the full type list from qryEnumTypeList, with no paging or filtering.
        BaseMessage msg = BaseMessage.instance();
        try {
            msg.setData(enumService.qryEnumTypeList());
            msg.chainMessage(configUtil.getMessage("public", "0000"));
            logger.info("枚举类型列表查询成功!");
        } catch (Exception e) {
            logger.info("操作处理抛出异常！", e);
            msg.chainMessage(configUtil.getMessage("public", "9999"));
        }
        return msg;
    }

    /**
     * Handles both create and edit: a null id marks a new type and a non-null id an edit, but only
     * the log text depends on that, since saveEnumType receives the bound object either way and
     * its return value becomes data.
     */
    @GetMapping("/type/save")
    public BaseMessage saveEnumType(SysEnumType sysEnumType) {
        BaseMessage msg = BaseMessage.instance();
        try {
            String message = "枚举类型创建成功!";
            if (null != sysEnumType.getId()) {
                message = "枚举类型修改成功!";
            }
            msg.setData(enumService.saveEnumType(sysEnumType));
            msg.chainMessage(configUtil.getMessage("public", "0000"));
            logger.info(message);
        } catch (Exception e) {
            logger.info("操作处理抛出异常！", e);
            msg.chainMessage(configUtil.getMessage("public", "9999"));
        }
        return msg;
    }

    @GetMapping("/type/del")
    public BaseMessage delEnumType(@Param("id") Integer id) {
        // Deletes by primary key; the response has no data, so a client learns the outcome only
        // from the chained status message.
        BaseMessage msg = BaseMessage.instance();
        try {
            enumService.delEnumType(id);
            msg.chainMessage(configUtil.getMessage("public", "0000"));
            logger.info("枚举类型删除成功!");
        } catch (Exception e) {
            logger.info("操作处理抛出异常！", e);
            msg.chainMessage(configUtil.getMessage("public", "9999"));
        }
        return msg;
    }

    @GetMapping("/type/get")
    public BaseMessage getEnumType(@Param("id") Integer id) {
        // A missing type yields whatever qryEnumTypeById returns as data, still with "0000" unless
        // the service throws.
        BaseMessage msg = BaseMessage.instance();
        try {
            msg.setData(enumService.qryEnumTypeById(id));
            msg.chainMessage(configUtil.getMessage("public", "0000"));
            logger.info("枚举类型查询成功!");
        } catch (Exception e) {
            logger.info("操作处理抛出异常！", e);
            msg.chainMessage(configUtil.getMessage("public", "9999"));
        }
        return msg;
    }
    /* ----------------------------------------------------------- */
    /*                        枚举类型维护结束                          */
    /* ----------------------------------------------------------- */


    /* ----------------------------------------------------------- */
    /*                        枚举信息维护开始                          */
    /* ----------------------------------------------------------- */

    @GetMapping("/item/page")
    public BaseMessage getEnumItemPage(@Param("enumTypeId") Integer enumTypeId,
                                       @Param("page") Integer page, @Param("limit") Integer limit) {
        // Paged item listing for one type: enumTypeId, page and limit go to the service unchanged,
        // and the result is stored through setPageData rather than setData, unlike every other
        // handler in this controller.
        BaseMessage msg = BaseMessage.instance();
        try {
            msg.setPageData(enumService.qryEnumItemPageListByTypeId(enumTypeId, page, limit));
            msg.chainMessage(configUtil.getMessage("public", "0000"));
            logger.info("枚举信息分页列表查询成功!");
        } catch (Exception e) {
            logger.info("操作处理抛出异常！", e);
            msg.chainMessage(configUtil.getMessage("public", "9999"));
        }
        return msg;
    }

    @GetMapping("/item/list")
    public BaseMessage getEnumItemList(@Param("enumTypeCode") String enumTypeCode) {
        // Looks items up by type code rather than type id, and via the inherited
        // getEnumItemsByTypeCode instead of EnumService.
        BaseMessage msg = BaseMessage.instance();
        try {
            msg.setData(getEnumItemsByTypeCode(enumTypeCode));
            msg.chainMessage(configUtil.getMessage("public", "0000"));
            logger.info("枚举信息列表查询成功!");
        } catch (Exception e) {
            logger.info("操作处理抛出异常！", e);
            msg.chainMessage(configUtil.getMessage("public", "9999"));
        }
        return msg;
    }

    @GetMapping("/item/get")
    public BaseMessage getEnumItem(@Param("id") Integer id) {
        // Single item by primary key, mirroring /type/get for types.
        BaseMessage msg = BaseMessage.instance();
        try {
            msg.setData(enumService.qryEnumItemById(id));
            msg.chainMessage(configUtil.getMessage("public", "0000"));
            logger.info("枚举信息查询成功!");
        } catch (Exception e) {
            logger.info("操作处理抛出异常！", e);
            msg.chainMessage(configUtil.getMessage("public", "9999"));
        }
        return msg;
    }

    @GetMapping("/item/exist")
    public BaseMessage validateItemExist(@Param("enumTypeCode") String enumTypeCode, @Param("enumItemValue") String enumItemValue) {
        // Reports data true when the type code and item value pair already has an item, false
        // otherwise; because it reuses the same lookup as /item/value/info, the two endpoints
        // always agree.
        BaseMessage msg = BaseMessage.instance();
        try {
            // Equivalent to a null check: a null lookup gives false and any item gives true.
            // Example: if code "sex" with value "1" is already stored, data is true and an extra
            // log line names the pair.
            boolean isExist = getEnumItemByTypeCodeAndValue(enumTypeCode, enumItemValue) == null ? false : true;
            if (isExist) {
                logger.info("枚举信息[{}:{}]已存在", enumTypeCode, enumItemValue);
            }
            msg.setData(isExist);
            msg.chainMessage(configUtil.getMessage("public", "0000"));
            // Written whether or not the pair exists; it marks the check finishing, not the value
            // being free.
            logger.info("枚举信息是否存在认证成功!");
        } catch (Exception e) {
            logger.info("操作处理抛出异常！", e);
            msg.chainMessage(configUtil.getMessage("public", "9999"));
        }
        return msg;
    }

    @GetMapping("/item/value/info")
    public BaseMessage getEnumItemByCodeAndValue(@Param("enumTypeCode") String enumTypeCode, @Param("enumItemValue") String enumItemValue) {
        // Returns the matching item itself, or null as data when none matches; a miss is still a
        // "0000" response, not an error.
        BaseMessage msg = BaseMessage.instance();
        try {
            msg.setData(getEnumItemByTypeCodeAndValue(enumTypeCode, enumItemValue));
            msg.chainMessage(configUtil.getMessage("public", "0000"));
            logger.info("根据枚举类型和枚举值查询枚举信息成功!");
        } catch (Exception e) {
            logger.info("操作处理抛出异常！", e);
            msg.chainMessage(configUtil.getMessage("public", "9999"));
        }
        return msg;
    }

    @GetMapping("/item/save")
    public BaseMessage saveEnumItem(SysEnumItem sysEnumItem) {
        // Same create-or-edit handling as saveEnumType: the id only selects the log text, and
        // saveEnumItem's return value becomes data.
        BaseMessage msg = BaseMessage.instance();
        try {
            String message = "枚举信息创建成功!";
            if (null != sysEnumItem.getId()) {
                message = "枚举信息修改成功!";
            }
            msg.setData(enumService.saveEnumItem(sysEnumItem));
            msg.chainMessage(configUtil.getMessage("public", "0000"));
            logger.info(message);
        } catch (Exception e) {
            logger.info("操作处理抛出异常！", e);
            msg.chainMessage(configUtil.getMessage("public", "9999"));
        }
        return msg;
    }

    @GetMapping("/item/del")
    public BaseMessage delEnumItem(@Param("id") Integer id) {
        // Deletes one item by primary key and returns only the status message, with no data.
        BaseMessage msg = BaseMessage.instance();
        try {
            enumService.delEnumItem(id);
            msg.chainMessage(configUtil.getMessage("public", "0000"));
            logger.info("枚举信息删除成功!");
        } catch (Exception e) {
            logger.info("操作处理抛出异常！", e);
            msg.chainMessage(configUtil.getMessage("public", "9999"));
        }
        return msg;
    }
    /* ----------------------------------------------------------- */
    /*                        枚举信息维护结束                          */
    /* ----------------------------------------------------------- */
}
