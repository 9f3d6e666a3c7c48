// Stand-in for the Jenkins host: the base class of a plugin, which Jenkins starts and stops.
package hudson;

public abstract class Plugin {

    public void start() throws Exception {
    }

    public void stop() throws Exception {
    }
}
