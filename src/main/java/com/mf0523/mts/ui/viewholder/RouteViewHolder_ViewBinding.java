/*
 * Binds the six views of a route row to a RouteViewHolder's package-private fields and clears them
 * in unbind. Each lookup needs its id present in source with the stated view type, and routeAvatar
 * must be a CircleImageView. The constructor must run before unbind, and unbind works once per
 * binding.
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

import de.hdodenhof.circleimageview.CircleImageView;

public class RouteViewHolder_ViewBinding implements Unbinder {
  private RouteViewHolder target;

  @UiThread
  public RouteViewHolder_ViewBinding(RouteViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is of another type, naming
    // the field from the quoted text.
    target.routeName = Utils.findRequiredViewAsType(source, R.id.route_name, "field 'routeName'", TextView.class);
    target.routeSeatCount = Utils.findRequiredViewAsType(source, R.id.route_seat_count, "field 'routeSeatCount'", TextView.class);
    target.routeAvatar = Utils.findRequiredViewAsType(source, R.id.route_avatar, "field 'routeAvatar'", CircleImageView.class);
    target.routeDriverName = Utils.findRequiredViewAsType(source, R.id.route_driver_name, "field 'routeDriverName'", TextView.class);
    target.routePrice = Utils.findRequiredViewAsType(source, R.id.route_price, "field 'routePrice'", TextView.class);
    target.routePointList = Utils.findRequiredViewAsType(source, R.id.route_point_list, "field 'routePointList'", DynamicLinearlayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RouteViewHolder target = this.target;
    // Nulling target before the fields makes any second call hit this throw rather than clear
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.routeName = null;
    target.routeSeatCount = null;
    target.routeAvatar = null;
    target.routeDriverName = null;
    target.routePrice = null;
    target.routePointList = null;
  }
}
