/*
 * User data access behind UserService, covering user rows, password updates, menu queries returned
 * as column maps, and user-role links.
 */
package cn.fenralia.system.dao;

import cn.fenralia.system.model.SysUser;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

/**
 * 系统用户 Mapper
 */
public interface UserMapper
{
    SysUser qryUserByUserId(String userId);

    /**
     * Declared as Object because UserService passes both a String id and an Integer id.
     */
    SysUser qryUserById(Object id);

    /**
     * Expects the already encoded password, since UserService encodes it before calling.
     */
    int updUserPwd(@Param("id") Integer id, @Param("password") String password);

    List<Map<String, Object>> qryUserMenu(Integer id);

    List<Map<String, Object>> qryEnableMenus();

    List<Map<String, Object>> qryUsers(@Param("search") String search);

    int insUser(SysUser sysUser);

    int updUser(SysUser sysUser);

    int delUsers(@Param("ids") List<String> ids);

    int delUserRoles(@Param("ids") List<String> ids);

    int insUserRoles(@Param("id") Integer id, @Param("roles") List<String> roles);
}
