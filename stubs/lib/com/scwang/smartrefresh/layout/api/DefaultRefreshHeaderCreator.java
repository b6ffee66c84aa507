// Stand-in for SmartRefreshLayout's DefaultRefreshHeaderCreator (com.scwang.smartrefresh.layout.api): makes the header of each layout.
package com.scwang.smartrefresh.layout.api;

import android.content.Context;
import android.view.View;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public interface DefaultRefreshHeaderCreator {
    View createRefreshHeader(Context context, SmartRefreshLayout layout);
}
