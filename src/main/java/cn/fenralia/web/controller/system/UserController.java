/*
 * Serves the user-management HTTP GET endpoints under /user by delegating to UserService and
 * RoleService and wrapping each outcome in a fresh BaseMessage. Each handler follows the same
 * pattern: it calls the services, attaches the result as data, and chains the "0000" message from
 * the inherited configUtil. An exception thrown inside a handler is logged and the "9999" message
 * is chained instead, so the caller still receives a message body. The current user comes from the
 * inherited getLoginUser, and the injected services and the logger are the only fields.
 */
package cn.fenralia.web.controller.system;

import cn.fenralia.common.model.BaseMessage;
import cn.fenralia.system.model.SysUser;
import cn.fenralia.system.service.RoleService;
import cn.fenralia.system.service.UserService;
import cn.fenralia.web.controller.common.BaseController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.repository.query.Param;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 用户接口
 */
@RestController
@RequestMapping("/user")
public class UserController extends BaseController {

    private final static Logger logger = LoggerFactory.getLogger(UserController.class);

    @Autowired
    private UserService userService;

    @Autowired
    private RoleService roleService;

    /**
     * 查询登陆用户所拥有的菜单列表
     */
    @GetMapping(value = "/menus")
    public BaseMessage qryUserMenu() {
        BaseMessage msg = BaseMessage.instance();
        try {
            // The service receives the whole logged-in SysUser rather than just its id, so it can
            // base the menu on any of that user's fields.
            List<Map<String, Object>> userMenus = userService.qryUserMenu(getLoginUser());
            logger.info("用户菜单查询成功！");
            msg.chainMessage(configUtil.getMessage("public","0000"));
            msg.setData(userMenus);
        } catch (Exception e) {
            logger.info("操作处理抛出异常！", e);
            msg.chainMessage(configUtil.getMessage("public","9999"));
        }
        return msg;
    }

    /**
     * 获取登陆用户所能看到的菜单列表
     */
    @GetMapping(value = "/menus/console")
    public BaseMessage qryConsoleMenu() {
        BaseMessage msg = BaseMessage.instance();
        try {
            SysUser sysUser = getLoginUser();
            // Only a user whose isSuper value is exactly the string "1" gets console menus, and a
            // null value falls to the else branch because "1".equals(null) is false. Any other
            // user gets an empty list with the success code, not an error.
            if ("1".equals(sysUser.getIsSuper()))
            {
                // getLoginUser is called a second time here, and its id selects the console menus.
                List<Map<String, Object>> userMenus = userService.qryConsoleMenu(getLoginUser().getId());
                msg.setData(userMenus);
            }else {
                msg.setData(new ArrayList<>());
            }
            logger.info("控制台菜单查询成功！");
            msg.chainMessage(configUtil.getMessage("public","0000"));

        } catch (Exception e) {
            logger.info("操作处理抛出异常！", e);
            msg.chainMessage(configUtil.getMessage("public","9999"));
        }
        return msg;
    }

    /**
     * 查询登陆用户信息
     */
    @GetMapping(value = "/info")
    public BaseMessage qryLoginUserInfo() {
        BaseMessage msg = BaseMessage.instance();
        try {
            msg.chainMessage(configUtil.getMessage("public","0000"));
            // The whole SysUser object becomes the response data.
            msg.setData(getLoginUser());
            logger.info("登陆用户获取成功！");
        } catch (Exception e) {
            logger.info("操作处理抛出异常！", e);
            msg.chainMessage(configUtil.getMessage("public","9999"));
        }
        return msg;
    }

    /**
     * 根据user id，查询用户信息
     */
    @GetMapping(value = "/get")
    public BaseMessage qryUserInfoById(@Param("id") String id) {
        BaseMessage msg = BaseMessage.instance();
        try {
            msg.chainMessage(configUtil.getMessage("public","0000"));
            Map<String, Object> userInfos = new HashMap<String, Object>();
            // The response data is a map with two keys, userRoles and userInfos. The id string
            // goes to both services unparsed.
            userInfos.put("userRoles", roleService.qryRolesByUserId(id));
            userInfos.put("userInfos", userService.qryUserById(id));
            msg.setData(userInfos);
            logger.info("用户<ID:" + id + ">信息查询成功！");
        } catch (Exception e) {
            logger.info("操作处理抛出异常！", e);
            msg.chainMessage(configUtil.getMessage("public","9999"));
        }
        return msg;
    }

    /**
     * 根据user id，删除一条或多条用户信息
     */
    @GetMapping(value = "/del")
    public BaseMessage delUsers(@Param("ids") String ids) {
        BaseMessage msg = BaseMessage.instance();
        try {
            // All ids arrive as one string, and the service decides how it is split into users.
            userService.delUserByIds(ids);
            logger.info("用户:" + ids + "删除成功!");
            msg.chainMessage(configUtil.getMessage("public","0000"));
            // The data returned is the current login user, not the deleted records.
            msg.setData(getLoginUser());
        } catch (Exception e) {
            logger.info("操作处理抛出异常！", e);
            msg.chainMessage(configUtil.getMessage("public","9999"));
        }
        return msg;
    }

