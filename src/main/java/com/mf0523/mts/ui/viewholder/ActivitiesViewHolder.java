/*
 * Renders one activity row: Glide loads the image from the item's URL into the image view, and the
 * description goes into the text view. Views are bound by ButterKnife in bindView, so findView
 * does nothing.
 */
package com.mf0523.mts.ui.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.mf0523.mts.MTSApplication;
import com.mf0523.mts.R;
import com.mf0523.mts.entity.ActivityEntity;
import com.mf0523.mts.support.base.adapter.MTSViewHolder;

public class ActivitiesViewHolder extends MTSViewHolder<ActivityEntity.ListBean> {

    @BindView(R.id.item_activities_image)
    ImageView itemActivitiesImage;

    @BindView(R.id.item_activities_text)
    TextView itemActivitiesText;

    @Override
    public void findView(View view) {

    }

    @Override
    public void updateView(ActivityEntity.ListBean data, int position) {
        // Glide is given the application object, so the load follows the application's lifetime
        // rather than any one screen's lifetime.
        Glide.with(MTSApplication.getInstance()).load(data.getImgUrl()).into(itemActivitiesImage);
        itemActivitiesText.setText(data.getDesc());
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_activity;
    }

    @Override
    public void bindView(View view) {
        super.bindView(view);
        ButterKnife.bind(this, view);
    }
}
