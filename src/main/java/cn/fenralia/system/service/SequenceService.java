/*
 * Manages sequence definitions and their rules, and hands out formatted serial values. nextVals
 * looks up a sequence by code, reserves a block of numbers with one counter update, and then
 * builds each value from the rules; nextVal is the single-value case. Saves and deletes keep the
 * rule rows tied to their sequence by replacing or removing them along with it.
 */
package cn.fenralia.system.service;

import cn.fenralia.system.dao.SequenceMapper;
import cn.fenralia.system.model.SysSeqRule;
import cn.fenralia.system.model.SysSequence;

import com.github.pagehelper.PageHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 系统流水序列服务
 */
@Service
public class SequenceService
{
    @Autowired
    private SequenceMapper sequenceMapper;

    public List<SysSequence> qrySeqPageList(Integer page, Integer limit)
    {
        PageHelper.startPage(page, limit);
        return sequenceMapper.qrySeqList();
    }

    /**
     * 序列及其按 ruleOrder 排列的规则
     */
    public SysSequence qrySeq(Integer seqId)
    {
        SysSequence sysSequence = sequenceMapper.qrySeqById(seqId);
        if (null != sysSequence) {
            sysSequence.setRules(sequenceMapper.qrySeqRules(seqId));
        }
        return sysSequence;
    }

    /**
     * 删除序列及其规则
     */
    public void delSeq(Integer seqId)
    {
        // Rules are removed before the sequence row they belong to.
        sequenceMapper.delSeqRules(seqId);
        sequenceMapper.delSeq(seqId);
    }

    /**
     * 无 seqId 时新建序列,有时修改;其规则由给定的列表替换
     */
    public void saveSeq(SysSequence sysSequence, List<SysSeqRule> rules)
    {
        if (null == sysSequence.getSeqId()) {
            sequenceMapper.insSeq(sysSequence);
        } else {
            sequenceMapper.updSeq(sysSequence);
        }
        // Rules are rewritten in full, and null or empty rules leave the sequence with none. A new
        // sequence relies on the insert having set seqId at this point.
        sequenceMapper.delSeqRules(sysSequence.getSeqId());
        if (null != rules && !rules.isEmpty()) {
            sequenceMapper.insSeqRules(sysSequence.getSeqId(), rules);
        }
    }

    /**
     * seqId 以外的序列是否已使用该编码
     */
    public boolean isExistCode(String seqCode, Integer seqId)
    {
        return sequenceMapper.countSeqCode(seqCode, seqId) > 0;
    }

    public String nextVal(String seqCode)
    {
        return nextVals(seqCode, 1)[0];
    }

    /**
     * 依次取出 count 个序列值: 规则按 ruleOrder 拼接,const 取规则值,date 按规则值格式化当天,
     * number 为序号按规则值的位数左补零
     */
    public String[] nextVals(String seqCode, Integer count)
    {
        SysSequence sysSequence = sequenceMapper.qrySeqByCode(seqCode);
        if (null == sysSequence) {
            throw new IllegalArgumentException("序列编码[" + seqCode + "]不存在!");
        }
        List<SysSeqRule> rules = sequenceMapper.qrySeqRules(sysSequence.getSeqId());
        // The mapper reads seqValue as the amount to add and writes back the last number taken.
        sysSequence.setSeqValue(count.longValue());
        sequenceMapper.drawSeqValues(sysSequence);
        // Example: with the counter at 7 and count 3, the draw leaves 10, first is 8, and the
        // values use 8, 9 and 10.
        long first = sysSequence.getSeqValue() - count + 1;
        // One timestamp serves the whole batch, so every value from a call shares the same date
        // part.
        Date now = new Date();
        String[] values = new String[count];
        for (int i = 0; i < count; i++) {
            StringBuilder value = new StringBuilder();
            for (SysSeqRule rule : rules) {
                if ("const".equals(rule.getRuleType())) {
                    value.append(rule.getRuleValue());
                } else if ("date".equals(rule.getRuleType())) {
                    value.append(new SimpleDateFormat(rule.getRuleValue()).format(now));
                } else if ("number".equals(rule.getRuleType())) {
                    // leftPad only widens: with width 4, 8 becomes 0008, while 12345 stays 12345.
                    value.append(StringUtils.leftPad(String.valueOf(first + i), Integer.parseInt(rule.getRuleValue()), '0'));
                }
            }
            values[i] = value.toString();
        }
        return values;
    }
}
