/*
 * Binds ModelViewHolder's single name field by id and sets it back to null on unbind. The lookup
 * throws if the id is missing or is not a TextView, and a second unbind throws
 * IllegalStateException.
 */
package com.mf0523.mts.ui.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mf0523.mts.R;

public class ModelViewHolder_ViewBinding implements Unbinder {
  /**
   * Cleared to null by unbind, which marks the binding as released.
   */
  private ModelViewHolder target;

  @UiThread
  public ModelViewHolder_ViewBinding(ModelViewHolder target, View source) {
    this.target = target;

    target.mModelName = Utils.findRequiredViewAsType(source, R.id.model_name, "field 'mModelName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ModelViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mModelName = null;
  }
}
