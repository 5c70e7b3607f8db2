/*
 * Holds an id and a name with getters only; no code here sets them.
 */
package drarolia.prtc.staff.response;

/**
 * One bus stand.
 */
public class BusStandListing {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
