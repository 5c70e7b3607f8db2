/*
 * Holds an id and a name with getters only; no code here sets them.
 */
package drarolia.prtc.staff.response;

/**
 * One night-halt place.
 */
public class NightHault {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
