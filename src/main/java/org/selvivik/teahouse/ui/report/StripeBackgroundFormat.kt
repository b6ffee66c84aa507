/*
 * Gives table cells a background colour by row, striping the table.
 */
package org.selvivik.teahouse.ui.report

import android.graphics.Color

import com.bin.david.form.data.CellInfo
import com.bin.david.form.data.format.bg.BaseCellBackgroundFormat

/**
 * 隔行换色
 */
internal class StripeBackgroundFormat : BaseCellBackgroundFormat<CellInfo<*>>() {
    override fun getBackGroundColor(cellInfo: CellInfo<*>): Int {
        // Odd row indices (1, 3, 5…) get #eeeeee. Even rows, including row 0, return 0.
        if (cellInfo.row % 2 == 1)
            return Color.parseColor("#eeeeee")
        return 0
    }
}
