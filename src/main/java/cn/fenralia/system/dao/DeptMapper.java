/*
 * Department data access used by DeptService; countDeptUses may return null, which the service
 * treats as no uses.
 */
package cn.fenralia.system.dao;

import cn.fenralia.system.model.SysDept;

import java.util.List;

/**
 * 系统部门 Mapper
 */
public interface DeptMapper
{
    List<SysDept> qryAllDepts();

    List<SysDept> qryEnableDepts();

    int delDept(String id);

    /**
     * 部门的下级部门数与所属用户数之和
     */
    Integer countDeptUses(String id);

    SysDept qryDeptByDeptId(String deptId);

    int insDept(SysDept sysDept);

    int updDept(SysDept sysDept);
}
