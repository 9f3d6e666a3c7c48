/*
 * Runs the monitor task once against the users and jobs each test builds, and compares the lines
 * sent. The expected lines show the rules: a job counts by its newest build, and jobs with no
 * build or not buildable are left out. The global users get an overall summary, and each contact
 * gets one for their own jobs.
 */
package com.zaldevex.dp.monitor;

import static com.zaldevex.dp.monitor.example.MonitorExample.user;
import static org.junit.Assert.assertEquals;

import hudson.model.Job;
import hudson.model.Run;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;

import jenkins.model.Jenkins;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MonitorTaskTest {

    /**
     * LAST_WEEK lies 604,800,000 ms before this.
     */
    private static final long NOW = System.currentTimeMillis();

    private static final long LAST_WEEK = NOW - 7 * 24 * 3600 * 1000L;

    @Rule
    public TemporaryFolder rootDir = new TemporaryFolder();

    private Jenkins jenkins;

    @Before
    public void startJenkins() {
        jenkins = new Jenkins(rootDir.getRoot());
    }

    /**
     * Runs the monitor and returns the lines that AlarmV2 printed, each with its recipients and
     * its entries sorted, since neither order is fixed.
     */
    private List<String> runMonitor(String globalUsers) throws Exception {
        MonitorConfig config = MonitorConfig.get();
        config.setGlobalUsers(globalUsers);
        config.save();
        PrintStream stdout = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Autoflush and UTF-8 on both sides keep the non-ASCII summaries intact when read back.
        System.setOut(new PrintStream(out, true, "UTF-8"));
        try {
            new MonitorTask().execute(null);
        } finally {
            // Restored in finally, so a failed run does not leave standard output captured.
            System.setOut(stdout);
        }
        return sorted(out.toString("UTF-8").split("\\R"));
    }

    private static List<String> sorted(String... lines) {
        List<String> sorted = new ArrayList<String>();
        for (String line : lines) {
            // Only the first ": " splits, so the header and entries, separated by two spaces, stay
            // in the body.
            String[] head = line.split(": ", 2);
            String[] channelTo = head[0].split(" to ");
            sorted.add(channelTo[0] + " " + new TreeSet<String>(Arrays.asList(channelTo[1].split(",")))
                    + " " + new TreeSet<String>(Arrays.asList(head[1].split("  "))));
        }
        Collections.sort(sorted);
        return sorted;
    }

    @Test
    public void executeSendsTheOverallAndPerContactSummaries() throws Exception {
        // Users live in a static map that outlives each Jenkins, so each test uses its own ids.
        user("lead1", "100", "L1");
        user("lead2", "200", "L2");
        user("alice", "300", "A1");
        user("bob", "400", "B1");
        // ok counts as a success, its newest build being now. Alice gets ok and broken; bob gets
        // broken, building and idle, whose lone build is a week old.
        jenkins.getItemMap().put("ok", new Job("alice", true, new Run(LAST_WEEK, "FAILURE"), new Run(NOW, "SUCCESS")));
        jenkins.getItemMap().put("broken", new Job("alice,bob", true, new Run(NOW, "FAILURE")));
        jenkins.getItemMap().put("building", new Job("bob", true, new Run(NOW, null)));
        jenkins.getItemMap().put("idle", new Job("bob", true, new Run(LAST_WEEK, "SUCCESS")));

        // The SMS goes by phone and the DingDing by employee id.
        assertEquals(sorted(
                "SMS to 100,200: [总体作业运行状态汇总]  {成功}:1 ,  {失败}:1 ,  {正在运行}:1 ,  {未运行}:1 ,",
                "DingDing to L1,L2: [总体作业运行状态汇总]  {成功}:1 ,  {失败}:1 ,  {正在运行}:1 ,  {未运行}:1 ,",
                "SMS to 300: [作业运行状态汇总]  {成功}:1 ,  {失败}:1 ,",
                "DingDing to A1: [作业运行状态汇总]  {成功}:1 ,  {失败}:1 ,",
                "SMS to 400: [作业运行状态汇总]  {失败}:1 ,  {正在运行}:1 ,  {未运行}:1 ,",
                "DingDing to B1: [作业运行状态汇总]  {失败}:1 ,  {正在运行}:1 ,  {未运行}:1 ,"),
                runMonitor("lead1,lead2"));
    }

    @Test
    public void jobsAndContactsThatTheRulesLeaveOut() throws Exception {
        user("carol", "500", "C1");
        user("dave", "500", "D1");
        user("nophone", null, "N1");
        user("noid", "600", null);
        jenkins.getItemMap().put("never-built", new Job("carol", true));
        jenkins.getItemMap().put("disabled", new Job("carol", false, new Run(NOW, "SUCCESS")));
        // nophone has no phone and noid no employee id: the overall goes to 500,600 and C1,N1, but
        // neither gets a summary of their own. Carol and dave share phone 500, so their counts
        // merge into one SMS.
        jenkins.getItemMap().put("shared", new Job("carol,dave,nophone,noid", true, new Run(NOW, "SUCCESS")));
        jenkins.getItemMap().put("aborted", new Job("dave", true, new Run(NOW, "ABORTED")));

        assertEquals(sorted(
                "SMS to 500,600: [总体作业运行状态汇总]  {成功}:1 ,  {失败}:1 ,",
                "DingDing to C1,N1: [总体作业运行状态汇总]  {成功}:1 ,  {失败}:1 ,",
                "SMS to 500: [作业运行状态汇总]  {成功}:2 ,  {失败}:1 ,",
                "DingDing to C1: [作业运行状态汇总]  {成功}:1 ,",
                "DingDing to D1: [作业运行状态汇总]  {成功}:1 ,  {失败}:1 ,"),
                runMonitor("carol,nophone,noid"));
    }
}
