// Stand-in for the Jenkins host.
package hudson.model;

public abstract class Descriptor {

    public static class FormException extends Exception {
    }
}
