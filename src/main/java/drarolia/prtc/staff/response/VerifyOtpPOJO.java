package drarolia.prtc.staff.response;

/**
 * The outcome of checking a password-reset OTP.
 */
public class VerifyOtpPOJO extends DeleteRotationResponse {
}
