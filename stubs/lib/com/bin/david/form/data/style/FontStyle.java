// Stand-in for SmartTable (com.bin.david.form.data.style.FontStyle): the default cell text size in pixels.
package com.bin.david.form.data.style;

public class FontStyle {
    private static int defaultTextSize;

    public static int getDefaultTextSize() {
        return defaultTextSize;
    }

    public static void setDefaultTextSize(int size) {
        defaultTextSize = size;
    }
}
