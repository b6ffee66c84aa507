/*
 * Forwards swipe-refresh events to a listener that may be null, ignoring them then.
 */
package com.quarovia.library.ui

import android.support.v4.widget.SwipeRefreshLayout

internal class RefreshListenerDelegate(val listener: SwipeRefreshLayout.OnRefreshListener?) : SwipeRefreshLayout.OnRefreshListener {

    override fun onRefresh() {
        listener?.onRefresh()
    }

}
