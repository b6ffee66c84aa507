/*
 * Connects the invitation screen to its activity. It fills the activity's inviteText field and
 * sends clicks on the dial and submit views to onViewClicked. The clickable views are kept in
 * fields so that unbind can remove their listeners and clear the activity's field. After that, no
 * reference to the activity is left in the views.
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

public class RegeditInviteActivity_ViewBinding implements Unbinder {
  private RegeditInviteActivity target;

  private View invitePhoneBtn;
  private View inviteBtn;

  @UiThread
  public RegeditInviteActivity_ViewBinding(RegeditInviteActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegeditInviteActivity_ViewBinding(final RegeditInviteActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view is not an EditText; the quoted text names the field
    // in that error.
    target.inviteText = Utils.findRequiredViewAsType(source, R.id.inviteText, "field 'inviteText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.invitePhone, "method 'onViewClicked'");
    invitePhoneBtn = view;
    // DebouncingOnClickListener drops a second click that arrives before the first has been handed
    // on.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.inviteBtn, "method 'onViewClicked'");
    inviteBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Keeps the target in a local before the field is nulled, so that inviteText can still be
    // cleared on it. A second call throws.
    RegeditInviteActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inviteText = null;

    invitePhoneBtn.setOnClickListener(null);
    invitePhoneBtn = null;
    inviteBtn.setOnClickListener(null);
    inviteBtn = null;
  }
}
