// Stand-in for SmartTable (com.bin.david.form.data.column.Column): a column title with either the row field it shows or child columns.
package com.bin.david.form.data.column;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Column<T> {
    private final String columnName;
    private final String fieldName;
    private final List<Column<T>> children;
    private boolean fixed;

    public Column(String columnName, String fieldName) {
        this.columnName = columnName;
        this.fieldName = fieldName;
        children = new ArrayList<>();
    }

    @SafeVarargs
    public Column(String columnName, Column<T>... children) {
        this(columnName, Arrays.asList(children));
    }

    public Column(String columnName, List<Column<T>> children) {
        this.columnName = columnName;
        this.fieldName = null;
        this.children = children;
    }

    public String getColumnName() {
        return columnName;
    }

    public String getFieldName() {
        return fieldName;
    }

    public List<Column<T>> getChildren() {
        return children;
    }

    public boolean isFixed() {
        return fixed;
    }

    /**
     * Stored only: the SmartTable stub doesn't pin fixed columns while scrolling, as the library
     * does.
     */
    public void setFixed(boolean fixed) {
        this.fixed = fixed;
    }
}
