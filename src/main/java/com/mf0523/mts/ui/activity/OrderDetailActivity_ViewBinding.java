/*
 * Connects each view field of OrderDetailActivity to its view in the layout and sends clicks on
 * the phone icon and the pay button to onViewClicked. The constructor resolves every view from a
 * source view, which defaults to the activity's decor view. It stores the two clickable views so
 * their listeners can be removed later. unbind clears the target, every bound field and both
 * listeners, and can run only once.
 */
package com.mf0523.mts.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mf0523.mts.R;
import com.mf0523.mts.support.widget.DynamicLinearlayout;
import com.mf0523.mts.support.widget.MTSTitleBar;

public class OrderDetailActivity_ViewBinding implements Unbinder {
  private OrderDetailActivity target;

  /**
   * Kept only so unbind can remove the call icon's click listener. The pay button's view is kept
   * in the field below for the same reason.
   */
  private View view2131230786;

  private View view2131230971;

  @UiThread
  public OrderDetailActivity_ViewBinding(OrderDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderDetailActivity_ViewBinding(final OrderDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup is required. A missing id, or a view of a different type, makes Butter Knife
    // throw instead of leaving the field null.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", MTSTitleBar.class);
    target.mRouteStartPoint = Utils.findRequiredViewAsType(source, R.id.route_start_point, "field 'mRouteStartPoint'", TextView.class);
    target.mRouteEndPoint = Utils.findRequiredViewAsType(source, R.id.route_end_point, "field 'mRouteEndPoint'", TextView.class);
    target.mRouteDetailPoints = Utils.findRequiredViewAsType(source, R.id.route_detail_points, "field 'mRouteDetailPoints'", DynamicLinearlayout.class);
    target.mStartTime = Utils.findRequiredViewAsType(source, R.id.start_time, "field 'mStartTime'", TextView.class);
    target.mSeats = Utils.findRequiredViewAsType(source, R.id.seats, "field 'mSeats'", TextView.class);
    target.mDriverName = Utils.findRequiredViewAsType(source, R.id.driver_name, "field 'mDriverName'", TextView.class);
    target.mPrice = Utils.findRequiredViewAsType(source, R.id.price, "field 'mPrice'", TextView.class);
    target.mDriverPhone = Utils.findRequiredViewAsType(source, R.id.driver_phone, "field 'mDriverPhone'", TextView.class);
    // The view is fetched once and then cast, because the same instance must both fill the field
    // and receive the click listener.
    view = Utils.findRequiredView(source, R.id.call_phone, "field 'mCallPhone' and method 'onViewClicked'");
    target.mCallPhone = Utils.castView(view, R.id.call_phone, "field 'mCallPhone'", ImageView.class);
    view2131230786 = view;
    // The debouncing listener drops a second click that arrives while one is still being
    // dispatched, so a double tap runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mCarNumber = Utils.findRequiredViewAsType(source, R.id.car_number, "field 'mCarNumber'", TextView.class);
    target.mCarModel = Utils.findRequiredViewAsType(source, R.id.car_model, "field 'mCarModel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.order_pay_btn, "field 'mOrderPayBtn' and method 'onViewClicked'");
    target.mOrderPayBtn = Utils.castView(view, R.id.order_pay_btn, "field 'mOrderPayBtn'", TextView.class);
    view2131230971 = view;
    // Both clickable views send clicks to the same onViewClicked, which tells them apart by view
    // id.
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
    OrderDetailActivity target = this.target;
    // A second unbind call throws, because the target was set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so this binding no longer refers to the activity
    // even though its fields are reset through the local copy.
    this.target = null;

    target.mTitle = null;
    target.mRouteStartPoint = null;
    target.mRouteEndPoint = null;
    target.mRouteDetailPoints = null;
    target.mStartTime = null;
    target.mSeats = null;
    target.mDriverName = null;
    target.mPrice = null;
    target.mDriverPhone = null;
    target.mCallPhone = null;
    target.mCarNumber = null;
    target.mCarModel = null;
    target.mOrderPayBtn = null;

    // Removing the listeners drops the anonymous classes that refer to the target, so the views no
    // longer point back to the activity.
    view2131230786.setOnClickListener(null);
    view2131230786 = null;
    view2131230971.setOnClickListener(null);
    view2131230971 = null;
  }
}
