// Stand-in for SmartTable (com.bin.david.form.data.format.bg.BaseCellBackgroundFormat): a cell's background colour from its cell info.
package com.bin.david.form.data.format.bg;

public abstract class BaseCellBackgroundFormat<T> {
    public abstract int getBackGroundColor(T t);
}
