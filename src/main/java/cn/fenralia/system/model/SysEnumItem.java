/*
 * One value of an enum type, joined to its SysEnumType through enumTypeId; EnumService saves it as
 * new when id is null and otherwise updates it.
 */
package cn.fenralia.system.model;

import java.io.Serializable;

/**
 * 枚举信息
 */
public class SysEnumItem implements Serializable
{
    private static final long serialVersionUID = 1L;

    private Integer id;

    /**
     * Holds the owning SysEnumType's id, the key that qryEnumItemsByTypeId filters on.
     */
    private Integer enumTypeId;

    /**
     * Together with the type's code, picks out one item in qryEnumItemByTypeCodeAndValue.
     */
    private String enumItemValue;

    private String enumItemName;

    public Integer getId()
    {
        return id;
    }

    public void setId(Integer id)
    {
        this.id = id;
    }

    public Integer getEnumTypeId()
    {
        return enumTypeId;
    }

    public void setEnumTypeId(Integer enumTypeId)
    {
        this.enumTypeId = enumTypeId;
    }

    public String getEnumItemValue()
    {
        return enumItemValue;
    }

    public void setEnumItemValue(String enumItemValue)
    {
        this.enumItemValue = enumItemValue;
    }

    public String getEnumItemName()
    {
        return enumItemName;
    }

    public void setEnumItemName(String enumItemName)
    {
        this.enumItemName = enumItemName;
    }
}
