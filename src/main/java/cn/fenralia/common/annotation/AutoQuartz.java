package cn.fenralia.common.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记自动注册的定时任务,需与@Service("bean名称")一同使用
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface AutoQuartz
{
    /**
     * 任务分组
     */
    String group();
    
    /**
     * 执行的无参公共方法名
     */
    String method();
    
    /**
     * 任务名称,记入执行日志
     */
    String task();
    
    /**
     * cron 表达式
     */
    String cron();
}
