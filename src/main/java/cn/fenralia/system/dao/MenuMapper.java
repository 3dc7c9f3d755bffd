/*
 * Menu data access for MenuService: full or enabled-only lists, plus insert and update of one
 * menu.
 */
package cn.fenralia.system.dao;

import cn.fenralia.system.model.SysMenu;

import java.util.List;

/**
 * 系统功能菜单 Mapper
 */
public interface MenuMapper
{
    List<SysMenu> qryAll();

    List<SysMenu> qryAllEnable();

    int insMenu(SysMenu sysMenu);

    int updMenu(SysMenu sysMenu);
}
