/*
 * Connects the views of the PlaceOrderActivity layout to that activity's fields and sends their
 * clicks to its onViewClicked method. The constructor looks up each view by ID under a root view.
 * Views the activity keeps are cast to their widget type and stored in its fields. Each clickable
 * view gets a debouncing listener that passes the clicked view to target.onViewClicked, and the
 * view is also kept in this binding so the listener can be removed later. unbind undoes all of it
 * once. A second call throws because the activity reference is already null.
 */
package org.selvivik.teahouse.old_ui.waiter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylevel.library.view.CleanableEditText;
import com.qmuiteam.qmui.layout.QMUILinearLayout;

import org.selvivik.teahouse.R;

/**
 * Holds the activity and the clickable views between binding and unbind; the constructor must
 * finish before unbind is called, since unbind reads every view field without null checks.
 */
public class PlaceOrderActivity_ViewBinding implements Unbinder {
  /**
   * Doubles as the bound flag: non-null from construction until the first unbind, then null for
   * good.
   */
  private PlaceOrderActivity activity;

  /**
   * Every view that received a click listener is kept here, including ivCall, placeOrderDetailBtn,
   * placeOrderDialog, placeDialogClean, barLBtn and placeOrderSearchCloseBtn, which have no
   * activity field and would otherwise be unreachable when listeners are detached.
   */
  private View placeOrderGoodsView;
  private View placeOrderServiceView;
  private View placeOrderSetmealView;
  private View placeOrderSumbitView;
  private View placeDialogViewView;
  private View btnOpenView;
  private View btnReserveOpenView;
  private View btnNoOpenView;
  private View placeOrderSearchBtnView;
  private View llOpenView;
  private View ivCallView;
  private View placeOrderDetailBtnView;
  private View placeOrderDialogView;
  private View placeDialogCleanView;
  private View barLBtnView;
  private View placeOrderSearchCloseBtnView;

