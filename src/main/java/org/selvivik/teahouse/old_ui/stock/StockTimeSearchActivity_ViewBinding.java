/*
 * Binds StockTimeSearchActivity's annotated fields to views found by id under a source view, and
 * sends clicks on its five row buttons to the activity's onClick. Each button is also kept in a
 * field of its own so that unbind can detach its listener. unbind clears the target's view fields
 * and may run only once.
 */
package org.selvivik.teahouse.old_ui.stock;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.selvivik.teahouse.R;

public class StockTimeSearchActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and that null marks the bindings as already cleared.
   */
  private StockTimeSearchActivity target;

  /**
   * Kept only so unbind can remove this view's click listener.
   */
  private View categoryBtnView;

  private View goodsBtnView;

  private View beginTimeBtnView;

  private View endTimeBtnView;

  private View typeBtnView;

  @UiThread
  public StockTimeSearchActivity_ViewBinding(StockTimeSearchActivity target) {
    // The decor view spans the whole window, so any id in the activity's layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StockTimeSearchActivity_ViewBinding(final StockTimeSearchActivity target, View source) {
    this.target = target;

    View view;
    // Fails with a message naming the field if the id is missing or the view is not a TextView.
    target.searchCategoryText = Utils.findRequiredViewAsType(source, R.id.searchCategoryText, "field 'searchCategoryText'", TextView.class);
    // One lookup serves as both the field value and the click source.
    view = Utils.findRequiredView(source, R.id.searchCategoryBtn, "field 'searchCategoryBtn' and method 'onClick'");
    target.searchCategoryBtn = Utils.castView(view, R.id.searchCategoryBtn, "field 'searchCategoryBtn'", RelativeLayout.class);
    categoryBtnView = view;
    // Debouncing suppresses rapid repeated clicks, so one tap opens only one dialog or activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All five buttons share this single onClick, which branches on the view id.
        target.onClick(v);
      }
    });
    target.searchGoodsText = Utils.findRequiredViewAsType(source, R.id.searchGoodsText, "field 'searchGoodsText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.searchGoodsBtn, "field 'searchGoodsBtn' and method 'onClick'");
    target.searchGoodsBtn = Utils.castView(view, R.id.searchGoodsBtn, "field 'searchGoodsBtn'", RelativeLayout.class);
    goodsBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.searchBeginTimeText = Utils.findRequiredViewAsType(source, R.id.searchBeginTimeText, "field 'searchBeginTimeText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.searchBeginTimeBtn, "field 'searchBeginTimeBtn' and method 'onClick'");
    target.searchBeginTimeBtn = Utils.castView(view, R.id.searchBeginTimeBtn, "field 'searchBeginTimeBtn'", RelativeLayout.class);
    beginTimeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.searchEndTimeText = Utils.findRequiredViewAsType(source, R.id.searchEndTimeText, "field 'searchEndTimeText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.searchEndTimeBtn, "field 'searchEndTimeBtn' and method 'onClick'");
    target.searchEndTimeBtn = Utils.castView(view, R.id.searchEndTimeBtn, "field 'searchEndTimeBtn'", RelativeLayout.class);
    endTimeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.searchTypeText = Utils.findRequiredViewAsType(source, R.id.searchTypeText, "field 'searchTypeText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.searchTypeBtn, "field 'searchTypeBtn' and method 'onClick'");
    target.searchTypeBtn = Utils.castView(view, R.id.searchTypeBtn, "field 'searchTypeBtn'", RelativeLayout.class);
    typeBtnView = view;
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
    StockTimeSearchActivity target = this.target;
    // A second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the activity's references to its views.
    target.searchCategoryText = null;
    target.searchCategoryBtn = null;
    target.searchGoodsText = null;
    target.searchGoodsBtn = null;
    target.searchBeginTimeText = null;
    target.searchBeginTimeBtn = null;
    target.searchEndTimeText = null;
    target.searchEndTimeBtn = null;
    target.searchTypeText = null;
    target.searchTypeBtn = null;

    // Removing the listeners ends each view's reference back to the target through its anonymous
    // listener.
    categoryBtnView.setOnClickListener(null);
    categoryBtnView = null;
    goodsBtnView.setOnClickListener(null);
    goodsBtnView = null;
    beginTimeBtnView.setOnClickListener(null);
    beginTimeBtnView = null;
    endTimeBtnView.setOnClickListener(null);
    endTimeBtnView = null;
    typeBtnView.setOnClickListener(null);
    typeBtnView = null;
  }
}
