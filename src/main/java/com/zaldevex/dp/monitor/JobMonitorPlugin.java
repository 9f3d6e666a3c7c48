/*
 * Plugin lifecycle hooks that run MonitorTask on a Quartz cron schedule. start reads the cron
 * expression once from a freshly loaded MonitorConfig, registers the task under a trigger named
 * monitorJob in group monitorJob, and starts the scheduler from the shared static factory; stop
 * later shuts down that factory's scheduler.
 */
package com.zaldevex.dp.monitor;

import hudson.Plugin;

import java.util.logging.Logger;

import org.quartz.JobBuilder;
import org.quartz.JobDetail;
import org.quartz.Scheduler;
import org.quartz.SchedulerFactory;
import org.quartz.impl.StdSchedulerFactory;
import org.quartz.impl.triggers.CronTriggerImpl;

public class JobMonitorPlugin extends Plugin {

    private final static Logger LOGGER = Logger.getLogger(JobMonitorPlugin.class.getName());

    private static SchedulerFactory schedulerFactory = new StdSchedulerFactory();


    public void start() throws Exception
    {
        LOGGER.info("========== 开启作业监控 ==========");

        try {
            MonitorConfig monitorConfig = new MonitorConfig();
            Scheduler scheduler = schedulerFactory.getScheduler();

            JobDetail jobDetail = JobBuilder.newJob(MonitorTask.class).build();
            scheduler.scheduleJob(jobDetail, new CronTriggerImpl("monitorJob",
                    "monitorJob", monitorConfig.getCrontabTime()));
            scheduler.start();
        } catch (Exception e) {
            // Any failure, such as an invalid cron expression, is only logged, so Jenkins startup
            // goes on with no monitoring scheduled.
            LOGGER.info("JobMonitorPlugin:"+e.getMessage());
        }
    }

    /**
     * Shuts the scheduler down, so a later start builds a new one and schedules the trigger again.
     */
    public void stop() throws Exception
    {
        schedulerFactory.getScheduler().shutdown();
    }
}
