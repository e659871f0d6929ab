/*
 * Stand-in for MPAndroidChart's Description (com.github.mikephil.charting), which no registry
 * reachable here serves. The app only switches it off, so the stand-in chart draws no description.
 */
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
