/*
 * Connects RouteReserveActivity's view fields to views found under a source view. Clicks on the
 * seats, pay and pickup-point views are routed to onViewClicked. Every lookup is required and
 * throws when a view is missing, so construction must happen after the layout is set. unbind
 * reverses the work by nulling every field and detaching the three listeners, and it can run only
 * once.
 */
package com.mf0523.mts.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mf0523.mts.R;
import com.mf0523.mts.support.widget.MTSTitleBar;

public class RouteReserveActivity_ViewBinding implements Unbinder {
  private RouteReserveActivity target;

  /**
   * The clickable views are kept here so unbind can still remove their listeners after the
   * activity's fields are nulled.
   */
  private View viewRouteReserveSeats;
  private View viewRouteReservePay;
  private View viewRouteRidePoint;

  @UiThread
  public RouteReserveActivity_ViewBinding(RouteReserveActivity target) {
    // Uses the activity's decor view as the root for all lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RouteReserveActivity_ViewBinding(final RouteReserveActivity target, View source) {
    this.target = target;

    View view;
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", MTSTitleBar.class);
    target.mRouteReserveName = Utils.findRequiredViewAsType(source, R.id.route_reserve_name, "field 'mRouteReserveName'", EditText.class);
    target.mRouteReservePhone = Utils.findRequiredViewAsType(source, R.id.route_reserve_phone, "field 'mRouteReservePhone'", EditText.class);
    // One lookup serves both the field and the click binding, and the description string names
    // both so an error message identifies them.
    view = Utils.findRequiredView(source, R.id.route_reserve_seats, "field 'mRouteReserveSeats' and method 'onViewClicked'");
    target.mRouteReserveSeats = Utils.castView(view, R.id.route_reserve_seats, "field 'mRouteReserveSeats'", TextView.class);
    viewRouteReserveSeats = view;
    // DebouncingOnClickListener ignores repeated clicks in quick succession, so a double tap does
    // not call onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mRouteReservePrice = Utils.findRequiredViewAsType(source, R.id.route_reserve_price, "field 'mRouteReservePrice'", TextView.class);
    target.mRouteReserveTotalPrice = Utils.findRequiredViewAsType(source, R.id.route_reserve_total_price, "field 'mRouteReserveTotalPrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.route_reserve_pay, "field 'mRouteReservePay' and method 'onViewClicked'");
    target.mRouteReservePay = Utils.castView(view, R.id.route_reserve_pay, "field 'mRouteReservePay'", TextView.class);
    viewRouteReservePay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mPayTypeAli = Utils.findRequiredViewAsType(source, R.id.pay_type_ali, "field 'mPayTypeAli'", CheckBox.class);
    target.mPayTypeWx = Utils.findRequiredViewAsType(source, R.id.pay_type_wx, "field 'mPayTypeWx'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.route_ride_point, "field 'mRouteRidePoint' and method 'onViewClicked'");
    target.mRouteRidePoint = Utils.castView(view, R.id.route_ride_point, "field 'mRouteRidePoint'", TextView.class);
    viewRouteRidePoint = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mPayTypeYue = Utils.findRequiredViewAsType(source, R.id.pay_type_yue, "field 'mPayTypeYue'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RouteReserveActivity target = this.target;
    // A second unbind fails here because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mRouteReserveName = null;
    target.mRouteReservePhone = null;
    target.mRouteReserveSeats = null;
    target.mRouteReservePrice = null;
    target.mRouteReserveTotalPrice = null;
    target.mRouteReservePay = null;
    target.mPayTypeAli = null;
    target.mPayTypeWx = null;
    target.mRouteRidePoint = null;
    target.mPayTypeYue = null;

    // Detaching the listeners drops the anonymous listeners' reference to target.
    viewRouteReserveSeats.setOnClickListener(null);
    viewRouteReserveSeats = null;
    viewRouteReservePay.setOnClickListener(null);
    viewRouteReservePay = null;
    viewRouteRidePoint.setOnClickListener(null);
    viewRouteRidePoint = null;
  }
}
