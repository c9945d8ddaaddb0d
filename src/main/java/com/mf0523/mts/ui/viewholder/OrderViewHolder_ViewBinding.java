/*
 * Looks up five required views in an order row and stores them in an OrderViewHolder's fields,
 * then nulls those fields again in unbind. The constructor must run first. Unbind works once per
 * binding: a second call finds target already null and throws.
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

public class OrderViewHolder_ViewBinding implements Unbinder {
  private OrderViewHolder target;

  @UiThread
  public OrderViewHolder_ViewBinding(OrderViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view is not of the requested type,
    // and the quoted text names the field in that error.
    target.mOrderItemTime = Utils.findRequiredViewAsType(source, R.id.order_item_time, "field 'mOrderItemTime'", TextView.class);
    target.mOrderItemSeats = Utils.findRequiredViewAsType(source, R.id.order_item_seats, "field 'mOrderItemSeats'", TextView.class);
    target.mOrderItemVia = Utils.findRequiredViewAsType(source, R.id.order_item_via, "field 'mOrderItemVia'", DynamicLinearlayout.class);
    target.mOrderItemDriverNickname = Utils.findRequiredViewAsType(source, R.id.order_item_driver_nickname, "field 'mOrderItemDriverNickname'", TextView.class);
    target.mOrderItemStatus = Utils.findRequiredViewAsType(source, R.id.order_item_status, "field 'mOrderItemStatus'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderViewHolder target = this.target;
    // Reading target into a local and nulling the field before clearing makes a repeated call
    // reach this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mOrderItemTime = null;
    target.mOrderItemSeats = null;
    target.mOrderItemVia = null;
    target.mOrderItemDriverNickname = null;
    target.mOrderItemStatus = null;
  }
}
