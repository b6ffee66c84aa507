/*
 * Connects views in the StatisticalTimeSearchActivity layout to that activity's fields, and sends
 * clicks on the begin-time and end-time buttons to its onClick. The constructor finds each id in
 * the source view and casts it to the field's type. unbind later nulls those fields and detaches
 * the two click listeners. The two view fields keep the button views only so that unbind can reach
 * them again. A binding can be unbound once.
 */
package org.selvivik.teahouse.old_ui.statistical;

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

public class StatisticalTimeSearchActivity_ViewBinding implements Unbinder {
  private StatisticalTimeSearchActivity target;

  /**
   * The begin-time button view, kept so unbind can remove its click listener.
   */
  private View view2131297160;

  /**
   * The end-time button view, kept for the same listener cleanup.
   */
  private View view2131297172;

  /**
   * Searches the activity's window decor view, so the activity's content layout must already be
   * set or the required lookups below fail.
   */
  @UiThread
  public StatisticalTimeSearchActivity_ViewBinding(StatisticalTimeSearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StatisticalTimeSearchActivity_ViewBinding(final StatisticalTimeSearchActivity target,
      View source) {
    this.target = target;

    View view;
    target.searchRadioGroup = Utils.findRequiredViewAsType(source, R.id.searchRadioGroup, "field 'searchRadioGroup'", RadioGroup.class);
    target.searchBeginTimeText = Utils.findRequiredViewAsType(source, R.id.searchBeginTimeText, "field 'searchBeginTimeText'", TextView.class);
    // The lookup and the cast are split because the raw View is also stored for unbind.
    view = Utils.findRequiredView(source, R.id.searchBeginTimeBtn, "field 'searchBeginTimeBtn' and method 'onClick'");
    target.searchBeginTimeBtn = Utils.castView(view, R.id.searchBeginTimeBtn, "field 'searchBeginTimeBtn'", RelativeLayout.class);
    view2131297160 = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a fast double tap
    // reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.searchEndTimeText = Utils.findRequiredViewAsType(source, R.id.searchEndTimeText, "field 'searchEndTimeText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.searchEndTimeBtn, "field 'searchEndTimeBtn' and method 'onClick'");
    target.searchEndTimeBtn = Utils.castView(view, R.id.searchEndTimeBtn, "field 'searchEndTimeBtn'", RelativeLayout.class);
    view2131297172 = view;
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
    target.searchDuty = Utils.findRequiredViewAsType(source, R.id.searchDuty, "field 'searchDuty'", RadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StatisticalTimeSearchActivity target = this.target;
    // target is nulled straight after this check, so a second unbind call throws instead of
    // running twice.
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
    target.searchDuty = null;

    // Removing the listeners drops the anonymous listeners' captured reference to the activity.
    view2131297160.setOnClickListener(null);
    view2131297160 = null;
    view2131297172.setOnClickListener(null);
    view2131297172 = null;
  }
}
