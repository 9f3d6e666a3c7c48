/*
 * Statuses a job's latest build is sorted into, each with a display label used in messages.
 */
package com.zaldevex.dp.monitor;

public enum JobStatus {

    SUCCESS("成功"),
    FAILED("失败") ,
    RUNNING("正在运行"),
    PEDNING("未运行");

    private String desc;

    JobStatus(String desc) {
        this.desc = desc;
    }
    public String getDesc() {
        return desc;
    }
}
