package drarolia.prtc.staff.response;

/**
 * The outcome of asking for a password-reset OTP by e-mail.
 */
public class VerifyEmailPOJO extends DeleteRotationResponse {
}
