/*
 * Switch service that lists all switches and writes one switch's changes through SwitchMapper,
 * discarding the update count.
 */
package cn.fenralia.system.service;

import cn.fenralia.system.dao.SwitchMapper;
import cn.fenralia.system.model.SysSwitch;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 系统开关服务
 */
@Service
public class SwitchService
{
    @Autowired
    private SwitchMapper switchMapper;

    public List<SysSwitch> qrySwitchList()
    {
        return switchMapper.qrySwitchList();
    }

    public void changeSwitch(SysSwitch sysSwitch)
    {
        switchMapper.updSwitch(sysSwitch);
    }
}
