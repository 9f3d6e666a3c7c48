/*
 * Counts how many monitored jobs fall into each JobStatus, both overall and per contact. Each
 * addUsers call bumps the same status in two maps, one keyed by phone and one keyed by emplid, so
 * the two maps gain entries together. The getters return the live maps, which MonitorTask reads
 * after all counting is done.
 */
package com.zaldevex.dp.monitor;

import java.util.HashMap;
import java.util.Map;

/**
 * jenkins 作业运行状态统计类
 */

public class JobStatusStatistics {


    private Map<JobStatus,Integer> total;

    /**
     * Phone number to status counts; contacts who share one phone have their counts added together
     * under it.
     */
    private Map<String,Map<JobStatus,Integer>> usersSMS;

    private Map<String,Map<JobStatus,Integer>> usersDINGDING;

    JobStatusStatistics()
    {
        total = new HashMap<JobStatus,Integer>();
        usersSMS = new HashMap<String,Map<JobStatus,Integer>>();
        usersDINGDING = new HashMap<String,Map<JobStatus,Integer>>();
    }

    public void addTotal(JobStatus jobStatus)
    {
        int num = 0;
        if (total.containsKey(jobStatus))
        {
            num = total.get(jobStatus);
        }
        // A status seen for the first time starts from 0, so two FAILED calls leave {FAILED=2}.
        total.put(jobStatus, num + 1);
    }

    public void addUsers(String userPhone,String emplid,JobStatus jobStatus)
    {
        if (!usersSMS.containsKey(userPhone))
        {
            Map<JobStatus,Integer> user = new HashMap<JobStatus,Integer>();
            usersSMS.put(userPhone,user);
        }
        int numSMS = 0;
        if (usersSMS.get(userPhone).containsKey(jobStatus))
        {
            numSMS = usersSMS.get(userPhone).get(jobStatus);
        }
        usersSMS.get(userPhone).put(jobStatus,numSMS+1);

        if (!usersDINGDING.containsKey(emplid))
        {
            Map<JobStatus,Integer> user = new HashMap<JobStatus,Integer>();
            usersDINGDING.put(emplid,user);
        }
        int numDINGDING = 0;
        if (usersDINGDING.get(emplid).containsKey(jobStatus))
        {
            numDINGDING = usersDINGDING.get(emplid).get(jobStatus);
        }
        usersDINGDING.get(emplid).put(jobStatus,numDINGDING+1);
    }

    public Map<JobStatus,Integer> getTotal() {
        return total;
    }

    public Map<String,Map<JobStatus,Integer>> getUsersSMS() { return usersSMS; }

    public Map<String,Map<JobStatus,Integer>> getUsersDINGDING() { return usersDINGDING; }

}
