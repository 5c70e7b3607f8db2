package drarolia.prtc.staff.response;

/**
 * One month a score card can be asked for: its number and its name.
 */
public class Months {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
