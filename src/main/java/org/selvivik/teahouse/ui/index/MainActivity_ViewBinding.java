/*
 * Wires five clickable views of a MainActivity layout into the activity's fields and clears them
 * again. The constructor finds each view by id, casts it into the matching target field and keeps
 * the raw view in its own field. All five share one listener that forwards to target.onClick.
 * unbind must run at most once; it nulls the target fields and detaches every listener.
 */
package org.selvivik.teahouse.ui.index;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.selvivik.teahouse.R;
import org.selvivik.teahouse.utils.view.MyTabView;

/**
 * ButterKnife binding for MainActivity's three tabs and two free-mode buttons, all of which route
 * their clicks to the target's onClick.
 */
public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View mtvHomeView;

  private View mtvWorkView;

  private View mtvUserView;

  private View freeWorkBtnView;

  private View freeRerutnBtnView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // With no explicit root, views are searched in the whole window decor, so the activity's
    // content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // One listener instance serves all five views. It drops a click that arrives right after
    // another, until the main thread has posted the re-enable.
    DebouncingOnClickListener click = new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    };
    // findRequiredView throws when the id is absent from the layout, and the description string
    // names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.mtvHome, "field 'mtvHome' and method 'onClick'");
    target.mtvHome = Utils.castView(view, R.id.mtvHome, "field 'mtvHome'", MyTabView.class);
    mtvHomeView = view;
    view.setOnClickListener(click);
    view = Utils.findRequiredView(source, R.id.mtvWork, "field 'mtvWork' and method 'onClick'");
    target.mtvWork = Utils.castView(view, R.id.mtvWork, "field 'mtvWork'", MyTabView.class);
    mtvWorkView = view;
    view.setOnClickListener(click);
    view = Utils.findRequiredView(source, R.id.mtvUser, "field 'mtvUser' and method 'onClick'");
    target.mtvUser = Utils.castView(view, R.id.mtvUser, "field 'mtvUser'", MyTabView.class);
    mtvUserView = view;
    view.setOnClickListener(click);
    view = Utils.findRequiredView(source, R.id.freeWorkBtn, "field 'freeWorkBtn' and method 'onClick'");
    target.freeWorkBtn = Utils.castView(view, R.id.freeWorkBtn, "field 'freeWorkBtn'", ImageButton.class);
    freeWorkBtnView = view;
    view.setOnClickListener(click);
    view = Utils.findRequiredView(source, R.id.freeRerutnBtn, "field 'freeRerutnBtn' and method 'onClick'");
    target.freeRerutnBtn = Utils.castView(view, R.id.freeRerutnBtn, "field 'freeRerutnBtn'", ImageButton.class);
    freeRerutnBtnView = view;
    view.setOnClickListener(click);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second call fails here instead of reaching already-null view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mtvHome = null;
    target.mtvWork = null;
    target.mtvUser = null;
    target.freeWorkBtn = null;
    target.freeRerutnBtn = null;

    // Detaching listeners stops each view holding the listener, which captured the activity.
    mtvHomeView.setOnClickListener(null);
    mtvHomeView = null;
    mtvWorkView.setOnClickListener(null);
    mtvWorkView = null;
    mtvUserView.setOnClickListener(null);
    mtvUserView = null;
    freeWorkBtnView.setOnClickListener(null);
    freeWorkBtnView = null;
    freeRerutnBtnView.setOnClickListener(null);
    freeRerutnBtnView = null;
  }
}
