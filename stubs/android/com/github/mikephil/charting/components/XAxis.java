/*
 * Stand-in for MPAndroidChart's XAxis (com.github.mikephil.charting.components), which no registry
 * serves. The app only declares a field of this type.
 */
package com.github.mikephil.charting.components;

public class XAxis {
}
