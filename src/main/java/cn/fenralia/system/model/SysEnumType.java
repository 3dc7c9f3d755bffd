/*
 * Enum type header: id decides insert versus update in EnumService.saveEnumType, and enumTypeCode
 * is the key items are looked up by.
 */
package cn.fenralia.system.model;

import java.io.Serializable;

/**
 * 枚举类型
 */
public class SysEnumType implements Serializable
{
    private static final long serialVersionUID = 1L;

    private Integer id;

    /**
     * Used instead of the numeric id when items are fetched by type code.
     */
    private String enumTypeCode;

    private String enumTypeName;

    public Integer getId()
    {
        return id;
    }

    public void setId(Integer id)
    {
        this.id = id;
    }

    public String getEnumTypeCode()
    {
        return enumTypeCode;
    }

    public void setEnumTypeCode(String enumTypeCode)
    {
        this.enumTypeCode = enumTypeCode;
    }

    public String getEnumTypeName()
    {
        return enumTypeName;
    }

    public void setEnumTypeName(String enumTypeName)
    {
        this.enumTypeName = enumTypeName;
    }
}
