/*
 * One piece of a sequence's value format; SequenceService.nextVals joins a sequence's rules in
 * ruleOrder to build each value.
 */
package cn.fenralia.system.model;

import java.io.Serializable;

/**
 * 序列规则: ruleType 为 const(固定文本) | date(日期格式) | number(序号位数)
 */
public class SysSeqRule implements Serializable
{
    private static final long serialVersionUID = 1L;

    private Integer seqId;

    /**
     * Position in the join; rules are appended in the order the rule query returns them.
     */
    private Integer ruleOrder;

    private String ruleType;

    /**
     * For number rules it must parse as an int digit count, or nextVals throws
     * NumberFormatException; for date rules it is a SimpleDateFormat pattern.
     */
    private String ruleValue;

    public Integer getSeqId()
    {
        return seqId;
    }

    public void setSeqId(Integer seqId)
    {
        this.seqId = seqId;
    }

    public Integer getRuleOrder()
    {
        return ruleOrder;
    }

    public void setRuleOrder(Integer ruleOrder)
    {
        this.ruleOrder = ruleOrder;
    }

    public String getRuleType()
    {
        return ruleType;
    }

    public void setRuleType(String ruleType)
    {
        this.ruleType = ruleType;
    }

    public String getRuleValue()
    {
        return ruleValue;
    }

    public void setRuleValue(String ruleValue)
    {
        this.ruleValue = ruleValue;
    }
}
