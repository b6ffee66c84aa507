// Stand-in for SmartTable (com.bin.david.form.data.table.TableData): the columns and rows a SmartTable shows.
package com.bin.david.form.data.table;

import com.bin.david.form.data.column.Column;

import java.util.ArrayList;
import java.util.List;

public class TableData<T> {
    private final List<T> rows;
    private final List<? extends Column<?>> columns;

    /**
     * tableName is ignored here; SmartTable keeps it.
     */
    public TableData(String tableName, List<T> rows, List<? extends Column<?>> columns) {
        this.rows = new ArrayList<>(rows);
        this.columns = columns;
    }

    public List<T> getRows() {
        return rows;
    }

    public List<? extends Column<?>> getColumns() {
        return columns;
    }
}
