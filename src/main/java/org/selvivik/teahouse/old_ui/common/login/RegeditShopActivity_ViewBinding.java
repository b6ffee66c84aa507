/*
 * Binds the registration screen's views into fields of a RegeditShopActivity and sends clicks from
 * its seven clickable views to the activity's single onViewClicked(View) handler, using
 * ButterKnife helpers. The constructor looks up every view under the given root. It stores the
 * references both as individual fields and as four grouped lists, and a required id that cannot be
 * found makes the lookup throw. Each clickable view is also kept in a private field so unbind can
 * detach its listener. unbind may run only once: it nulls the activity's view fields and removes
 * the listeners, and a second call throws IllegalStateException.
 */
package org.selvivik.teahouse.old_ui.common.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.selvivik.teahouse.R;

public class RegeditShopActivity_ViewBinding implements Unbinder {
  /**
   * Activity the bindings were written into; unbind sets it to null, which is how a repeated
   * unbind is detected.
   */
  private RegeditShopActivity target;

  /**
   * The clickable views are held here so unbind can still clear their listeners after the
   * activity's own fields have been nulled; the invite view has no activity field, so this is its
   * only reference.
   */
  private View nextBtnView;
  private View getCodeBtnView;
  private View nextTwoBtnView;
  private View nextThreeBtnView;
  private View doneBtnView;
  private View skipBtnView;
  private View inviteBtnView;

