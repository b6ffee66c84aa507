/*
 * Binds ReportTimeActivity's annotated view fields and routes clicks on both date buttons to its
 * onClick, then undoes all of it in unbind. The single-argument constructor binds against the
 * activity's window decor view. The two-argument constructor takes any root view. Each lookup is
 * required, so a missing id or a view of the wrong class throws with the quoted field name.
 * Binding must happen before the activity touches these fields, and unbind may run only once.
 */
package org.selvivik.teahouse.old_ui.report;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.selvivik.teahouse.R;

public class ReportTimeActivity_ViewBinding implements Unbinder {
  private ReportTimeActivity target;

  /**
   * The two button views are kept so unbind can detach their listeners after the target's fields
   * are cleared.
   */
  private View searchBeginTimeBtnView;

  private View searchEndTimeBtnView;

  @UiThread
  public ReportTimeActivity_ViewBinding(ReportTimeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReportTimeActivity_ViewBinding(final ReportTimeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType finds and casts in one step; the quoted text names the field in any
    // error.
    target.searchRadioGroup = Utils.findRequiredViewAsType(source, R.id.searchRadioGroup, "field 'searchRadioGroup'", RadioGroup.class);
    target.searchBeginTimeText = Utils.findRequiredViewAsType(source, R.id.searchBeginTimeText, "field 'searchBeginTimeText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.searchBeginTimeBtn, "field 'searchBeginTimeBtn' and method 'onClick'");
    target.searchBeginTimeBtn = Utils.castView(view, R.id.searchBeginTimeBtn, "field 'searchBeginTimeBtn'", RelativeLayout.class);
    searchBeginTimeBtnView = view;
    // DebouncingOnClickListener from ButterKnife drops rapid repeat clicks, so one tap opens only
    // one date dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.searchEndTimeText = Utils.findRequiredViewAsType(source, R.id.searchEndTimeText, "field 'searchEndTimeText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.searchEndTimeBtn, "field 'searchEndTimeBtn' and method 'onClick'");
    target.searchEndTimeBtn = Utils.castView(view, R.id.searchEndTimeBtn, "field 'searchEndTimeBtn'", RelativeLayout.class);
    searchEndTimeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.searchDay = Utils.findRequiredViewAsType(source, R.id.searchDay, "field 'searchDay'", RadioButton.class);
    target.searchWeek = Utils.findRequiredViewAsType(source, R.id.searchWeek, "field 'searchWeek'", RadioButton.class);
    target.searchMonth = Utils.findRequiredViewAsType(source, R.id.searchMonth, "field 'searchMonth'", RadioButton.class);
    target.searchYear = Utils.findRequiredViewAsType(source, R.id.searchYear, "field 'searchYear'", RadioButton.class);
    target.searchTime = Utils.findRequiredViewAsType(source, R.id.searchTime, "field 'searchTime'", RadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReportTimeActivity target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the activity's views be released once bindings are gone.
    target.searchRadioGroup = null;
    target.searchBeginTimeText = null;
    target.searchBeginTimeBtn = null;
    target.searchEndTimeText = null;
    target.searchEndTimeBtn = null;
    target.searchDay = null;
    target.searchWeek = null;
    target.searchMonth = null;
    target.searchYear = null;
    target.searchTime = null;

    searchBeginTimeBtnView.setOnClickListener(null);
    searchBeginTimeBtnView = null;
    searchEndTimeBtnView.setOnClickListener(null);
    searchEndTimeBtnView = null;
  }
}
