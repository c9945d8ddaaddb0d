/*
 * Binds ActivitiesViewHolder's image and text fields to views looked up by id in the row view, and
 * sets them back to null on unbind. findRequiredViewAsType throws if either id is missing or has
 * an unexpected view type. Calling unbind a second time throws IllegalStateException.
 */
package com.mf0523.mts.ui.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mf0523.mts.R;

public class ActivitiesViewHolder_ViewBinding implements Unbinder {
  /**
   * Cleared to null by unbind. That null is what the repeat-unbind check looks for.
   */
  private ActivitiesViewHolder target;

  @UiThread
  public ActivitiesViewHolder_ViewBinding(ActivitiesViewHolder target, View source) {
    this.target = target;

    target.itemActivitiesImage = Utils.findRequiredViewAsType(source, R.id.item_activities_image, "field 'itemActivitiesImage'", ImageView.class);
    target.itemActivitiesText = Utils.findRequiredViewAsType(source, R.id.item_activities_text, "field 'itemActivitiesText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivitiesViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemActivitiesImage = null;
    target.itemActivitiesText = null;
  }
}
