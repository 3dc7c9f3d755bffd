/*
 * Handles session login, logout and password change, plus two fixed responses for failed
 * authorization. The logged-in SysUser is stored in the HTTP session under "_login_user" by
 * onLogin and removed by onLogout, while onLogout and onChangePassword obtain the current user
 * through the inherited getLoginUser. Login and password change both pass the user id and the
 * submitted password through EncodeUtil.getCipherPassword and compare the result with the stored
 * password, so both must encode with the same user id. Rejections map to keys in the "sys.user"
 * group; success and unexpected exceptions use "public" keys.
 */
package cn.fenralia.web.controller.system;

import cn.fenralia.common.model.BaseMessage;
import cn.fenralia.system.model.SysUser;
import cn.fenralia.system.service.UserService;
import cn.fenralia.util.EncodeUtil;
import cn.fenralia.web.controller.common.BaseController;

import java.text.ParseException;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.repository.query.Param;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("")
public class LoginController extends BaseController {
    private final static Logger logger = LoggerFactory.getLogger(LoginController.class);

    @Autowired
    private UserService userService;

    /**
     * Checks run in order and stop at the first failure: empty userId gives "sys.user"/"0002", an
     * unknown user "0003", a disabled account "0007", and a wrong password "0004"; only when all
     * pass is the user put into the session.
     */
    @PostMapping("/login")
    public BaseMessage onLogin(@Param("userId") String userId, @Param("password") String password)
            throws ParseException {

        SysUser user = new SysUser();
        BaseMessage msg = BaseMessage.instance();
        try {
            if (StringUtils.isEmpty(userId)) {
                logger.info("用户名为空！userId=" + userId);
                msg.chainMessage(configUtil.getMessage("sys.user", "0002"));
                return msg;
            }

            user = userService.qryUserByUserId(userId);

            if (user == null) {
                logger.info("用户不存在！userId=" + userId);
                msg.chainMessage(configUtil.getMessage("sys.user", "0003"));
                return msg;
            }

            // Only the exact string "1" counts as enabled; null or any other value falls to the
            // disabled branch, so the password is never checked for such accounts.
            if ("1".equals(user.getIsEnable())) {
                // The cipher value depends on userId as well as password, so the stored value must
                // come from the same pair; a null stored password makes equals return false rather
                // than throw.
                if (EncodeUtil.getCipherPassword(userId, password).equals(user.getPassword())) {
                    // The whole SysUser loaded from the service is stored, not just its id.
                    getSession().setAttribute("_login_user", user);
                    logger.info("用户验证通过！userId=" + userId);
                    msg.chainMessage(configUtil.getMessage("public", "0000"));
                } else {
                    logger.info("用户验证不通过！userId=" + userId);
                    msg.chainMessage(configUtil.getMessage("sys.user", "0004"));
                }
            } else {
                logger.info("用户验证不通过！userId=" + userId);
                msg.chainMessage(configUtil.getMessage("sys.user", "0007"));
            }
        } catch (Exception e) {
            logger.info("操作处理抛出异常！", e);
            msg.chainMessage(configUtil.getMessage("public", "9999"));
        }
        return msg;
    }

    /**
     * Returns "0000" even when nobody is logged in; the session is touched only when getLoginUser
     * returns a user.
     */
    @GetMapping("/logout")
    public BaseMessage onLogout() throws ParseException {

        BaseMessage msg = BaseMessage.instance();
        try {
            SysUser loginUser = this.getLoginUser();

            if (loginUser != null) {
                // The attribute is removed before invalidate because an invalidated session
                // rejects further attribute calls with IllegalStateException.
                getSession().removeAttribute("_login_user");
                getSession().invalidate();
                logger.info("用户:" + loginUser.getUserName() + "<" + loginUser.getUserId() + ">已登出");
            }

            msg.chainMessage(configUtil.getMessage("public", "0000"));
        } catch (Exception e) {
            logger.info("操作处理抛出异常！", e);
            msg.chainMessage(configUtil.getMessage("public", "9999"));
        }

        return msg;
    }

    /**
     * password is the current password, and password1 and password2 are the new one typed twice;
     * an empty current password gives "0005" and mismatched new passwords give "0006" before any
     * lookup.
     */
    @PostMapping("/changePassword")
    public BaseMessage onChangePassword(@Param("password") String password,
                                        @Param("password1") String password1,
                                        @Param("password2") String password2) throws ParseException {

        SysUser user = new SysUser();
        SysUser loginUser = this.getLoginUser();
        BaseMessage msg = BaseMessage.instance();
        try {
            if (StringUtils.isEmpty(password)) {
                msg.chainMessage(configUtil.getMessage("sys.user", "0005"));
                return msg;
            }

            if (!password1.equals(password2)) {
                msg.chainMessage(configUtil.getMessage("sys.user", "0006"));
                return msg;
            }

            // Reloaded by userId so the check uses the stored password rather than the session
            // copy; a missing user becomes an exception that the catch below reports as "9999".
            user = userService.qryUserByUserId(loginUser.getUserId());

            if (user == null) {
                logger.info("用户不存在，抛出异常！userId=" + loginUser.getUserId());
                throw new RuntimeException("该用户不存在！");
            }

            if (!EncodeUtil.getCipherPassword(loginUser.getUserId(), password).equals(user.getPassword())) {

                logger.info("用户密码错误！userId=" + loginUser.getUserId());
                msg.chainMessage(configUtil.getMessage("sys.user", "0004"));

            } else {

                // The update is keyed by the numeric id of the session user, not userId, and
                // passes password1 to setUserPwd without encoding it here.
                userService.setUserPwd(loginUser.getId(), password1);
                msg.chainMessage(configUtil.getMessage("public", "0000"));
                logger.info("用户密码已更新！userId=" + loginUser.getUserId());
            }
        } catch (Exception e) {
            logger.info("操作处理抛出异常！", e);
            msg.chainMessage(configUtil.getMessage("public", "9999"));
        }
        return msg;
    }

    /**
     * Both failure endpoints return the "public"/"4444" message with no data and no try block, and
     * differ only by path.
     */
    @GetMapping("/auth/failed")
    @ResponseBody
    public BaseMessage authFailed() throws ParseException {
        BaseMessage msg = BaseMessage.instance();
        msg.chainMessage(configUtil.getMessage("public", "4444"));
        return msg;
    }

    @GetMapping("/auth/multi/failed")
    @ResponseBody
    public BaseMessage multiAuthFailed() throws ParseException {
        BaseMessage msg = BaseMessage.instance();
        msg.chainMessage(configUtil.getMessage("public", "4444"));
        return msg;
    }


}
