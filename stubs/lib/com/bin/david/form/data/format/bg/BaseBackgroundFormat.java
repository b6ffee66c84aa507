// Stand-in for SmartTable (com.bin.david.form.data.format.bg.BaseBackgroundFormat): one background colour.
package com.bin.david.form.data.format.bg;

public class BaseBackgroundFormat {
    private final int backgroundColor;

    public BaseBackgroundFormat(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public int getBackGroundColor() {
        return backgroundColor;
    }
}
