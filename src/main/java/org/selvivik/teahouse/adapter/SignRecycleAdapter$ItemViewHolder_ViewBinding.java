/*
 * Assigns the avatar, status image and name views of a SignRecycleAdapter.ItemViewHolder from a
 * row view and clears them on unbind. The holder's ButterKnife.bind call creates it.
 */
package org.selvivik.teahouse.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.selvivik.teahouse.R;

public class SignRecycleAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private SignRecycleAdapter.ItemViewHolder target;

  @UiThread
  public SignRecycleAdapter$ItemViewHolder_ViewBinding(SignRecycleAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    // Field names differ from the ids, as with mIvWaiterHead for ivWaiterHead. The lookup throws
    // if the id is absent or the view is not an ImageView.
    target.mIvWaiterHead = Utils.findRequiredViewAsType(source, R.id.ivWaiterHead, "field 'mIvWaiterHead'", ImageView.class);
    target.mIvWaiterStatus = Utils.findRequiredViewAsType(source, R.id.ivWaiterStatus, "field 'mIvWaiterStatus'", ImageView.class);
    target.mTvWaiterName = Utils.findRequiredViewAsType(source, R.id.tvWaiterName, "field 'mTvWaiterName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SignRecycleAdapter.ItemViewHolder target = this.target;
    // A second unbind throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvWaiterHead = null;
    target.mIvWaiterStatus = null;
    target.mTvWaiterName = null;
  }
}
