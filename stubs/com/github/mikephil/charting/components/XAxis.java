/*
 * Stand-in for MPAndroidChart's XAxis (com.github.mikephil.charting), which no registry reachable
 * here serves: the x axis of the stand-in chart, its labels above or below the data.
 */
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
    public enum XAxisPosition {
        TOP, BOTTOM
    }

    private XAxisPosition mPosition = XAxisPosition.TOP;

    public void setPosition(XAxisPosition position) {
        mPosition = position;
    }

    public XAxisPosition getPosition() {
        return mPosition;
    }
}
