// Stand-in for the Jenkins host: an item that Jenkins holds at its top level.
package hudson.model;

public interface TopLevelItem {
}
