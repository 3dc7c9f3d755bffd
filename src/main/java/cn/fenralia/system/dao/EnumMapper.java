/*
 * Data access for enum types and their items. Items point to a type through enumTypeId and can
 * also be found by the type's code.
 */
package cn.fenralia.system.dao;

import cn.fenralia.system.model.SysEnumItem;
import cn.fenralia.system.model.SysEnumType;

import java.util.List;
import java.util.Map;

/**
 * 枚举类型与枚举信息 Mapper
 */
public interface EnumMapper
{
    List<SysEnumType> qryEnumTypeList();

    int insEnumType(SysEnumType sysEnumType);

    int updEnumType(SysEnumType sysEnumType);

    int delEnumType(Integer id);

    SysEnumType qryEnumTypeById(Integer id);

    /**
     * Called right after PageHelper.startPage in EnumService, so this is the query that gets
     * paged.
     */
    List<SysEnumItem> qryEnumItemsByTypeId(Integer enumTypeId);

    SysEnumItem qryEnumItemById(Integer id);

    int insEnumItem(SysEnumItem sysEnumItem);

    int updEnumItem(SysEnumItem sysEnumItem);

    int delEnumItem(Integer id);

    List<SysEnumItem> qryEnumItemsByTypeCode(String enumTypeCode);

    /**
     * 参数键: enumTypeCode, enumItemValue
     */
    SysEnumItem qryEnumItemByTypeCodeAndValue(Map<String, String> params);
}
