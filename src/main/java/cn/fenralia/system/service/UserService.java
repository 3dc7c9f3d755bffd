/*
 * User service over UserMapper. New users get an encoded default password, and password changes
 * are encoded through EncodeUtil using the stored userId. User-role links are always cleared
 * before users are deleted or their roles are reassigned.
 */
package cn.fenralia.system.service;

import cn.fenralia.system.dao.UserMapper;
import cn.fenralia.system.model.SysUser;
import cn.fenralia.util.EncodeUtil;

import com.github.pagehelper.PageHelper;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 系统用户服务
 */
@Service
public class UserService
{
    /**
     * 新建用户与重置后的默认密码
     */
    public static final String DEFAULT_PASSWORD = "123456";

    @Autowired
    private UserMapper userMapper;

    public SysUser qryUserByUserId(String userId)
    {
        return userMapper.qryUserByUserId(userId);
    }

    public SysUser qryUserById(String id)
    {
        return userMapper.qryUserById(id);
    }

    /**
     * 设置用户密码,pwd 为空时重置为默认密码
     */
    public void setUserPwd(Integer id, String pwd)
    {
        // The row is loaded only to get userId for the encoding; an unknown id makes user null,
        // and the next line then throws.
        SysUser user = userMapper.qryUserById(id);
        // Only null falls back to the default; an empty string is encoded as given.
        String password = null == pwd ? DEFAULT_PASSWORD : pwd;
        userMapper.updUserPwd(id, EncodeUtil.getCipherPassword(user.getUserId(), password));
    }

    /**
     * 用户所属角色拥有的有效菜单
     */
    public List<Map<String, Object>> qryUserMenu(SysUser sysUser)
    {
        return userMapper.qryUserMenu(sysUser.getId());
    }

    /**
     * 控制台菜单: 全部有效菜单(仅超级用户调用)
     */
    public List<Map<String, Object>> qryConsoleMenu(Integer id)
    {
        return userMapper.qryEnableMenus();
    }

    public void delUserByIds(String ids)
    {
        // For example, "3,5" removes the role links of users 3 and 5 and then the users; null ids
        // throw from Arrays.asList.
        List<String> idList = Arrays.asList(StringUtils.split(ids, ","));
        userMapper.delUserRoles(idList);
        userMapper.delUsers(idList);
    }

    public List<Map<String, Object>> qryAllUsers(int page, int limit, String search)
    {
        // Paging applies to qryUsers, the query that follows on this thread.
        PageHelper.startPage(page, limit);
        return userMapper.qryUsers(search);
    }

    /**
     * 无 id 时新建用户(默认密码),有 id 时修改用户信息(不改密码),然后设置其角色
     */
    public void saveOrUpdate(SysUser sysUser, String roles)
    {
        if (null == sysUser.getId()) {
            sysUser.setPassword(EncodeUtil.getCipherPassword(sysUser.getUserId(), DEFAULT_PASSWORD));
            userMapper.insUser(sysUser);
        } else {
            userMapper.updUser(sysUser);
        }
        // For a new user, changeUserRole needs the id that the insert left on sysUser, because it
        // calls toString on that id.
        changeUserRole(sysUser.getId(), roles);
    }

    /**
     * 用给定的角色列表替换用户的全部角色
     */
    public void changeUserRole(Integer id, String roles)
    {
        // The single id is wrapped in a list to reuse delUserRoles, which deletes by a list of
        // ids.
        List<String> idList = Arrays.asList(id.toString());
        userMapper.delUserRoles(idList);
        if (StringUtils.isNotBlank(roles)) {
            userMapper.insUserRoles(id, Arrays.asList(StringUtils.split(roles, ",")));
        }
    }
}
