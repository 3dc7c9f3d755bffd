/*
 * Department service that forwards to DeptMapper. delDept deletes without any check, so the rule
 * of no sub-departments and no users lives only in isCanDelDept.
 */
package cn.fenralia.system.service;

import cn.fenralia.system.dao.DeptMapper;
import cn.fenralia.system.model.SysDept;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 系统部门服务
 */
@Service
public class DeptService
{
    @Autowired
    private DeptMapper deptMapper;

    public List<SysDept> qryAllDepts()
    {
        return deptMapper.qryAllDepts();
    }

    public List<SysDept> qryEnableDepts()
    {
        return deptMapper.qryEnableDepts();
    }

    public void delDept(String id)
    {
        deptMapper.delDept(id);
    }

    /**
     * 部门下没有下级部门和用户时才能删除
     */
    public boolean isCanDelDept(String id)
    {
        Integer uses = deptMapper.countDeptUses(id);
        // A null count is taken as zero; for example, two sub-departments and one user give 3 and
        // block deletion.
        return null == uses || uses == 0;
    }

    public SysDept qryDeptByDeptId(String deptId)
    {
        return deptMapper.qryDeptByDeptId(deptId);
    }

    /**
     * 无 id 时新建部门,有时修改;返回保存后的部门
     */
    public SysDept saveOrUpdate(SysDept sysDept)
    {
        if (null == sysDept.getId()) {
            deptMapper.insDept(sysDept);
        } else {
            deptMapper.updDept(sysDept);
        }
        // Returns the caller's own object rather than a reloaded row.
        return sysDept;
    }
}
