package com.zaldevex.dp.monitor.example;

import com.zaldevex.dp.monitor.JobMonitorPlugin;
import com.zaldevex.dp.monitor.MonitorConfig;

import hudson.model.Job;
import hudson.model.Run;
import hudson.model.User;

import java.io.File;
import java.util.ArrayList;

import jenkins.model.Jenkins;

import net.sf.json.JSONObject;

import org.kohsuke.stapler.RequestImpl;
import org.kohsuke.stapler.Stapler;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockServletConfig;

/**
 * Plays Jenkins's part for the plugin: creates Jenkins on a root directory with users and jobs,
 * submits the settings form, then starts the plugin, which sends the status summaries on a cron
 * of every ten seconds until stopped with Ctrl-C.
 */
public class MonitorExample {

    public static void main(String[] args) throws Exception {
        File rootDir = new File(args.length > 0 ? args[0] : "target/jenkins-home");
        rootDir.mkdirs();
        Jenkins jenkins = new Jenkins(rootDir);

        user("jdoe", "13800000001", "E1001");
        user("asmith", "13800000002", "E1002");
        user("bwang", "13800000003", "E1003");

        long now = System.currentTimeMillis();
        long lastWeek = now - 7 * 24 * 3600 * 1000L;
        jenkins.getItemMap().put("deploy-web", new Job("jdoe,bwang", true, new Run(now, "SUCCESS")));
        jenkins.getItemMap().put("nightly-report", new Job("bwang", true, new Run(now, "FAILURE")));
        jenkins.getItemMap().put("data-sync", new Job("asmith", true, new Run(now, null)));
        jenkins.getItemMap().put("backup", new Job("jdoe", true, new Run(lastWeek, "SUCCESS")));
        jenkins.getItemMap().put("legacy", new Job("asmith", false, new Run(now, "SUCCESS")));

        JSONObject form = new JSONObject();
        form.put("globalUsers", "jdoe,asmith");
        form.put("crontabTime", "0/10 * * * * ?");
        form.put("intervalTime", 60);
        form.put("maxTimes", 5);
        form.put("jobOwnerEnable", true);
        configure(form);

        new JobMonitorPlugin().start();
    }

    /**
     * Gives the user with this id a phone and an employee id.
     */
    public static void user(String id, String phone, String emplid) {
        User.get(id).setPhone(phone);
        User.get(id).setEmplid(emplid);
    }

    /**
     * Submits the global configuration form as Jenkins does, through Stapler's own request.
     */
    public static void configure(JSONObject form) throws Exception {
        Stapler stapler = new Stapler();
        stapler.init(new MockServletConfig());
        MonitorConfig.get().configure(new RequestImpl(stapler, new MockHttpServletRequest(),
                new ArrayList<>(), null), form);
    }
}
