/*
 * Renders one row holding only the model name. The name view is bound by ButterKnife in bindView
 * after the base class runs, so findView is left empty and updateView expects that binding to be
 * in place.
 */
package com.mf0523.mts.ui.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mf0523.mts.R;
import com.mf0523.mts.entity.ModelEntity;
import com.mf0523.mts.support.base.adapter.MTSViewHolder;

public class ModelViewHolder extends MTSViewHolder<ModelEntity> {

    @BindView(R.id.model_name)
    TextView mModelName;

    @Override
    public void findView(View view) {

    }

    @Override
    public void updateView(ModelEntity data, int position) {

        mModelName.setText(data.getModelName());
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_model;
    }

    @Override
    public void bindView(View view) {
        super.bindView(view);
        // Binds the fields to the row view after super.bindView, which must happen before
        // updateView.
        ButterKnife.bind(this, view);
    }
}
