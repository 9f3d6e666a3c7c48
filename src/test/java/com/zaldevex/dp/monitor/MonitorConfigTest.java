/*
 * Checks that a form submission saves every field where a fresh MonitorConfig reads them back, and
 * that a null cron falls back to the default. It also checks that get() hands out one shared
 * instance, but only while Jenkins runs.
 */
package com.zaldevex.dp.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.zaldevex.dp.monitor.example.MonitorExample;

import jenkins.model.Jenkins;

import net.sf.json.JSONNull;
import net.sf.json.JSONObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MonitorConfigTest {

    @Rule
    public TemporaryFolder rootDir = new TemporaryFolder();

    @Test
    public void configureSavesEveryFieldAndNullBringsTheDefaultBack() throws Exception {
        new Jenkins(rootDir.getRoot());
        JSONObject form = new JSONObject();
        form.put("globalUsers", "lead");
        form.put("crontabTime", "0 0 6 * * ?");
        form.put("intervalTime", 30);
        form.put("maxTimes", 3);
        form.put("jobOwnerEnable", false);
        MonitorExample.configure(form);

        // A new object must get these values from the saved XML file, so these checks cover the
        // save and not just the configured instance.
        MonitorConfig saved = new MonitorConfig();
        assertEquals("lead", saved.getGlobalUsers());
        assertEquals("0 0 6 * * ?", saved.getCrontabTime());
        assertEquals(Integer.valueOf(30), saved.getIntervalTime());
        assertEquals(Integer.valueOf(3), saved.getMaxTimes());
        assertFalse(saved.isJobOwnerEnable());

        // Sends a JSON null for the cron while the other fields keep their values.
        form.put("crontabTime", JSONNull.getInstance());
        MonitorExample.configure(form);
        assertEquals("0 10 8,9,10  * * ?", new MonitorConfig().getCrontabTime());
    }

    @Test
    public void getReturnsTheRegisteredInstanceOnlyWithJenkins() {
        Jenkins jenkins = new Jenkins(rootDir.getRoot());
        assertNotNull(MonitorConfig.get());
        assertSame(MonitorConfig.get(), MonitorConfig.get());

        // With no running instance, get() has nowhere to look the configuration up.
        jenkins.cleanUp();
        assertNull(MonitorConfig.get());
    }
}
