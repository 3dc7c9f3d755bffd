/*
 * Runs one scheduled invocation: it resolves a bean by name from the Spring context and calls a
 * public no-argument method on it by reflection. The outcome is recorded in a SysQuartzLogs row
 * saved through the quartzService bean. The bean name, method name and task label arrive through
 * the three setters, which QuartzJobBean fills from the job data map before executeInternal. The
 * context arrives through setApplicationContext.
 */
package cn.fenralia.config.quartz;

import cn.fenralia.common.service.QuartzService;
import cn.fenralia.system.model.SysQuartzLogs;
import cn.fenralia.util.DateUtil;

import java.lang.reflect.Method;

import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.scheduling.quartz.QuartzJobBean;

public class InvokingJobDetailDetailFactory extends QuartzJobBean implements ApplicationContextAware {
    private String targetObject;
    private String targetMethod;
    private String targetTask;

    private ApplicationContext ctx;

    protected void executeInternal(JobExecutionContext context)
            throws JobExecutionException {
        //创建日志信息
        SysQuartzLogs sysQuartzLogs = new SysQuartzLogs();
        sysQuartzLogs.setTask(this.targetTask);
        //时间
        sysQuartzLogs.setTriggerTime(DateUtil.getNowTimeStr());
        QuartzService quartzService = null;
        try {
            // The target bean is looked up before quartzService. If this lookup fails,
            // quartzService is still null in the finally block, so the failure is rethrown without
            // any log row being saved.
            Object otargetObject = ctx.getBean(targetObject);
            quartzService = (QuartzService)ctx.getBean("quartzService");
            // getMethod finds only public methods with no parameters. A method that takes
            // arguments, or one that is not public, throws NoSuchMethodException and is recorded
            // as a failure.
            Method m = otargetObject.getClass().getMethod(targetMethod);
            // Exceptions from the method arrive wrapped in InvocationTargetException; the log text
            // takes the message of the wrapped cause.
            m.invoke(otargetObject);
            //填充日志信息
            sysQuartzLogs.setFinishTime(DateUtil.getNowTimeStr());
            // State "0" marks success and "1" marks failure. The finish time is set only on this
            // path, and before countTime runs.
            sysQuartzLogs.setState("0");
            sysQuartzLogs.countTime();
            sysQuartzLogs.setLogInfos("job execute successed!");
        } catch (Exception e) {
            //填充日志信息
            sysQuartzLogs.setState("1");
            sysQuartzLogs.setLogInfos(null != e.getCause() ? e.getCause().getMessage() : e.getMessage());
            // The log entry is filled before rethrowing, so Quartz sees the run as failed while
            // the finally block still saves the row.
            throw new JobExecutionException(e);
        } finally {
            if (null != quartzService){
                quartzService.insQuartzLog(sysQuartzLogs);
            }
        }
    }

    public void setApplicationContext(ApplicationContext applicationContext) {
        ctx = applicationContext;
    }

    public void setTargetObject(String targetObject) {
        this.targetObject = targetObject;
    }

    public void setTargetMethod(String targetMethod) {
        this.targetMethod = targetMethod;
    }

    public void setTargetTask(String targetTask) {
        this.targetTask = targetTask;
    }
}
