/*
 * Connects LogSearchActivity's layout views to its annotated fields and sends clicks to its
 * onClick, then undoes both in unbind. The constructor looks each view up by id under a root view
 * and assigns the fields. It gives the five clickable views a DebouncingOnClickListener that
 * forwards to target.onClick. Those five views are also kept in this object so that unbind can
 * detach their listeners after it nulls every bound field on the activity.
 */
package org.selvivik.teahouse.old_ui.log;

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

/**
 * Implements ButterKnife's Unbinder; an instance holds the activity only until unbind, which can
 * run once.
 */
public class LogSearchActivity_ViewBinding implements Unbinder {
  private LogSearchActivity target;

  /**
   * Clickable views are held here rather than read back from the activity, because three of them
   * have no activity field.
   */
  private View viewSearchBeginTimeBtn;

  private View viewSearchEndTimeBtn;

  private View viewSearchTableBtn;

  private View viewSearchUserBtn;

  private View viewSearchTypeBtn;

  @UiThread
  public LogSearchActivity_ViewBinding(LogSearchActivity target) {
    // Uses the window's decor view as the search root, so ids are looked up across the activity's
    // whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LogSearchActivity_ViewBinding(final LogSearchActivity target, View source) {
    this.target = target;

    View view;
    target.searchRadioGroup = Utils.findRequiredViewAsType(source, R.id.searchRadioGroup, "field 'searchRadioGroup'", RadioGroup.class);
    target.searchBeginTimeText = Utils.findRequiredViewAsType(source, R.id.searchBeginTimeText, "field 'searchBeginTimeText'", TextView.class);
    // The begin and end time buttons are both fields and click targets, so each is found as a
    // plain View, cast for the field, and then given a listener.
    view = Utils.findRequiredView(source, R.id.searchBeginTimeBtn, "field 'searchBeginTimeBtn' and method 'onClick'");
    target.searchBeginTimeBtn = Utils.castView(view, R.id.searchBeginTimeBtn, "field 'searchBeginTimeBtn'", RelativeLayout.class);
    viewSearchBeginTimeBtn = view;
    // The debouncing listener forwards to the single onClick, which dispatches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.searchEndTimeText = Utils.findRequiredViewAsType(source, R.id.searchEndTimeText, "field 'searchEndTimeText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.searchEndTimeBtn, "field 'searchEndTimeBtn' and method 'onClick'");
    target.searchEndTimeBtn = Utils.castView(view, R.id.searchEndTimeBtn, "field 'searchEndTimeBtn'", RelativeLayout.class);
    viewSearchEndTimeBtn = view;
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
    target.searchUserText = Utils.findRequiredViewAsType(source, R.id.searchUserText, "field 'searchUserText'", TextView.class);
    target.searchTypeText = Utils.findRequiredViewAsType(source, R.id.searchTypeText, "field 'searchTypeText'", TextView.class);
    target.searchTableText = Utils.findRequiredViewAsType(source, R.id.searchTableText, "field 'searchTableText'", TextView.class);
    // The table, user and type buttons are only click targets; the activity has no field for them.
    view = Utils.findRequiredView(source, R.id.searchTableBtn, "method 'onClick'");
    viewSearchTableBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.searchUserBtn, "method 'onClick'");
    viewSearchUserBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.searchTypeBtn, "method 'onClick'");
    viewSearchTypeBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading target into a local and clearing the field first makes a second unbind throw instead
    // of nulling again.
    LogSearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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
    target.searchUserText = null;
    target.searchTypeText = null;
    target.searchTableText = null;

    // Listeners are removed so the views no longer reach the activity through target.onClick.
    viewSearchBeginTimeBtn.setOnClickListener(null);
    viewSearchBeginTimeBtn = null;
    viewSearchEndTimeBtn.setOnClickListener(null);
    viewSearchEndTimeBtn = null;
    viewSearchTableBtn.setOnClickListener(null);
    viewSearchTableBtn = null;
    viewSearchUserBtn.setOnClickListener(null);
    viewSearchUserBtn = null;
    viewSearchTypeBtn.setOnClickListener(null);
    viewSearchTypeBtn = null;
  }
}
