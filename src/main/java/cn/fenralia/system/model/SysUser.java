/*
 * User record shared by UserService and the user and role mappers; id decides insert versus update
 * in saveOrUpdate, and userId feeds password encoding.
 */
package cn.fenralia.system.model;

import java.io.Serializable;

/**
 * 系统用户
 */
public class SysUser implements Serializable
{
    private static final long serialVersionUID = 1L;

    /**
     * Null means not yet saved; changeUserRole calls toString on it, so it has to hold a value by
     * the time roles are set.
     */
    private Integer id;

    private String userId;

    private String userName;

    /**
     * On create, UserService fills this with EncodeUtil.getCipherPassword of userId and the
     * default password.
     */
    private String password;

    private String deptId;

    private String isEnable;

    private String isSuper;

    public Integer getId()
    {
        return id;
    }

    public void setId(Integer id)
    {
        this.id = id;
    }

    public String getUserId()
    {
        return userId;
    }

    public void setUserId(String userId)
    {
        this.userId = userId;
    }

    public String getUserName()
    {
        return userName;
    }

    public void setUserName(String userName)
    {
        this.userName = userName;
    }

    public String getPassword()
    {
        return password;
    }

    public void setPassword(String password)
    {
        this.password = password;
    }

    public String getDeptId()
    {
        return deptId;
    }

    public void setDeptId(String deptId)
    {
        this.deptId = deptId;
    }

    public String getIsEnable()
    {
        return isEnable;
    }

    public void setIsEnable(String isEnable)
    {
        this.isEnable = isEnable;
    }

    public String getIsSuper()
    {
        return isSuper;
    }

    public void setIsSuper(String isSuper)
    {
        this.isSuper = isSuper;
    }
}
