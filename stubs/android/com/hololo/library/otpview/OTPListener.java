/*
 * Stand-in for the OTPView library (com.hololo.library.otpview), which no registry serves:
 * told once the whole code is typed.
 */
package com.hololo.library.otpview;

public interface OTPListener {
    void otpFinished(String otp);
}
