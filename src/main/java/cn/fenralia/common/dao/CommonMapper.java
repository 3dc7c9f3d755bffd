/*
 * Shared data access that loads one system switch by its type and inserts one scheduled-task log
 * row.
 */
package cn.fenralia.common.dao;

import cn.fenralia.system.model.SysQuartzLogs;
import cn.fenralia.system.model.SysSwitch;

/**
 * 公共 Mapper
 */
public interface CommonMapper
{
    SysSwitch qrySysSwitch(String switchType);

    int insQuartzLog(SysQuartzLogs sysQuartzLogs);
}
