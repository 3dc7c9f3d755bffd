/*
 * Menu service that forwards reads to MenuMapper and decides insert versus update from menuId.
 */
package cn.fenralia.system.service;

import cn.fenralia.system.dao.MenuMapper;
import cn.fenralia.system.model.SysMenu;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 系统功能菜单服务
 */
@Service
public class MenuService
{
    @Autowired
    private MenuMapper menuMapper;

    public List<SysMenu> qryAll()
    {
        return menuMapper.qryAll();
    }

    public List<SysMenu> qryAllEnable()
    {
        return menuMapper.qryAllEnable();
    }

    /**
     * 无 menuId 时新建菜单,有时修改;返回保存后的菜单
     */
    public SysMenu saveOrUpdate(SysMenu sysMenu)
    {
        // A null menuId inserts; any other value goes to updMenu, even one with no row behind it.
        if (null == sysMenu.getMenuId()) {
            menuMapper.insMenu(sysMenu);
        } else {
            menuMapper.updMenu(sysMenu);
        }
        return sysMenu;
    }
}
