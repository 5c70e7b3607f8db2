/*
 * Holds one time string, readable through its getter only.
 */
package drarolia.prtc.staff.response;

/**
 * One departure time.
 */
public class DeptTime {
    private String time;

    public String getTime() {
        return time;
    }
}
