/*
 * Role data access for roles, their users and their menu links. RoleService clears a role's menu
 * links before deleting the role and before rewriting its menus.
 */
package cn.fenralia.system.dao;

import cn.fenralia.system.model.SysMenu;
import cn.fenralia.system.model.SysRole;
import cn.fenralia.system.model.SysUser;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 系统角色 Mapper
 */
public interface RoleMapper
{
    List<SysRole> qryRoles();

    List<SysUser> qryRoleUsers(int roleId);

    int delRole(String roleId);

    /**
     * Takes Object so that both the String id from delRoles and the Integer id from updRoleMenus
     * can be passed.
     */
    int delRoleMenus(Object roleId);

    int insRole(SysRole sysRole);

    int updRole(SysRole sysRole);

    SysRole qryRoleByRoleId(Integer roleId);

    List<SysMenu> qryRoleMenus(Integer roleId);

    int insRoleMenus(@Param("roleId") Integer roleId, @Param("menus") List<String> menus);

    SysRole qryRoleByRoleDesc(String roleDesc);

    List<SysRole> qryRolesByUserId(String id);
}
