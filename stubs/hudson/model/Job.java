// Stand-in for the Jenkins host: a job with its contacts and builds.
package hudson.model;

import java.util.Arrays;
import java.util.List;

public class Job implements TopLevelItem {

    private final String contacts;

    private final boolean buildable;

    private final List<Run> builds;

    /**
     * @param contacts user ids separated by commas, empty when none
     */
    public Job(String contacts, boolean buildable, Run... builds) {
        this.contacts = contacts;
        this.buildable = buildable;
        this.builds = Arrays.asList(builds);
    }

    public List<Run> getBuilds() {
        return builds;
    }

    /**
     * The newest build, or null when there is none.
     */
    public Run getLastBuild() {
        Run last = null;
        for (Run build : builds) {
            if (last == null || build.getStartTimeInMillis() > last.getStartTimeInMillis()) {
                last = build;
            }
        }
        return last;
    }

    public boolean isBuildable() {
        return buildable;
    }

    public String getContacts() {
        return contacts;
    }
}
