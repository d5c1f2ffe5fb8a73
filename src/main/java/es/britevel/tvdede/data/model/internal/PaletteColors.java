/*
 * Two colour ints, one for the status bar and one for the toolbar. The constructor fixes them,
 * since there are no setters. Serializable, so they can be passed in a Bundle.
 */
package es.britevel.tvdede.data.model.internal;

import java.io.Serializable;

public class PaletteColors implements Serializable {
    private int statusBarColor;
    private int toolbarBackgroundColor;

    public PaletteColors(int statusBarColor, int toolbarBackgroundColor) {
        this.statusBarColor = statusBarColor;
        this.toolbarBackgroundColor = toolbarBackgroundColor;
    }

    public int getStatusBarColor() {
        return statusBarColor;
    }

    public int getToolbarBackgroundColor() {
        return toolbarBackgroundColor;
    }
}
