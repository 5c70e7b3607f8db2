/*
 * Holds an id and a name with getters only; no code here sets them.
 */
package drarolia.prtc.staff.response;

/**
 * One destination.
 */
public class Destination {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
