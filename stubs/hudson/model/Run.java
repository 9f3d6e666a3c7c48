// Stand-in for the Jenkins host: one build of a job.
package hudson.model;

public class Run {

    private final long startTimeInMillis;

    private final String result;

    /**
     * @param result "SUCCESS", "FAILURE", another word, or null while it builds
     */
    public Run(long startTimeInMillis, String result) {
        this.startTimeInMillis = startTimeInMillis;
        this.result = result;
    }

    public long getStartTimeInMillis() {
        return startTimeInMillis;
    }

    public String getResult() {
        return result;
    }
}
