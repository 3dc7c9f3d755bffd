/*
 * Holds the comma-separated extra login exclusions bound from configuration and splits them when
 * asked.
 */
package cn.fenralia.common.model;

import org.apache.commons.lang3.StringUtils;

/**
 * 拦截器排除路径配置(spring.filter.excludes)
 */
public class Excludes
{
    /**
     * 登录认证额外排除的路径,逗号分隔
     */
    private String login;
    
    public boolean hasLogin()
    {
        return StringUtils.isNotBlank(login);
    }
    
    public String[] logins()
    {
        // Empty tokens are dropped ("a,,b" gives a and b) but surrounding spaces are kept; a null
        // login gives null.
        return StringUtils.split(login, ",");
    }

    public String getLogin()
    {
        return login;
    }

    public void setLogin(String login)
    {
        this.login = login;
    }
}
