/*
 * System switch row; switchType is the key CommonMapper.qrySysSwitch reads by, and SwitchService
 * updates the row by passing the whole object.
 */
package cn.fenralia.system.model;

import java.io.Serializable;

/**
 * 系统开关
 */
public class SysSwitch implements Serializable
{
    private static final long serialVersionUID = 1L;

    private String switchType;

    /**
     * Kept as a String and interpreted by whoever reads the switch.
     */
    private String switchValue;

    private String switchDesc;

    public String getSwitchType()
    {
        return switchType;
    }

    public void setSwitchType(String switchType)
    {
        this.switchType = switchType;
    }

    public String getSwitchValue()
    {
        return switchValue;
    }

    public void setSwitchValue(String switchValue)
    {
        this.switchValue = switchValue;
    }

    public String getSwitchDesc()
    {
        return switchDesc;
    }

    public void setSwitchDesc(String switchDesc)
    {
        this.switchDesc = switchDesc;
    }
}
