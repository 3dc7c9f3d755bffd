/*
 * Writes one scheduled-task execution log through CommonMapper and discards the inserted row
 * count.
 */
package cn.fenralia.common.service;

import cn.fenralia.common.dao.CommonMapper;
import cn.fenralia.system.model.SysQuartzLogs;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 定时任务日志服务
 */
@Service
public class QuartzService
{
    @Autowired
    private CommonMapper commonMapper;

    public void insQuartzLog(SysQuartzLogs sysQuartzLogs)
    {
        commonMapper.insQuartzLog(sysQuartzLogs);
    }
}
