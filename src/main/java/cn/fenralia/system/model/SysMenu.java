/*
 * Menu record for MenuService and the role menu queries; a null menuId makes
 * MenuService.saveOrUpdate insert, and any other value makes it update.
 */
package cn.fenralia.system.model;

import java.io.Serializable;

/**
 * 系统功能菜单
 */
public class SysMenu implements Serializable
{
    private static final long serialVersionUID = 1L;

    /**
     * Stays null until the menu is inserted; its value picks between insMenu and updMenu.
     */
    private Integer menuId;

    private Integer parentId;

    private String menuName;

    private String menuUrl;

    private String isEnable;

    public Integer getMenuId()
    {
        return menuId;
    }

    public void setMenuId(Integer menuId)
    {
        this.menuId = menuId;
    }

    public Integer getParentId()
    {
        return parentId;
    }

    public void setParentId(Integer parentId)
    {
        this.parentId = parentId;
    }

    public String getMenuName()
    {
        return menuName;
    }

    public void setMenuName(String menuName)
    {
        this.menuName = menuName;
    }

    public String getMenuUrl()
    {
        return menuUrl;
    }

    public void setMenuUrl(String menuUrl)
    {
        this.menuUrl = menuUrl;
    }

    public String getIsEnable()
    {
        return isEnable;
    }

    public void setIsEnable(String isEnable)
    {
        this.isEnable = isEnable;
    }
}
