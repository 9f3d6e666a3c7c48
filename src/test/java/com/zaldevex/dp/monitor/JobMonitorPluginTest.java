/*
 * Checks that starting the plugin schedules the monitor on the cron saved in its configuration. It
 * also checks that a cron Quartz cannot parse leaves no trigger and throws nothing out of start.
 */
package com.zaldevex.dp.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import jenkins.model.Jenkins;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.quartz.CronTrigger;
import org.quartz.SchedulerException;
import org.quartz.TriggerKey;
import org.quartz.impl.StdSchedulerFactory;

public class JobMonitorPluginTest {

    @Rule
    public TemporaryFolder rootDir = new TemporaryFolder();

    @Before
    public void startJenkins() {
        // Makes this the running instance, so MonitorConfig.get() finds it and saves land in the
        // temporary folder.
        new Jenkins(rootDir.getRoot());
    }

    @After
    public void shutDownScheduler() throws SchedulerException {
        // Shutting the default scheduler down keeps one test's trigger from reaching the next
        // test.
        StdSchedulerFactory.getDefaultScheduler().shutdown();
    }

    private Object startWithCron(String crontabTime) throws Exception {
        MonitorConfig config = MonitorConfig.get();
        config.setCrontabTime(crontabTime);
        config.save();
        new JobMonitorPlugin().start();
        // Null when start scheduled nothing under this key.
        return StdSchedulerFactory.getDefaultScheduler()
                .getTrigger(TriggerKey.triggerKey("monitorJob", "monitorJob"));
    }

    @Test
    public void startSchedulesTheMonitorOnTheSavedCron() throws Exception {
        assertEquals("0 0 6 * * ?", ((CronTrigger) startWithCron("0 0 6 * * ?")).getCronExpression());
    }

    @Test
    public void startWithAMalformedCronSchedulesNothing() throws Exception {
        assertNull(startWithCron("every morning"));
    }
}