  /**
   * Uses the window's decor view as the search root, so the activity's content must already be set
   * or the required lookups below fail.
   */
  @UiThread
  public PlaceOrderActivity_ViewBinding(PlaceOrderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The target parameter is final because each anonymous listener captures it. Each lookup is
   * required: butterknife's Utils throws IllegalStateException when an ID is missing under source
   * or the view has the wrong type, and the quoted description names the field or method in that
   * message.
   */
  @UiThread
  public PlaceOrderActivity_ViewBinding(final PlaceOrderActivity target, View source) {
    this.activity = target;

    // One scratch variable is reused for every view that needs both a field and a listener, before
    // the reference is copied into the matching binding field.
    View view;
    view = Utils.findRequiredView(source, R.id.placeOrderGoods, "field 'placeOrderGoods' and method 'onViewClicked'");
    // castView checks the already found view against RadioButton instead of searching a second
    // time, so one lookup serves both the field and the listener.
    target.placeOrderGoods = Utils.castView(view, R.id.placeOrderGoods, "field 'placeOrderGoods'", RadioButton.class);
    placeOrderGoodsView = view;
    // DebouncingOnClickListener drops a further click that arrives before the pending one has been
    // handled, so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All sixteen clickable views share this one handler, so onViewClicked receives the
        // clicked view p0 as its only clue to which control fired.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.placeOrderService, "field 'placeOrderService' and method 'onViewClicked'");
    target.placeOrderService = Utils.castView(view, R.id.placeOrderService, "field 'placeOrderService'", RadioButton.class);
    placeOrderServiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.placeOrderSetmeal, "field 'placeOrderSetmeal' and method 'onViewClicked'");
    target.placeOrderSetmeal = Utils.castView(view, R.id.placeOrderSetmeal, "field 'placeOrderSetmeal'", RadioButton.class);
    placeOrderSetmealView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // For views that only need a field and no listener, findRequiredViewAsType does the lookup and
    // the cast in one step, and the binding does not keep its own reference to them.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.placeOrderPager, "field 'mViewPager'", ViewPager.class);
    target.placeOrderSearchText = Utils.findRequiredViewAsType(source, R.id.placeOrderSearchText, "field 'placeOrderSearchText'", CleanableEditText.class);
    target.searchListView = Utils.findRequiredViewAsType(source, R.id.placeOrderSearchList, "field 'searchListView'", ListView.class);
    target.placeOrderSearchView = Utils.findRequiredViewAsType(source, R.id.placeOrderSearchView, "field 'placeOrderSearchView'", LinearLayout.class);
    target.cartImage = Utils.findRequiredViewAsType(source, R.id.cart_image, "field 'cartImage'", ImageView.class);
    // The submit button is bound as a Button; a layout that used a different widget type under
    // placeOrderSumbit would fail the cast here at construction time.
    view = Utils.findRequiredView(source, R.id.placeOrderSumbit, "field 'placeOrderSumbit' and method 'onViewClicked'");
    target.placeOrderSumbit = Utils.castView(view, R.id.placeOrderSumbit, "field 'placeOrderSumbit'", Button.class);
    placeOrderSumbitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.placeDialogLabel = Utils.findRequiredViewAsType(source, R.id.placeDialogLabel, "field 'placeDialogLabel'", TextView.class);
    target.placeDialogAmountLabel = Utils.findRequiredViewAsType(source, R.id.placeDialogAmountLabel, "field 'placeDialogAmountLabel'", TextView.class);
    target.mDialogList = Utils.findRequiredViewAsType(source, R.id.placeDialogList, "field 'mDialogList'", ListView.class);
    target.placeDialogCenter = Utils.findRequiredViewAsType(source, R.id.placeDialogCenter, "field 'placeDialogCenter'", LinearLayout.class);
    // placeDialogView is both stored and clickable, so a tap on this layout itself also reaches
    // onViewClicked.
    view = Utils.findRequiredView(source, R.id.placeDialogView, "field 'placeDialogView' and method 'onViewClicked'");
    target.placeDialogView = Utils.castView(view, R.id.placeDialogView, "field 'placeDialogView'", RelativeLayout.class);
    placeDialogViewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnOpen, "field 'btnOpen' and method 'onViewClicked'");
    target.btnOpen = Utils.castView(view, R.id.btnOpen, "field 'btnOpen'", Button.class);
    btnOpenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnReserveOpen, "field 'btnReserveOpen' and method 'onViewClicked'");
    target.btnReserveOpen = Utils.castView(view, R.id.btnReserveOpen, "field 'btnReserveOpen'", Button.class);
    btnReserveOpenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnNoOpen, "field 'btnNoOpen' and method 'onViewClicked'");
    target.btnNoOpen = Utils.castView(view, R.id.btnNoOpen, "field 'btnNoOpen'", Button.class);
    btnNoOpenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.placeOrderSearchBtn, "field 'placeOrderSearchBtn' and method 'onViewClicked'");
    target.placeOrderSearchBtn = Utils.castView(view, R.id.placeOrderSearchBtn, "field 'placeOrderSearchBtn'", Button.class);
    placeOrderSearchBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llOpen, "field 'llOpen' and method 'onViewClicked'");
    target.llOpen = Utils.castView(view, R.id.llOpen, "field 'llOpen'", LinearLayout.class);
    llOpenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The reservation views are bound as fields only; clicks in this area reach the activity
    // through llOpen and ivCall.
    target.tvReservePeople = Utils.findRequiredViewAsType(source, R.id.tvReservePeople, "field 'tvReservePeople'", TextView.class);
    target.tvReservePhone = Utils.findRequiredViewAsType(source, R.id.tvReservePhone, "field 'tvReservePhone'", TextView.class);
    target.llReserveOpenView = Utils.findRequiredViewAsType(source, R.id.llReserveOpenView, "field 'llReserveOpenView'", QMUILinearLayout.class);
    // Click-only binding: the activity has no field for ivCall, so the description mentions just
    // the method.
    view = Utils.findRequiredView(source, R.id.ivCall, "method 'onViewClicked'");
    ivCallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.placeOrderDetailBtn, "method 'onViewClicked'");
    placeOrderDetailBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.placeOrderDialog, "method 'onViewClicked'");
    placeOrderDialogView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.placeDialogClean, "method 'onViewClicked'");
    placeDialogCleanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.barLBtn, "method 'onViewClicked'");
    barLBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.placeOrderSearchCloseBtn, "method 'onViewClicked'");
    placeOrderSearchCloseBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Subclasses that override unbind must call this implementation, or the activity fields and
   * listeners stay attached.
   */
  @Override
  @CallSuper
  public void unbind() {
    PlaceOrderActivity target = this.activity;
    // A repeated unbind fails fast rather than calling setOnClickListener on view fields that are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The activity reference is dropped first and the local copy is used for the remaining work,
    // so the bound state is marked cleared from this point.
    this.activity = null;

    // Nulls every widget field set in the constructor so the activity holds no view references
    // after unbinding; the six click-only views had no field, so none is cleared for them.
    target.placeOrderGoods = null;
    target.placeOrderService = null;
    target.placeOrderSetmeal = null;
    target.mViewPager = null;
    target.placeOrderSearchText = null;
    target.searchListView = null;
    target.placeOrderSearchView = null;
    target.cartImage = null;
    target.placeOrderSumbit = null;
    target.placeDialogLabel = null;
    target.placeDialogAmountLabel = null;
    target.mDialogList = null;
    target.placeDialogCenter = null;
    target.placeDialogView = null;
    target.btnOpen = null;
    target.btnReserveOpen = null;
    target.btnNoOpen = null;
    target.placeOrderSearchBtn = null;
    target.llOpen = null;
    target.tvReservePeople = null;
    target.tvReservePhone = null;
    target.llReserveOpenView = null;

    // Each listener is detached before its field is nulled, because the listener holds the
    // activity; the view is reachable only through this field at that point.
    placeOrderGoodsView.setOnClickListener(null);
    placeOrderGoodsView = null;
    placeOrderServiceView.setOnClickListener(null);
    placeOrderServiceView = null;
    placeOrderSetmealView.setOnClickListener(null);
    placeOrderSetmealView = null;
    placeOrderSumbitView.setOnClickListener(null);
    placeOrderSumbitView = null;
    placeDialogViewView.setOnClickListener(null);
    placeDialogViewView = null;
    btnOpenView.setOnClickListener(null);
    btnOpenView = null;
    btnReserveOpenView.setOnClickListener(null);
    btnReserveOpenView = null;
    btnNoOpenView.setOnClickListener(null);
    btnNoOpenView = null;
    placeOrderSearchBtnView.setOnClickListener(null);
    placeOrderSearchBtnView = null;
    llOpenView.setOnClickListener(null);
    llOpenView = null;
    ivCallView.setOnClickListener(null);
    ivCallView = null;
    placeOrderDetailBtnView.setOnClickListener(null);
    placeOrderDetailBtnView = null;
    placeOrderDialogView.setOnClickListener(null);
    placeOrderDialogView = null;
    placeDialogCleanView.setOnClickListener(null);
    placeDialogCleanView = null;
    barLBtnView.setOnClickListener(null);
    barLBtnView = null;
    placeOrderSearchCloseBtnView.setOnClickListener(null);
    placeOrderSearchCloseBtnView = null;
  }
}
