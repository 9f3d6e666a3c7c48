// Stand-in for the Jenkins host: the running instance, its root directory, items and extensions.
package jenkins.model;

import hudson.Extension;
import hudson.model.TopLevelItem;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class Jenkins {

    private static Jenkins instance;

    private final File rootDir;

    private final Map<String, TopLevelItem> items = new TreeMap<String, TopLevelItem>();

    private final Map<Class<?>, Object> extensions = new HashMap<Class<?>, Object>();

    /**
     * Creates the running instance on this root directory.
     */
    public Jenkins(File rootDir) {
        this.rootDir = rootDir;
        instance = this;
    }

    public static Jenkins getInstance() {
        return instance;
    }

    /**
     * Stops this instance, so that there is no running one.
     */
    public void cleanUp() {
        instance = null;
    }

    public File getRootDir() {
        return rootDir;
    }

    /**
     * The items by name, which the host fills.
     */
    public Map<String, TopLevelItem> getItemMap() {
        return items;
    }

    /**
     * The one instance of an {@link Extension} class, created on its first lookup; null for any
     * other class.
     */
    public synchronized <T> T getDescriptorByType(Class<T> type) {
        if (!type.isAnnotationPresent(Extension.class)) {
            return null;
        }
        if (!extensions.containsKey(type)) {
            try {
                extensions.put(type, type.getConstructor().newInstance());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        return type.cast(extensions.get(type));
    }
}
