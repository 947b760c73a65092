// Stand-in for the MPAndroidChart library, which no registry serves (see README).
package com.github.mikephil.charting.components;

/** A chart's description, legend or axis. The stand-in draws no descriptions, legends or labels. */
public class ComponentBase {
    public void setEnabled(boolean enabled) {
        // nothing of it is drawn either way
    }
}
