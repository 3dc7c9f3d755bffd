/*
 * Registers Quartz cron jobs once the Spring Boot application has started. Each bean carrying
 * @AutoQuartz is looked up in the web application context. For each one whose class also carries
 * @Service, a job and a cron trigger are built and handed to the injected Scheduler. The job class
 * is always InvokingJobDetailDetailFactory, which learns from its job data which bean name, method
 * and task label to use. A failure for one bean is logged and the loop moves on to the next.
 */
package cn.fenralia.config.quartz;

import cn.fenralia.common.annotation.AutoQuartz;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.quartz.CronScheduleBuilder;
import org.quartz.JobDetail;
import org.quartz.Scheduler;
import org.quartz.Trigger;
import org.quartz.TriggerBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.ApplicationArguments;
import org.springframework.boot.ApplicationRunner;
import org.springframework.scheduling.quartz.JobDetailFactoryBean;
import org.springframework.stereotype.Component;
import org.springframework.stereotype.Service;
import org.springframework.web.context.WebApplicationContext;

/**
 * 启动后注册带@AutoQuartz注解的定时任务
 */
@Component
public class AfterLaunchRunner implements ApplicationRunner {
    private static final Logger logger = LoggerFactory.getLogger(AfterLaunchRunner.class);

    @Autowired
    private WebApplicationContext applicationContext;

    @Autowired
    private Scheduler scheduler;

    @Override
    public void run(ApplicationArguments args) throws Exception {
        this.autoLoadJobs();
    }

    /**
     * 自动加载定时任务
     */
    private void autoLoadJobs(){
        // getBeansWithAnnotation maps bean names to instances, and only the instances are used.
        // The bean name invoked at run time therefore comes from the @Service value, not from this
        // map's keys.
        Map<String, Object> beans = this.applicationContext.getBeansWithAnnotation(AutoQuartz.class);
        for (Object bean : beans.values()){
            try {
                Class<?> clasz = bean.getClass();
                String classPath = clasz.getName();
                // The annotation is read from the runtime class of the instance. When it is not
                // found there, the bean is logged and skipped even though the context reported it.
                AutoQuartz autoQuartz = clasz.getAnnotation(AutoQuartz.class);
                if (null == autoQuartz){
                    logger.info("对象{}缺失@AutoQuartz配置,不是一个有效的定时任务对象!", classPath);
                } else {
                    Service service = clasz.getAnnotation(Service.class);
                    if (null == service){
                        logger.info("对象{}缺失@Service配置,不是一个有效的定时任务对象!", classPath);
                    } else {
                        // service.value() becomes the targetObject bean name looked up at
                        // execution time, so it has to match the name the bean is registered
                        // under.
                        JobDetailFactoryBean jobDetailFactoryBean = createJobDetail(autoQuartz.group(),
                                service.value(), autoQuartz.method(), autoQuartz.task());
                        // The task label is given as the bean name, which JobDetailFactoryBean
                        // uses as the job name when no name is set. afterPropertiesSet must run
                        // next, because it is what builds the JobDetail returned by getObject.
                        jobDetailFactoryBean.setBeanName(autoQuartz.task());
                        jobDetailFactoryBean.afterPropertiesSet();
                        JobDetail jobDetail = jobDetailFactoryBean.getObject();
                        // An invalid cron expression throws here; the catch below logs it and no
                        // job is registered for this bean.
                        CronScheduleBuilder cronScheduleBuilder = CronScheduleBuilder.cronSchedule(autoQuartz.cron());
                        // The trigger is keyed by the service value and group, while the job is
                        // keyed by the task label and group.
                        Trigger trigger = TriggerBuilder.newTrigger().withIdentity(service.value(), autoQuartz.group())
                                .startNow().withSchedule(cronScheduleBuilder).build();
                        Set<Trigger> triggers = new HashSet<>();
                        triggers.add(trigger);
                        // The replace flag true makes the scheduler overwrite a stored job and
                        // triggers with the same keys instead of failing, so registering the same
                        // keys again does not throw.
                        this.scheduler.scheduleJob(jobDetail, triggers,true);
                        logger.info("定时任务工厂注册任务：{} | {} | {} | {} | {}", classPath, autoQuartz.group(), service.value(), autoQuartz.method(), autoQuartz.cron());
                    }
                }
            } catch (Exception e) {
                logger.error("定时任务[{}]创建出现异常,启动失败!", bean.getClass().getName(), e);
            }
        }
    }

    /**
     * Prepares the factory without initializing it; the caller sets the bean name and calls
     * afterPropertiesSet. The three job data entries are named after the setters on
     * InvokingJobDetailDetailFactory, which QuartzJobBean fills from the job data before each run.
     */
    private static JobDetailFactoryBean createJobDetail(String groupName, String targetObject,
                                                        String targetMethod, String targetTask) {
        JobDetailFactoryBean factoryBean = new JobDetailFactoryBean();
        factoryBean.setJobClass(InvokingJobDetailDetailFactory.class);
        // 设置任务持久
        factoryBean.setDurability(true);
        // 设置任务在恢复时重新执行
        factoryBean.setRequestsRecovery(true);
        factoryBean.setGroup(groupName);
        Map<String, String> map = new HashMap<>();
        map.put("targetObject", targetObject);
        map.put("targetMethod", targetMethod);
        map.put("targetTask", targetTask);
        factoryBean.setJobDataAsMap(map);
        return factoryBean;
    }
}
