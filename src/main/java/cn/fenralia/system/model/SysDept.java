/*
 * Department record passed between DeptMapper and DeptService. id decides insert versus update in
 * DeptService.saveOrUpdate, while deptId is the key used for lookups by code.
 */
package cn.fenralia.system.model;

import java.io.Serializable;

/**
 * 系统部门
 */
public class SysDept implements Serializable
{
    private static final long serialVersionUID = 1L;

    /**
     * Null marks a department not yet saved and sends saveOrUpdate to insert.
     */
    private Integer id;

    /**
     * Business key read by qryDeptByDeptId, separate from the numeric id.
     */
    private String deptId;

    private String deptName;

    private String parentId;

    private String isEnable;

    public Integer getId()
    {
        return id;
    }

    public void setId(Integer id)
    {
        this.id = id;
    }

    public String getDeptId()
    {
        return deptId;
    }

    public void setDeptId(String deptId)
    {
        this.deptId = deptId;
    }

    public String getDeptName()
    {
        return deptName;
    }

    public void setDeptName(String deptName)
    {
        this.deptName = deptName;
    }

    public String getParentId()
    {
        return parentId;
    }

    public void setParentId(String parentId)
    {
        this.parentId = parentId;
    }

    public String getIsEnable()
    {
        return isEnable;
    }

    public void setIsEnable(String isEnable)
    {
        this.isEnable = isEnable;
    }
}
