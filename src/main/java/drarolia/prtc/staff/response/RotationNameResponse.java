package drarolia.prtc.staff.response;

/**
 * The outcome of renaming a rotation.
 */
public class RotationNameResponse {
    private long type;
    private String msg;

    public long getType() {
        return type;
    }

    public String getMsg() {
        return msg;
    }
}