    /**
     * 根据user id，重置用户密码为123456
     */
    @GetMapping(value = "/resetPwd")
    public BaseMessage resetUserPwd(@Param("id") String id) {
        BaseMessage msg = BaseMessage.instance();
        try {
            // Integer.parseInt throws NumberFormatException for a null or non-numeric id such as
            // "abc", which lands in the catch and yields "9999". The null second argument leaves
            // the resulting password to setUserPwd.
            userService.setUserPwd(Integer.parseInt(id), null);
            // The log records both the target id and the operator's user name.
            logger.info("用户:" + id + "密码已被用户[" + getLoginUser().getUserName() + "]重置为123456!");
            msg.chainMessage(configUtil.getMessage("public","0000"));
        } catch (Exception e) {
            logger.info("操作处理抛出异常！", e);
            msg.chainMessage(configUtil.getMessage("public","9999"));
        }
        return msg;
    }

    /**
     * 获取全部用户列表（分页）
     */
    @GetMapping(value = "/list")
    public BaseMessage users(@Param("page") int page, @Param("limit") int limit,
                             @Param("search") String search) {
        BaseMessage msg = BaseMessage.instance();
        try {
            // page, limit and search go to the service unchanged, and the list is stored with
            // setPageData rather than setData.
            List<Map<String, Object>> users = userService.qryAllUsers(page, limit, search);
            msg.setPageData(users);
            logger.info("用户信息分页列表查询成功！");
            msg.chainMessage(configUtil.getMessage("public","0000"));
        } catch (Exception e) {
            logger.info("操作处理抛出异常！", e);
            msg.chainMessage(configUtil.getMessage("public","9999"));
        }
        return msg;
    }

    /**
     * 保存或修改用户信息
     */
    @GetMapping(value = "/saveOrUpdate")
    public BaseMessage saveOrUpdate(SysUser sysUser, @Param("roles") String roles) {
        BaseMessage msg = BaseMessage.instance();
        try {
            // The SysUser is bound from request parameters, and roles is passed through as a
            // single string.
            userService.saveOrUpdate(sysUser, roles);
            // The id is read after the service call, and this branch only chooses the log text.
            // The response is the same either way.
            if (null != sysUser.getId()) {
                logger.info("用户信息修改成功！");
            } else {
                logger.info("用户创建成功！");
            }
            msg.chainMessage(configUtil.getMessage("public","0000"));
        } catch (Exception e) {
            logger.info("操作处理抛出异常！", e);
            msg.chainMessage(configUtil.getMessage("public","9999"));
        }
        return msg;
    }

    /**
     * 设置用户角色
     */
    @GetMapping(value = "/change/role")
    public BaseMessage changeUserRole(@Param("userId") Integer userId, @Param("roles") String roles) {
        BaseMessage msg = BaseMessage.instance();
        try {
            // userId is an Integer that may be null when the parameter is absent, and it is passed
            // to the service as is.
            userService.changeUserRole(userId, roles);
            logger.info("用户角色设置成功!");
            msg.chainMessage(configUtil.getMessage("public","0000"));
        } catch (Exception e) {
            logger.info("操作处理抛出异常！", e);
            msg.chainMessage(configUtil.getMessage("public","9999"));
        }
        return msg;
    }

    /**
     * 判断用户名是否已被使用
     */
    @GetMapping(value = "/isExist")
    public BaseMessage isExist(@Param("userId") String userId, @Param("id") String id) {
        BaseMessage msg = BaseMessage.instance();
        try {
            // Here userId is the login name being checked, while id is the primary key of the user
            // being edited, if any.
            SysUser user4UserId = userService.qryUserByUserId(userId);
            if (user4UserId != null) {
                // 传递了用户ID说明正在修改用户信息，查到的是该用户本身时不视为已存在
                if (StringUtils.isNotBlank(id)) {
                    // Comparing the parsed int with getId unboxes to a numeric comparison. For
                    // example, id "7" with a matching user whose id is 7 gives false because the
                    // name belongs to the user being edited, while id "8" gives true because the
                    // name is taken. A non-numeric id throws and yields "9999".
                    if (Integer.parseInt(id) == user4UserId.getId()) {
                        msg.setData( false);
                        logger.info("正在修改" + userId + "本身,不需要判断用户名是否存在!");
                    } else {
                        msg.setData(true);
                        logger.info("用户名:" + userId + "已存在!");
                    }
                } else {
                    msg.setData(true);
                    logger.info("用户名:" + userId + "已存在!");
                }
            } else {
                // The data is a Boolean in all three branches, and true means the name is already
                // in use by another user.
                msg.setData(false);
                logger.info("用户名:" + userId + "可以使用!");
            }
            msg.chainMessage(configUtil.getMessage("public","0000"));
        } catch (Exception e) {
            logger.info("操作处理抛出异常！", e);
            msg.chainMessage(configUtil.getMessage("public","9999"));
        }
        return msg;
    }

}
