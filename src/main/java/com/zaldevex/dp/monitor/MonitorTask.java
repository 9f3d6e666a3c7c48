/*
 * Quartz job that, on each firing, sorts every buildable Jenkins job with at least one build by
 * the state of its latest build, and sends summary messages. execute walks the top-level items,
 * classifies each job once, and passes the status with the job's contacts to
 * addJobStatusStatistics, which records it in one JobStatusStatistics used for the whole run.
 * pushJobMonitorMessage then sends the overall counts by sendSms and sendDingDing to the
 * configured global users, and each contact's own counts to that contact's phone and emplid.
 * appendContent builds every message text.
 */
package com.zaldevex.dp.monitor;

import com.google.common.base.Joiner;
import com.google.common.collect.Lists;

import hudson.model.Run;
import hudson.model.TopLevelItem;
import hudson.model.User;
import hudson.plugins.ziroom.data.alarmsdkv2.AlarmV2;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import jenkins.model.Jenkins;

import org.apache.commons.lang.StringUtils;
import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MonitorTask implements Job {


    private static final Logger logger = LoggerFactory.getLogger(MonitorTask.class);

    @Override
    public void execute(JobExecutionContext jobExecutionContext) throws JobExecutionException {

        logger.info("======= do execute ==========");
        JobStatusStatistics jobStatusStatistics = new JobStatusStatistics();
        Map<String, TopLevelItem> itemMap = Jenkins.getInstance().getItemMap();
        List<TopLevelItem> items = Lists.newArrayList(itemMap.values());
        for (TopLevelItem item : items) {
            // Jobs with no builds, or that are not buildable, are skipped and appear in no count.
            if (((hudson.model.Job) item).getBuilds().size() >= 1) {
                Run lastBuild = ((hudson.model.Job) item).getLastBuild();
                if (lastBuild != null && ((hudson.model.Job) item).isBuildable()) {
                    SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");

                    String currDate = sf.format(new Date());
                    // Days are compared as yyyy-MM-dd strings in the JVM's default time zone, so a
                    // build started at 23:59 yesterday counts as PEDNING today even if it is still
                    // running.
                    String jobStartDate = sf.format(new Date(lastBuild.getStartTimeInMillis()));

                    // Contacts are split on commas, so "a,b" gives two users; each name is counted
                    // on its own, and a name listed twice is counted twice.
                    String[] users = ((hudson.model.Job) item).getContacts().split(",");
                    if (currDate.equals(jobStartDate)) {

                        // a build still in progress has no result yet; any other finished result
                        // (failure, unstable, aborted, not built) counts as failed
                        if (String.valueOf(lastBuild.getResult()).equals("SUCCESS")) {
                            addJobStatusStatistics(jobStatusStatistics, users, JobStatus.SUCCESS);
                        } else if (lastBuild.getResult() != null) {
                            addJobStatusStatistics(jobStatusStatistics, users, JobStatus.FAILED);
                        } else {
                            addJobStatusStatistics(jobStatusStatistics, users, JobStatus.RUNNING);
                        }
                    } else {
                        addJobStatusStatistics(jobStatusStatistics, users, JobStatus.PEDNING);
                    }
                }
            }
        }
        this.pushJobMonitorMessage(jobStatusStatistics);
    }

    private void pushJobMonitorMessage(JobStatusStatistics jobStatusStatistics){


        Map<JobStatus,Integer> total = jobStatusStatistics.getTotal();
        // No overall message goes out when no job was counted.
        if (!total.isEmpty())
        {
            this.pushJobMonitorMessageTotal(total);
        }

        Map<String,Map<JobStatus,Integer>> usersSMS = jobStatusStatistics.getUsersSMS();
        Map<String,Map<JobStatus,Integer>> usersDINGDING = jobStatusStatistics.getUsersDINGDING();
        // addUsers always fills both maps together, so they are empty or non-empty as one.
        if (!usersSMS.isEmpty() && !usersDINGDING.isEmpty())
        {
            this.pushJobMonitorMessageUser(usersSMS,usersDINGDING);
        }
    }

    private void pushJobMonitorMessageUser(Map<String,Map<JobStatus,Integer>> usersSMS,Map<String,Map<JobStatus,Integer>> usersDINGDING){
        Map<String, String> contentMap = new HashMap<String, String>();

        // One message per phone, each listing only that phone's counts; the same contentMap is
        // reused, with its content and to keys overwritten before each send.
        for(Map.Entry<String,Map<JobStatus,Integer>> entry : usersSMS.entrySet())
        {
            String phones = entry.getKey();
            
            String content = appendContent("[作业运行状态汇总]",entry.getValue());
            contentMap.put("content",content);
            contentMap.put("to",phones);
            logger.info(String.format("Send Message.Context:%s", content));
            AlarmV2 alarmV2 = new AlarmV2(phones,contentMap);
            alarmV2.sendSms();
        }

        for(Map.Entry<String,Map<JobStatus,Integer>> entry : usersDINGDING.entrySet())
        {
            String emplid = entry.getKey();

            String content = appendContent("[作业运行状态汇总]",entry.getValue());
            contentMap.put("content",content);
            contentMap.put("to",emplid);
            logger.info(String.format("Send Message.Context:%s", content));
            AlarmV2 alarmV2 = new AlarmV2(emplid,contentMap);
            alarmV2.sendDingDing();
        }
    }

    /**
     * Appends one "  {label}:count ," group per status in the map's iteration order, keeping the
     * trailing comma; e.g. title T with two SUCCESS builds gives "T  {label}:2 ," where label is
     * SUCCESS's getDesc().
     */
    private String appendContent(String title,Map<JobStatus,Integer> jobStatus){
        StringBuffer content = new StringBuffer(title);
        for (Map.Entry<JobStatus,Integer> entry : jobStatus.entrySet())
        {
            content.append("  ").append("{").append(entry.getKey().getDesc()).append("}")
                    .append(":").append(entry.getValue()).append(" ,");
        }
        return content.toString();
    }

    private void pushJobMonitorMessageTotal(Map<JobStatus,Integer> total){
        // A new instance loads the saved settings, so the most recently saved global users are
        // used.
        MonitorConfig monitorConfig = new MonitorConfig();
        Map<String, String> contentMap = new HashMap<String, String>();
        // Sets drop repeated phones and ids, so global users who share one get a single message.
        // A missing phone or id is left out. The joined order is not fixed.
        HashSet<String> totalPhone = new HashSet<String>();
        HashSet<String> totalDingDing = new HashSet<String>();
        String content = appendContent("[总体作业运行状态汇总]",total);

        contentMap.put("content",content);

        for(String user: monitorConfig.getGlobalUsers().split(",")) {
            User u = User.get(user);
            if (StringUtils.isNotEmpty(u.getPhone())) {
                totalPhone.add(u.getPhone());
            }
            if (StringUtils.isNotEmpty(u.getEmplid())) {
                totalDingDing.add(u.getEmplid());
            }
        }

        //发送短信
        contentMap.put("to", Joiner.on(",").join(totalPhone));
        logger.info(String.format("Send Message.Context:%s", content));
        AlarmV2 alarmV2 = new AlarmV2(Joiner.on(",").join(totalPhone),contentMap);
        alarmV2.sendSms();

        // The same content goes to the sendDingDing recipients; only the to key changes.
        contentMap.put("to", Joiner.on(",").join(totalDingDing));
        logger.info(String.format("Send dingding.Context:%s", content));
        alarmV2 = new AlarmV2(Joiner.on(",").join(totalDingDing),contentMap);
        alarmV2.sendDingDing();
    }

    private void addJobStatusStatistics(JobStatusStatistics jobStatusStatistics, String [] users, JobStatus jobStatus){
        // The overall count rises once per job, however many contacts it has.
        jobStatusStatistics.addTotal(jobStatus);

        for(String user : users)
        {
            User u = User.get(user);

            // A contact is counted per user only when both phone and emplid are set, since
            // addUsers keys one map by each.
            if (StringUtils.isNotEmpty(u.getPhone()) && StringUtils.isNotEmpty(u.getEmplid())) {
                jobStatusStatistics.addUsers(u.getPhone(),u.getEmplid(),jobStatus);
            }
        }
    }
}
