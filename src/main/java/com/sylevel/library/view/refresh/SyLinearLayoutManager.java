package com.sylevel.library.view.refresh;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * The library's vertical list layout; it measures its rows, so a list with wrap_content height
 * grows with them.
 */
public class SyLinearLayoutManager extends LinearLayoutManager {

    public SyLinearLayoutManager(Context context) {
        super(context);
    }
}
