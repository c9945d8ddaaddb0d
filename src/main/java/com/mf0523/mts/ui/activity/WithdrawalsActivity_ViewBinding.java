/*
 * Connects WithdrawalsActivity's annotated fields to views in the layout and routes clicks on the
 * submit view to onViewClicked. unbind reverses both and may run only once.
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

public class WithdrawalsActivity_ViewBinding implements Unbinder {
  private WithdrawalsActivity target;

  private View view2131231097;

  @UiThread
  public WithdrawalsActivity_ViewBinding(WithdrawalsActivity target) {
    // When no root is given, views are looked up from the window's decor view, so the content
    // layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WithdrawalsActivity_ViewBinding(final WithdrawalsActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has another type, so a layout
    // mismatch fails here rather than later.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", MTSTitleBar.class);
    target.mMoney = Utils.findRequiredViewAsType(source, R.id.money, "field 'mMoney'", EditText.class);
    target.mUserMoney = Utils.findRequiredViewAsType(source, R.id.user_money, "field 'mUserMoney'", TextView.class);
    target.mPayTypeAli = Utils.findRequiredViewAsType(source, R.id.pay_type_ali, "field 'mPayTypeAli'", CheckBox.class);
    target.mPayTypeWx = Utils.findRequiredViewAsType(source, R.id.pay_type_wx, "field 'mPayTypeWx'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.submit, "field 'mSubmit' and method 'onViewClicked'");
    target.mSubmit = Utils.castView(view, R.id.submit, "field 'mSubmit'", TextView.class);
    // The submit view is kept so that unbind can remove its listener.
    view2131231097 = view;
    // The debouncing listener drops rapid repeated clicks, so a quick double tap reaches
    // onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WithdrawalsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first means any later unbind call hits the exception above.
    this.target = null;

    target.mTitle = null;
    target.mMoney = null;
    target.mUserMoney = null;
    target.mPayTypeAli = null;
    target.mPayTypeWx = null;
    target.mSubmit = null;

    view2131231097.setOnClickListener(null);
    view2131231097 = null;
  }
}
