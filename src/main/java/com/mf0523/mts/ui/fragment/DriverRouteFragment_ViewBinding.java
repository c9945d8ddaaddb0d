/*
 * Looks up DriverRouteFragment's list and load-state views in the given root and assigns them to
 * its fields. unbind nulls them and may run only once.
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

public class DriverRouteFragment_ViewBinding implements Unbinder {
  private DriverRouteFragment target;

  @UiThread
  public DriverRouteFragment_ViewBinding(DriverRouteFragment target, View source) {
    this.target = target;

    // Both lookups throw if the id is missing or the view has another type.
    target.mDriverRoutesList = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'mDriverRoutesList'", XRecyclerView.class);
    target.mLoadDataLayout = Utils.findRequiredViewAsType(source, R.id.load_data_layout, "field 'mLoadDataLayout'", LoadDataLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DriverRouteFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind call throw.
    this.target = null;

    target.mDriverRoutesList = null;
    target.mLoadDataLayout = null;
  }
}