  @UiThread
  public RegeditShopActivity_ViewBinding(RegeditShopActivity target) {
    // Uses the window's decor view as the search root, so every bound id must exist somewhere in
    // the activity's window; create the binding only after the layout has been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegeditShopActivity_ViewBinding(final RegeditShopActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws, naming the field in its message, if the id is absent; the
    // AsType variants also fail when the view is not of the given class.
    target.cir1 = Utils.findRequiredViewAsType(source, R.id.cir1, "field 'cir1'", TextView.class);
    target.line1 = Utils.findRequiredView(source, R.id.line1, "field 'line1'");
    target.cir2 = Utils.findRequiredViewAsType(source, R.id.cir2, "field 'cir2'", TextView.class);
    target.line2 = Utils.findRequiredView(source, R.id.line2, "field 'line2'");
    target.cir3 = Utils.findRequiredViewAsType(source, R.id.cir3, "field 'cir3'", TextView.class);
    target.line3 = Utils.findRequiredView(source, R.id.line3, "field 'line3'");
    target.cir4 = Utils.findRequiredViewAsType(source, R.id.cir4, "field 'cir4'", TextView.class);
    target.label1 = Utils.findRequiredViewAsType(source, R.id.label1, "field 'label1'", TextView.class);
    target.label2 = Utils.findRequiredViewAsType(source, R.id.label2, "field 'label2'", TextView.class);
    target.label3 = Utils.findRequiredViewAsType(source, R.id.label3, "field 'label3'", TextView.class);
    target.label4 = Utils.findRequiredViewAsType(source, R.id.label4, "field 'label4'", TextView.class);
    target.inputName = Utils.findRequiredViewAsType(source, R.id.inputName, "field 'inputName'", EditText.class);
    target.inputAddress = Utils.findRequiredViewAsType(source, R.id.inputAddress, "field 'inputAddress'", EditText.class);
    // The description names both the field and the method because this one lookup serves both; the
    // same view is cast for the field and given the listener.
    view = Utils.findRequiredView(source, R.id.nextBtn, "field 'nextBtn' and method 'onViewClicked'");
    target.nextBtn = Utils.castView(view, R.id.nextBtn, "field 'nextBtn'", Button.class);
    nextBtnView = view;
    // DebouncingOnClickListener ignores clicks that follow too quickly after one it has handled,
    // so a rapid double tap reaches onViewClicked once; every button shares one handler, which
    // must tell them apart by the passed view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.inputPhone = Utils.findRequiredViewAsType(source, R.id.inputPhone, "field 'inputPhone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.getCodeBtn, "field 'getCodeBtn' and method 'onViewClicked'");
    target.getCodeBtn = Utils.castView(view, R.id.getCodeBtn, "field 'getCodeBtn'", Button.class);
    getCodeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.inputCode = Utils.findRequiredViewAsType(source, R.id.inputCode, "field 'inputCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.nextTwoBtn, "field 'nextTwoBtn' and method 'onViewClicked'");
    target.nextTwoBtn = Utils.castView(view, R.id.nextTwoBtn, "field 'nextTwoBtn'", Button.class);
    nextTwoBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.inputPass = Utils.findRequiredViewAsType(source, R.id.inputPass, "field 'inputPass'", EditText.class);
    target.inputRepeatPass = Utils.findRequiredViewAsType(source, R.id.inputRepeatPass, "field 'inputRepeatPass'", EditText.class);
    view = Utils.findRequiredView(source, R.id.nextThreeBtn, "field 'nextThreeBtn' and method 'onViewClicked'");
    target.nextThreeBtn = Utils.castView(view, R.id.nextThreeBtn, "field 'nextThreeBtn'", Button.class);
    nextThreeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.doneBtn, "field 'doneBtn' and method 'onViewClicked'");
    target.doneBtn = Utils.castView(view, R.id.doneBtn, "field 'doneBtn'", Button.class);
    doneBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.skipBtn, "field 'skipBtn' and method 'onViewClicked'");
    // Unlike the other buttons, skipBtn is cast to TextView, so the layout may use any TextView
    // subclass for it.
    target.skipBtn = Utils.castView(view, R.id.skipBtn, "field 'skipBtn'", TextView.class);
    skipBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.pageOne = Utils.findRequiredView(source, R.id.pageOne, "field 'pageOne'");
    target.pageTwo = Utils.findRequiredView(source, R.id.pageTwo, "field 'pageTwo'");
    target.pageThree = Utils.findRequiredView(source, R.id.pageThree, "field 'pageThree'");
    target.pageFour = Utils.findRequiredView(source, R.id.pageFour, "field 'pageFour'");
    // inviteBtn is only wired to the click handler; no activity field receives it.
    view = Utils.findRequiredView(source, R.id.inviteBtn, "method 'onViewClicked'");
    inviteBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.cirViews = Utils.listOf(
        Utils.findRequiredView(source, R.id.cir1, "field 'cirViews'"), 
        Utils.findRequiredView(source, R.id.cir2, "field 'cirViews'"), 
        Utils.findRequiredView(source, R.id.cir3, "field 'cirViews'"), 
        Utils.findRequiredView(source, R.id.cir4, "field 'cirViews'"));
    target.lineViews = Utils.listOf(
        Utils.findRequiredView(source, R.id.line1, "field 'lineViews'"), 
        Utils.findRequiredView(source, R.id.line2, "field 'lineViews'"), 
        Utils.findRequiredView(source, R.id.line3, "field 'lineViews'"));
    target.labelViews = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.label1, "field 'labelViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.label2, "field 'labelViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.label3, "field 'labelViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.label4, "field 'labelViews'", TextView.class));
    target.pageViews = Utils.listOf(
        Utils.findRequiredView(source, R.id.pageOne, "field 'pageViews'"), 
        Utils.findRequiredView(source, R.id.pageTwo, "field 'pageViews'"), 
        Utils.findRequiredView(source, R.id.pageThree, "field 'pageViews'"), 
        Utils.findRequiredView(source, R.id.pageFour, "field 'pageViews'"));
  }

  @Override
  @CallSuper
  public void unbind() {
    RegeditShopActivity target = this.target;
    // Reading into a local first lets the activity's fields be cleared after this.target has
    // already been nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cir1 = null;
    target.line1 = null;
    target.cir2 = null;
    target.line2 = null;
    target.cir3 = null;
    target.line3 = null;
    target.cir4 = null;
    target.label1 = null;
    target.label2 = null;
    target.label3 = null;
    target.label4 = null;
    target.inputName = null;
    target.inputAddress = null;
    target.nextBtn = null;
    target.inputPhone = null;
    target.getCodeBtn = null;
    target.inputCode = null;
    target.nextTwoBtn = null;
    target.inputPass = null;
    target.inputRepeatPass = null;
    target.nextThreeBtn = null;
    target.doneBtn = null;
    target.skipBtn = null;
    target.pageOne = null;
    target.pageTwo = null;
    target.pageThree = null;
    target.pageFour = null;
    target.cirViews = null;
    target.lineViews = null;
    target.labelViews = null;
    target.pageViews = null;

    // Removing the listeners stops the views from holding the anonymous listeners, which capture
    // the activity.
    nextBtnView.setOnClickListener(null);
    nextBtnView = null;
    getCodeBtnView.setOnClickListener(null);
    getCodeBtnView = null;
    nextTwoBtnView.setOnClickListener(null);
    nextTwoBtnView = null;
    nextThreeBtnView.setOnClickListener(null);
    nextThreeBtnView = null;
    doneBtnView.setOnClickListener(null);
    doneBtnView = null;
    skipBtnView.setOnClickListener(null);
    skipBtnView = null;
    inviteBtnView.setOnClickListener(null);
    inviteBtnView = null;
  }
}
