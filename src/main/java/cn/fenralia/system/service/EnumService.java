/*
 * Enum service over EnumMapper. Saves choose insert or update by whether id is null. Item lists by
 * type id are paged through PageHelper. Lookups by type code, or by code plus value, serve callers
 * that know codes rather than ids.
 */
package cn.fenralia.system.service;

import cn.fenralia.system.dao.EnumMapper;
import cn.fenralia.system.model.SysEnumItem;
import cn.fenralia.system.model.SysEnumType;

import com.github.pagehelper.PageHelper;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 枚举服务
 */
@Service
public class EnumService
{
    @Autowired
    private EnumMapper enumMapper;

    public List<SysEnumType> qryEnumTypeList()
    {
        return enumMapper.qryEnumTypeList();
    }

    /**
     * 无 id 时新建枚举类型,有时修改;返回保存后的类型
     */
    public SysEnumType saveEnumType(SysEnumType sysEnumType)
    {
        // Returns the object that was passed in, so callers see whatever the insert or update left
        // on it.
        if (null == sysEnumType.getId()) {
            enumMapper.insEnumType(sysEnumType);
        } else {
            enumMapper.updEnumType(sysEnumType);
        }
        return sysEnumType;
    }

    public void delEnumType(Integer id)
    {
        enumMapper.delEnumType(id);
    }

    public SysEnumType qryEnumTypeById(Integer id)
    {
        return enumMapper.qryEnumTypeById(id);
    }

    public List<SysEnumItem> qryEnumItemPageListByTypeId(Integer typeId, Integer page, Integer limit)
    {
        // startPage applies to the next query on this thread, so the mapper call must follow
        // directly. page is 1-based: page 2 with limit 10 yields rows 11 to 20.
        PageHelper.startPage(page, limit);
        return enumMapper.qryEnumItemsByTypeId(typeId);
    }

    public SysEnumItem qryEnumItemById(Integer id)
    {
        return enumMapper.qryEnumItemById(id);
    }

    /**
     * 无 id 时新建枚举信息,有时修改;返回保存后的枚举信息
     */
    public SysEnumItem saveEnumItem(SysEnumItem sysEnumItem)
    {
        if (null == sysEnumItem.getId()) {
            enumMapper.insEnumItem(sysEnumItem);
        } else {
            enumMapper.updEnumItem(sysEnumItem);
        }
        return sysEnumItem;
    }

    public void delEnumItem(Integer id)
    {
        enumMapper.delEnumItem(id);
    }

    public List<SysEnumItem> qryEnumItemsByTypeCode(String enumTypeCode)
    {
        return enumMapper.qryEnumItemsByTypeCode(enumTypeCode);
    }

    /**
     * 参数键: enumTypeCode, enumItemValue
     */
    public SysEnumItem qryEnumItemsByTypeCodeAndValue(Map<String, String> params)
    {
        // One SysEnumItem is returned, so the type code and value pair must match at most one row,
        // or MyBatis raises an error.
        return enumMapper.qryEnumItemByTypeCodeAndValue(params);
    }
}
