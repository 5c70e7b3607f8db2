/*
 * Stand-in for the TSnackbar library (com.androidadvance.topsnackbar), which no registry serves.
 * Only the members the app calls; the work is handed on to material's Snackbar.
 */
package com.androidadvance.topsnackbar;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

public class TSnackbar {
    public static final int LENGTH_SHORT = Snackbar.LENGTH_SHORT;
    public static final int LENGTH_LONG = Snackbar.LENGTH_LONG;

    private final Snackbar snackbar;

    private TSnackbar(Snackbar snackbar) {
        this.snackbar = snackbar;
    }

    /** Throws IllegalArgumentException when the view is null or has no parent to show in. */
    public static TSnackbar make(View view, CharSequence text, int duration) {
        return new TSnackbar(Snackbar.make(view, text, duration));
    }

    /** The bar itself; its text view has the id snackbar_text. */
    public View getView() {
        return snackbar.getView();
    }

    public void show() {
        snackbar.show();
    }
}
