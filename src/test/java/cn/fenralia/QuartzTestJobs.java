/*
 * Declares three scheduled beans for QuartzTest through AutoQuartz. Each names the bean method run
 * and a task name, which appears as the task column in sys_quartz_logs.
 */
package cn.fenralia;

import cn.fenralia.common.annotation.AutoQuartz;

import org.springframework.stereotype.Service;

/**
 * 测试用的定时任务(测试类的内部类不会被组件扫描,故单独成类)
 */
public class QuartzTestJobs
{
    /**
     * Fires every second and returns normally, so its log row has state 0.
     */
    @Service("quartzTestOkJob")
    @AutoQuartz(group = "test", method = "run", task = "quartzTestOk", cron = "* * * * * ?")
    public static class OkJob
    {
        public void run()
        {
        }
    }

    /**
     * The exception message becomes log_infos in a state 1 row, which QuartzTest expects.
     */
    @Service("quartzTestFailJob")
    @AutoQuartz(group = "test", method = "run", task = "quartzTestFail", cron = "* * * * * ?")
    public static class FailJob
    {
        public void run()
        {
            throw new IllegalStateException("quartz test failure");
        }
    }

    /**
     * Carries a cron expression that does not parse.
     */
    @Service("quartzTestBadCronJob")
    @AutoQuartz(group = "test", method = "run", task = "quartzTestBadCron", cron = "not a cron")
    public static class BadCronJob
    {
        public void run()
        {
        }
    }
}
