// Stand-in for SmartTable (com.bin.david.form.data.CellInfo): which row a content cell is on.
package com.bin.david.form.data;

public class CellInfo<T> {
    public int row;
}
