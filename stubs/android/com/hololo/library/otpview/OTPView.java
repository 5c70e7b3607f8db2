/*
 * Stand-in for the OTPView library (com.hololo.library.otpview), which no registry serves.
 * Only the members the app calls: a digit field that tells its listener when all 4 digits are in.
 */
package com.hololo.library.otpview;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * A numeric text field capped at four characters that hands its whole text to the listener each
 * time an edit leaves exactly four.
 */
public class OTPView extends AppCompatEditText {
    public static final int LENGTH = 4;
    private OTPListener listener;

    public OTPView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        setHint("OTP");
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (listener != null && s.length() == LENGTH) {
                    listener.otpFinished(s.toString());
                }
            }
        });
    }

    public void setListener(OTPListener listener) {
        this.listener = listener;
    }

    public String getOtp() {
        return String.valueOf(getText());
    }
}
