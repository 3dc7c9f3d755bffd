/*
 * Log record for one scheduled-task run. The trigger and finish times are strings, countTime
 * derives costTime from them, and QuartzService stores the result.
 */
package cn.fenralia.system.model;

import cn.fenralia.util.DateUtil;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * 定时任务执行日志
 */
public class SysQuartzLogs implements Serializable
{
    private static final long serialVersionUID = 1L;

    private String task;

    /**
     * Must be written in DateUtil.TIME_PATTERN for countTime to parse it.
     */
    private String triggerTime;

    private String finishTime;

    /**
     * 耗时(毫秒)
     */
    private Long costTime;

    /**
     * 0 成功 1 失败
     */
    private String state;

    private String logInfos;

    /**
     * 按触发时间与完成时间计算耗时
     */
    public void countTime()
    {
        try {
            // A new formatter is made on each call, because SimpleDateFormat is not thread-safe
            // and must not be shared.
            SimpleDateFormat format = new SimpleDateFormat(DateUtil.TIME_PATTERN);
            // Example: if finish is 1500 ms after trigger, costTime is 1500. An earlier finish
            // gives a negative value, and the result is only as precise as the pattern.
            this.costTime = format.parse(finishTime).getTime() - format.parse(triggerTime).getTime();
        } catch (ParseException e) {
            // Times that cannot be parsed surface as an unchecked IllegalArgumentException
            // wrapping the ParseException.
            throw new IllegalArgumentException(e);
        }
    }

    public String getTask()
    {
        return task;
    }

    public void setTask(String task)
    {
        this.task = task;
    }

    public String getTriggerTime()
    {
        return triggerTime;
    }

    public void setTriggerTime(String triggerTime)
    {
        this.triggerTime = triggerTime;
    }

    public String getFinishTime()
    {
        return finishTime;
    }

    public void setFinishTime(String finishTime)
    {
        this.finishTime = finishTime;
    }

    public Long getCostTime()
    {
        return costTime;
    }

    public void setCostTime(Long costTime)
    {
        this.costTime = costTime;
    }

    public String getState()
    {
        return state;
    }

    public void setState(String state)
    {
        this.state = state;
    }

    public String getLogInfos()
    {
        return logInfos;
    }

    public void setLogInfos(String logInfos)
    {
        this.logInfos = logInfos;
    }
}
