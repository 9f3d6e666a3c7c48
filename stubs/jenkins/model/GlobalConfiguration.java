// Stand-in for the Jenkins host: settings on the global configuration page, kept as XML in the
// Jenkins root directory.
package jenkins.model;

import com.thoughtworks.xstream.XStream;

import hudson.model.Descriptor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

import net.sf.json.JSONObject;

import org.kohsuke.stapler.StaplerRequest;

public abstract class GlobalConfiguration extends Descriptor {

    private File getConfigFile() {
        return new File(Jenkins.getInstance().getRootDir(), getClass().getName() + ".xml");
    }

    private XStream getXStream() {
        XStream xstream = new XStream();
        xstream.allowTypes(new Class[] {getClass()});
        return xstream;
    }

    /**
     * Reads the saved fields back into this object; does nothing when none were saved.
     */
    public synchronized void load() {
        File file = getConfigFile();
        if (file.exists()) {
            getXStream().fromXML(file, this);
        }
    }

    public synchronized void save() {
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(getConfigFile()),
                StandardCharsets.UTF_8)) {
            getXStream().toXML(this, writer);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public boolean configure(StaplerRequest req, JSONObject json) throws Descriptor.FormException {
        return true;
    }
}
