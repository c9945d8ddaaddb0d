/*
 * Binds PassengerRouteFragment's list and status-layout fields to views looked up by id in the
 * inflated view, and sets them back to null on unbind. findRequiredViewAsType throws if a view is
 * missing or is of the wrong type, so the layout must contain both ids.
 */
package com.mf0523.mts.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ganxin.library.LoadDataLayout;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.mf0523.mts.R;

public class PassengerRouteFragment_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run. That null is what marks the binding as cleared.
   */
  private PassengerRouteFragment target;

  @UiThread
  public PassengerRouteFragment_ViewBinding(PassengerRouteFragment target, View source) {
    this.target = target;

    target.mOrderList = Utils.findRequiredViewAsType(source, R.id.order_list, "field 'mOrderList'", XRecyclerView.class);
    target.mLoadDataLayout = Utils.findRequiredViewAsType(source, R.id.load_data_layout, "field 'mLoadDataLayout'", LoadDataLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PassengerRouteFragment target = this.target;
    // A second unbind is rejected rather than ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mOrderList = null;
    target.mLoadDataLayout = null;
  }
}
