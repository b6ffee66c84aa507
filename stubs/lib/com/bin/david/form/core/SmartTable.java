// Stand-in for SmartTable (com.bin.david.form.core.SmartTable): a scrolling grid of TextViews showing the column titles, then one line per row.
package com.bin.david.form.core;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bin.david.form.data.CellInfo;
import com.bin.david.form.data.column.Column;
import com.bin.david.form.data.style.FontStyle;
import com.bin.david.form.data.table.TableData;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SmartTable<T> extends ScrollView {
    private final TableConfig config = new TableConfig();
    private final LinearLayout table;
    private final List<Column<?>> leaves = new ArrayList<>();
    private TableData<T> tableData;

    public SmartTable(Context context) {
        this(context, null);
    }

    public SmartTable(Context context, AttributeSet attrs) {
        super(context, attrs);
        HorizontalScrollView scroll = new HorizontalScrollView(context);
        table = new LinearLayout(context);
        table.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(table);
        addView(scroll);
    }

    public TableConfig getConfig() {
        return config;
    }

    /**
     * Ignored here, so there is no pinch zoom, which the library offers when zoom is enabled.
     */
    public void setZoom(boolean zoom) {
    }

    public TableData<T> getTableData() {
        return tableData;
    }

    public void setTableData(TableData<T> tableData) {
        this.tableData = tableData;
        table.removeAllViews();
        leaves.clear();
        if (tableData == null) return;
        int depth = 0;
        for (Column<?> c : tableData.getColumns()) depth = Math.max(depth, depth(c));
        List<LinearLayout> titleRows = new ArrayList<>();
        for (int i = 0; i < depth; i++) titleRows.add(row());
        addTitles(tableData.getColumns(), 0, titleRows);
        addRows(tableData.getRows(), 0);
    }

    /** Appends rows below the ones shown. */
    public void addData(List<T> rows, boolean isFoot) {
        // isFoot is ignored and rows always go at the bottom; the library puts them at the top
        // when isFoot is false.
        int start = tableData.getRows().size();
        tableData.getRows().addAll(rows);
        addRows(rows, start);
    }

    private static int depth(Column<?> c) {
        int d = 0;
        for (Column<?> child : c.getChildren()) d = Math.max(d, depth(child));
        return d + 1;
    }

    private static int span(Column<?> c) {
        int n = 0;
        for (Column<?> child : c.getChildren()) n += span(child);
        return Math.max(n, 1);
    }

    private void addTitles(List<? extends Column<?>> columns, int level, List<LinearLayout> rows) {
        int color = config.getColumnTitleBackground() == null ? 0 : config.getColumnTitleBackground().getBackGroundColor();
        for (Column<?> c : columns) {
            cell(rows.get(level), c.getColumnName(), span(c), color);
            if (c.getChildren().isEmpty()) {
                for (int l = level + 1; l < rows.size(); l++) cell(rows.get(l), "", 1, color);
                leaves.add(c);
            } else {
                addTitles(c.getChildren(), level + 1, rows);
            }
        }
    }

    private void addRows(List<T> rows, int start) {
        for (int i = 0; i < rows.size(); i++) {
            LinearLayout line = row();
            CellInfo<T> info = new CellInfo<>();
            info.row = start + i;
            int color = config.getContentCellBackgroundFormat() == null ? 0 : config.getContentCellBackgroundFormat().getBackGroundColor(info);
            for (Column<?> c : leaves) {
                Object value = value(rows.get(i), c.getFieldName());
                cell(line, value == null ? "" : value.toString(), 1, color);
            }
        }
    }

    private static Object value(Object row, String field) {
        if (row instanceof Map) return ((Map<?, ?>) row).get(field);
        for (Class<?> c = row.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(field);
                f.setAccessible(true);
                return f.get(row);
            } catch (ReflectiveOperationException ignored) {
            }
        }
        return null;
    }

    private LinearLayout row() {
        LinearLayout row = new LinearLayout(getContext());
        table.addView(row);
        return row;
    }

    private void cell(LinearLayout row, String text, int span, int color) {
        TextView cell = new TextView(getContext());
        cell.setText(text);
        cell.setGravity(Gravity.CENTER);
        cell.setPadding(8, 12, 8, 12);
        cell.setBackgroundColor(color);
        if (FontStyle.getDefaultTextSize() > 0)
            cell.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontStyle.getDefaultTextSize());
        // Each leaf column is a fixed 96dp wide and a parent spans its leaves' total, so two
        // leaves give 192dp. The library sizes columns to their text instead.
        int width = (int) (96 * getResources().getDisplayMetrics().density);
        row.addView(cell, new LinearLayout.LayoutParams(width * span, LinearLayout.LayoutParams.MATCH_PARENT));
    }
}
