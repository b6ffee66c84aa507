/*
 * Binds InviteActivity's views. The constructor finds the invite text field and the two clickable
 * views in the given root and assigns the field. Both click listeners ignore rapid repeat taps and
 * forward to onViewClicked. unbind clears the field and listeners and may run only once, because a
 * second call throws.
 */
package org.selvivik.teahouse.old_ui.common.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.selvivik.teahouse.R;

public class InviteActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; the null check there is what makes a second unbind fail.
   */
  private InviteActivity target;

  private View invitePhoneView;

  private View inviteBtnView;

  @UiThread
  public InviteActivity_ViewBinding(InviteActivity target) {
    // Uses the window's decor view as the root, so it must be called after the activity's content
    // view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InviteActivity_ViewBinding(final InviteActivity target, View source) {
    this.target = target;

    View view;
    // The required lookups throw if the id is missing from the layout, so a layout without these
    // views fails at bind time rather than on click.
    target.inviteText = Utils.findRequiredViewAsType(source, R.id.inviteText, "field 'inviteText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.invitePhone, "method 'onViewClicked'");
    invitePhoneView = view;
    // The debouncing listener drops repeat clicks that arrive before the previous one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.inviteBtn, "method 'onViewClicked'");
    inviteBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InviteActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inviteText = null;

    // Removing the listeners stops these views from keeping a reference to the activity after
    // unbinding.
    invitePhoneView.setOnClickListener(null);
    invitePhoneView = null;
    inviteBtnView.setOnClickListener(null);
    inviteBtnView = null;
  }
}
