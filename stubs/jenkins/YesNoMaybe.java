// Stand-in for the Jenkins host.
package jenkins;

public enum YesNoMaybe {
    YES, NO, MAYBE
}
