/*
 * Role service over RoleMapper that keeps a role's menu links in step with the role. Links are
 * cleared before a role is deleted. Saving a role rewrites its links from a comma-separated string
 * of menu ids.
 */
package cn.fenralia.system.service;

import cn.fenralia.system.dao.RoleMapper;
import cn.fenralia.system.model.SysMenu;
import cn.fenralia.system.model.SysRole;
import cn.fenralia.system.model.SysUser;

import com.github.pagehelper.PageHelper;

import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 系统角色服务
 */
@Service
public class RoleService
{
    @Autowired
    private RoleMapper roleMapper;

    public List<SysRole> qryRolesPage(int page, int limit)
    {
        // startPage pages only the query that follows on this thread, here qryRoles.
        PageHelper.startPage(page, limit);
        return roleMapper.qryRoles();
    }

    public List<SysRole> qryRoles()
    {
        return roleMapper.qryRoles();
    }

    public List<SysUser> qryRoleUsers(int roleId)
    {
        return roleMapper.qryRoleUsers(roleId);
    }

    /**
     * 删除角色及其菜单关联
     */
    public void delRoles(String roleId)
    {
        // Links are removed first so no menu rows are left pointing at a deleted role.
        roleMapper.delRoleMenus(roleId);
        roleMapper.delRole(roleId);
    }

    /**
     * 无 roleId 时新建角色,有时修改,然后设置其菜单
     */
    public void saveOrUpdate(SysRole sysRole, String menus)
    {
        if (null == sysRole.getRoleId()) {
            roleMapper.insRole(sysRole);
        } else {
            roleMapper.updRole(sysRole);
        }
        // Uses the roleId on the object after the save; for a new role this is whatever the insert
        // set, and a null would reach updRoleMenus unchanged.
        updRoleMenus(sysRole.getRoleId(), menus);
    }

    public SysRole qryRoleByRoleId(Integer roleId)
    {
        return roleMapper.qryRoleByRoleId(roleId);
    }

    public List<SysMenu> qryRoleMenus(Integer roleId)
    {
        return roleMapper.qryRoleMenus(roleId);
    }

    /**
     * 用给定的菜单列表替换角色的全部菜单
     */
    public void updRoleMenus(Integer roleId, String menus)
    {
        roleMapper.delRoleMenus(roleId);
        if (StringUtils.isNotBlank(menus)) {
            // For example, "1,2,,3" gives ids 1, 2 and 3; a blank string leaves the role with no
            // menus after the delete above.
            roleMapper.insRoleMenus(roleId, Arrays.asList(StringUtils.split(menus, ",")));
        }
    }

    public SysRole qryRoleByRoleDesc(String roleDesc)
    {
        return roleMapper.qryRoleByRoleDesc(roleDesc);
    }

    public List<SysRole> qryRolesByUserId(String id)
    {
        return roleMapper.qryRolesByUserId(id);
    }
}
