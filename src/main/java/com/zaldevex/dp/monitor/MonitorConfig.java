/*
 * Global settings for the job monitor, kept by Jenkins as a GlobalConfiguration and shown on its
 * configuration page. Each new instance loads the saved values from disk. Every getter except
 * isJobOwnerEnable falls back to a built-in default while its field is null, so callers get no
 * null from them. configure binds the submitted form onto the fields and saves them, so the next
 * load sees them.
 */
package com.zaldevex.dp.monitor;

import hudson.Extension;
import hudson.model.Descriptor;

import javax.annotation.CheckForNull;

import jenkins.YesNoMaybe;
import jenkins.model.GlobalConfiguration;
import jenkins.model.Jenkins;

import net.sf.json.JSONObject;

import org.kohsuke.stapler.StaplerRequest;

@Extension(dynamicLoadable = YesNoMaybe.YES)
public class MonitorConfig extends GlobalConfiguration {


    private static final String DEFAULT_GLOBAL_USERS = "jdoe,asmith";
    /**
     * Quartz cron format: second 0, minute 10, hours 8, 9 and 10, any day, so the task fires at
     * 08:10, 09:10 and 10:10 each day.
     */
    private static final String DEFAULT_CRONTAB_TIME = "0 10 8,9,10  * * ?";
    private static final int DEFAULT_INTERVAL_TIME = 60;
    private static final int DEFAULT_MAX_TIMES = 5;



    /**
     * Returns the instance Jenkins registered for this extension, or null when Jenkins is not
     * available or none is registered; unlike new MonitorConfig(), it does not build a fresh
     * instance that reloads from disk.
     */
    public static MonitorConfig get() {
        Jenkins jenkins = Jenkins.getInstance();
        if (jenkins != null) {
            MonitorConfig config = jenkins.getDescriptorByType(MonitorConfig.class);
            if (config != null) {
                return config;
            }
        }
        return null;
    }

    public MonitorConfig(){
        // When Jenkins is restarted, load any saved configuration from disk.
        load();
    }

    private boolean jobOwnerEnable = true;

    @CheckForNull
    private String globalUsers;

    @CheckForNull
    private String crontabTime;

    @CheckForNull
    private Integer intervalTime;

    @CheckForNull
    private Integer maxTimes;

    public String getCrontabTime() {
        return crontabTime == null ? DEFAULT_CRONTAB_TIME : crontabTime;
    }

    public void setCrontabTime(@CheckForNull String crontabTime) {
        this.crontabTime = crontabTime;
    }

    public Integer getIntervalTime() {
        return intervalTime == null ? DEFAULT_INTERVAL_TIME : intervalTime;
    }

    public void setIntervalTime(@CheckForNull Integer intervalTime) {
        this.intervalTime = intervalTime;
    }

    public Integer getMaxTimes() {
        return maxTimes == null ? DEFAULT_MAX_TIMES : maxTimes;
    }

    public void setMaxTimes(@CheckForNull Integer maxTimes) {
        this.maxTimes = maxTimes;
    }

    public String getGlobalUsers() {
        return globalUsers == null ? DEFAULT_GLOBAL_USERS : globalUsers;
    }

    public void setGlobalUsers(String globalUsers) { this.globalUsers = globalUsers; }

    public boolean isJobOwnerEnable() {
        return jobOwnerEnable;
    }

    public void setJobOwnerEnable(boolean jobOwnerEnable) {
        this.jobOwnerEnable = jobOwnerEnable;
    }

    @Override
    public boolean configure(StaplerRequest req, JSONObject json)
            throws Descriptor.FormException {
        req.bindJSON(this, json);
        save();
        return true;
    }
}
