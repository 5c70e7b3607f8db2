package drarolia.prtc.staff.response;

/**
 * The outcome of checking a password-reset OTP.
 */
public class VerifyOtpPOJO {
    private long type;
    private String msg;

    public long getType() {
        return type;
    }

    public String getMsg() {
        return msg;
    }
}
