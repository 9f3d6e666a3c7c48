// Stand-in for the Jenkins host: the base class of a plugin, which Jenkins starts.
package hudson;

public abstract class Plugin {

    public void start() throws Exception {
    }
}
