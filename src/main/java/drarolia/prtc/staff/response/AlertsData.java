package drarolia.prtc.staff.response;

/**
 * One count of an alert type: its code and its value for the period asked.
 */
public class AlertsData {
    private String code;
    private String value;

    public String getCode() {
        return code;
    }

    public String getValue() {
        return value;
    }
}
