/*
 * A named counter with its formatting rules; SequenceService reads and saves it, and draws numbers
 * through seqValue.
 */
package cn.fenralia.system.model;

import java.io.Serializable;
import java.util.List;

/**
 * 系统流水序列
 */
public class SysSequence implements Serializable
{
    private static final long serialVersionUID = 1L;

    private Integer seqId;

    private String seqCode;

    private String seqName;

    /**
     * 最后取出的序号
     */
    private Long seqValue;

    /**
     * SequenceService.qrySeq fills this with a second query; saveSeq takes the rules as a separate
     * argument instead of reading this list.
     */
    private List<SysSeqRule> rules;

    public Integer getSeqId()
    {
        return seqId;
    }

    public void setSeqId(Integer seqId)
    {
        this.seqId = seqId;
    }

    public String getSeqCode()
    {
        return seqCode;
    }

    public void setSeqCode(String seqCode)
    {
        this.seqCode = seqCode;
    }

    public String getSeqName()
    {
        return seqName;
    }

    public void setSeqName(String seqName)
    {
        this.seqName = seqName;
    }

    public Long getSeqValue()
    {
        return seqValue;
    }

    /**
     * Before drawSeqValues, nextVals sets this to how many numbers to take; after the draw it
     * holds the last number taken.
     */
    public void setSeqValue(Long seqValue)
    {
        this.seqValue = seqValue;
    }

    public List<SysSeqRule> getRules()
    {
        return rules;
    }

    public void setRules(List<SysSeqRule> rules)
    {
        this.rules = rules;
    }
}
