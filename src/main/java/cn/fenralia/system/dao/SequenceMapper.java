/*
 * Sequence data access for SequenceService: sequence rows, their ordered rules, and the counter
 * draw that hands out numbers.
 */
package cn.fenralia.system.dao;

import cn.fenralia.system.model.SysSeqRule;
import cn.fenralia.system.model.SysSequence;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 系统流水序列 Mapper
 */
public interface SequenceMapper
{
    List<SysSequence> qrySeqList();

    SysSequence qrySeqById(Integer seqId);

    SysSequence qrySeqByCode(String seqCode);

    List<SysSeqRule> qrySeqRules(Integer seqId);

    int delSeq(Integer seqId);

    int delSeqRules(Integer seqId);

    int insSeq(SysSequence sysSequence);

    int updSeq(SysSequence sysSequence);

    int insSeqRules(@Param("seqId") Integer seqId, @Param("rules") List<SysSeqRule> rules);

    int countSeqCode(@Param("seqCode") String seqCode, @Param("seqId") Integer seqId);

    /**
     * 序号增加 seqValue 个,一条 UPDATE 完成;执行后 seqValue 为增加后的最后序号
     */
    int drawSeqValues(SysSequence sysSequence);
}
