/*
 * Binds DriverRouteViewHolder's five view fields, four TextViews and the via-point
 * DynamicLinearlayout, to views found by id in the row view. findRequiredViewAsType throws when an
 * id is missing or its view has another type, so the row layout must provide all five. unbind sets
 * every field back to null and clears the stored target. A second unbind throws
 * IllegalStateException instead of being ignored.
 */
package com.mf0523.mts.ui.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mf0523.mts.R;
import com.mf0523.mts.support.widget.DynamicLinearlayout;

public class DriverRouteViewHolder_ViewBinding implements Unbinder {
  /**
   * Null after unbind. The repeat-unbind check relies on that.
   */
  private DriverRouteViewHolder target;

  @UiThread
  public DriverRouteViewHolder_ViewBinding(DriverRouteViewHolder target, View source) {
    this.target = target;

    target.routeName = Utils.findRequiredViewAsType(source, R.id.route_name, "field 'routeName'", TextView.class);
    target.routeSeatCount = Utils.findRequiredViewAsType(source, R.id.route_seat_count, "field 'routeSeatCount'", TextView.class);
    target.routeDriverName = Utils.findRequiredViewAsType(source, R.id.route_driver_name, "field 'routeDriverName'", TextView.class);
    target.routePrice = Utils.findRequiredViewAsType(source, R.id.route_price, "field 'routePrice'", TextView.class);
    target.routePointList = Utils.findRequiredViewAsType(source, R.id.route_point_list, "field 'routePointList'", DynamicLinearlayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DriverRouteViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.routeName = null;
    target.routeSeatCount = null;
    target.routeDriverName = null;
    target.routePrice = null;
    target.routePointList = null;
  }
}
