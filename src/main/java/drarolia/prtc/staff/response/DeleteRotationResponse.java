package drarolia.prtc.staff.response;

/**
 * The outcome of a write: type 1 on success, with the server's message.
 */
public class DeleteRotationResponse {
    private long type;
    private String msg;

    public long getType() {
        return type;
    }

    public String getMsg() {
        return msg;
    }
}
