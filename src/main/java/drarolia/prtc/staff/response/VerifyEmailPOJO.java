package drarolia.prtc.staff.response;

/**
 * The outcome of asking for a password-reset OTP by e-mail.
 */
public class VerifyEmailPOJO {
    private long type;
    private String msg;

    public long getType() {
        return type;
    }

    public String getMsg() {
        return msg;
    }
}
