/*
 * Looks up the text for a result code in the Spring environment and wraps the code and its text in
 * a fresh BaseMessage.
 */
package cn.fenralia.util;

import cn.fenralia.common.model.BaseMessage;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.env.Environment;
import org.springframework.stereotype.Component;

/**
 * 配置工具类: 按分组与编码读取 application.yml 中 message.{分组}.{编码} 的提示信息
 */
@Component
public class ConfigUtil
{
    @Autowired
    private Environment environment;
    
    public BaseMessage getMessage(String group, String code)
    {
        BaseMessage message = BaseMessage.instance();
        message.setCode(code);
        // The key is message.{group}.{code}, so group a with code 0004 reads message.a.0004;
        // getProperty gives null for an undefined key, and msg is then null.
        message.setMsg(environment.getProperty("message." + group + "." + code));
        return message;
    }
}
