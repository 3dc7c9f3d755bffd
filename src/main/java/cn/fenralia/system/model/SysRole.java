/*
 * Role record; a null roleId makes RoleService.saveOrUpdate insert, otherwise it updates, and
 * roleDesc is also a lookup key through qryRoleByRoleDesc.
 */
package cn.fenralia.system.model;

import java.io.Serializable;

/**
 * 系统角色
 */
public class SysRole implements Serializable
{
    private static final long serialVersionUID = 1L;

    private Integer roleId;

    private String roleDesc;

    public Integer getRoleId()
    {
        return roleId;
    }

    public void setRoleId(Integer roleId)
    {
        this.roleId = roleId;
    }

    public String getRoleDesc()
    {
        return roleDesc;
    }

    public void setRoleDesc(String roleDesc)
    {
        this.roleDesc = roleDesc;
    }
}
