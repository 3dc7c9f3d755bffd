/*
 * Switch data access that lists every system switch and updates one.
 */
package cn.fenralia.system.dao;

import cn.fenralia.system.model.SysSwitch;

import java.util.List;

/**
 * 系统开关 Mapper
 */
public interface SwitchMapper
{
    List<SysSwitch> qrySwitchList();

    int updSwitch(SysSwitch sysSwitch);
}
