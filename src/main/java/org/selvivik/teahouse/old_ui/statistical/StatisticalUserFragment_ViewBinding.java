/*
 * Binds the fragment's list and refresh-layout fields to views inside the given source view.
 * unbind nulls both fields so the fragment holds no views after teardown, and a second unbind
 * throws IllegalStateException.
 */
package org.selvivik.teahouse.old_ui.statistical;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.selvivik.teahouse.R;

public class StatisticalUserFragment_ViewBinding implements Unbinder {
  private StatisticalUserFragment target;

  @UiThread
  public StatisticalUserFragment_ViewBinding(StatisticalUserFragment target, View source) {
    this.target = target;

    // Both ids are required: a missing view makes binding throw instead of leaving the field null.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mListView'", ListView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StatisticalUserFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.mRefreshLayout = null;
  }
}
