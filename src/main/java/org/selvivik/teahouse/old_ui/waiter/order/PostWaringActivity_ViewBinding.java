/*
 * Binds PostWaringActivity's annotated view fields and its add-tag click to one view tree. The
 * constructor looks up each view by id, fails if one is absent or of the wrong class, and stores
 * it in the activity's field. unbind undoes this and may run only once, after which the activity's
 * view fields are null.
 */
package org.selvivik.teahouse.old_ui.waiter.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylevel.library.view.ListViewForScrollView;

import org.selvivik.teahouse.R;

public class PostWaringActivity_ViewBinding implements Unbinder {
  private PostWaringActivity target;

  private View addTagBtnView;

  @UiThread
  public PostWaringActivity_ViewBinding(PostWaringActivity target) {
    // Uses the window's decor view as the search root, so the activity's content must already be
    // set when binding happens.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PostWaringActivity_ViewBinding(final PostWaringActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view has another class, and the
    // message names the field.
    target.tableNameTv = Utils.findRequiredViewAsType(source, R.id.tableNameTv, "field 'tableNameTv'", TextView.class);
    target.itemsList = Utils.findRequiredViewAsType(source, R.id.itemsList, "field 'itemsList'", ListViewForScrollView.class);
    target.moneyTv = Utils.findRequiredViewAsType(source, R.id.moneyTv, "field 'moneyTv'", TextView.class);
    target.tapsRecycle = Utils.findRequiredViewAsType(source, R.id.tapsRecycle, "field 'tapsRecycle'", RecyclerView.class);
    target.descEdit = Utils.findRequiredViewAsType(source, R.id.descEdit, "field 'descEdit'", EditText.class);
    target.nameLabelText = Utils.findRequiredViewAsType(source, R.id.nameLabelText, "field 'nameLabelText'", TextView.class);
    target.serviceTimeLabelText = Utils.findRequiredViewAsType(source, R.id.serviceTimeLabelText, "field 'serviceTimeLabelText'", TextView.class);
    target.serverUpdateTimeLabelText = Utils.findRequiredViewAsType(source, R.id.serverUpdateTimeLabelText, "field 'serverUpdateTimeLabelText'", TextView.class);
    target.nameLabelView = Utils.findRequiredViewAsType(source, R.id.nameLabelView, "field 'nameLabelView'", RelativeLayout.class);
    target.serviceTimeView = Utils.findRequiredViewAsType(source, R.id.serviceTimeView, "field 'serviceTimeView'", RelativeLayout.class);
    target.serverUpdateTimeView = Utils.findRequiredViewAsType(source, R.id.serverUpdateTimeView, "field 'serverUpdateTimeView'", RelativeLayout.class);
    target.reduceLabelText = Utils.findRequiredViewAsType(source, R.id.reduceLabelText, "field 'reduceLabelText'", EditText.class);
    target.reduceView = Utils.findRequiredViewAsType(source, R.id.reduceView, "field 'reduceView'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.addTagBtn, "method 'onViewClicked'");
    // Kept so that unbind can detach the listener later.
    addTagBtnView = view;
    // The debouncing listener drops repeated clicks delivered in quick succession, so a fast
    // double tap opens TapActivity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    PostWaringActivity target = this.target;
    // A second call throws instead of running twice; clearing target right after the check is what
    // makes that work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tableNameTv = null;
    target.itemsList = null;
    target.moneyTv = null;
    target.tapsRecycle = null;
    target.descEdit = null;
    target.nameLabelText = null;
    target.serviceTimeLabelText = null;
    target.serverUpdateTimeLabelText = null;
    target.nameLabelView = null;
    target.serviceTimeView = null;
    target.serverUpdateTimeView = null;
    target.reduceLabelText = null;
    target.reduceView = null;

    // The listener is removed before the reference is dropped, so the button no longer calls into
    // the activity.
    addTagBtnView.setOnClickListener(null);
    addTagBtnView = null;
  }
}
