/*
 * Title bar built from view_title_bar: it inflates the layout into itself, keeps the child views,
 * and at each measure pass makes the back label follow the back icon's visibility.
 */
package com.mf0523.mts.support.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mf0523.mts.R;

/**
 * 说明：通用标题栏：左侧返回图标、居中标题、右侧文字（调用setRightText后才显示）
 */
public class MTSTitleBar extends RelativeLayout {

    private ImageView mBackImage;
    private View mBackLabel;//叠在返回图标上的“返回”文字
    private TextView mTitle;
    private TextView mRightText;

    /**
     * Only the AttributeSet constructor exists, so the bar is created from layout XML or with
     * explicit attributes.
     */
    public MTSTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot true adds the inflated children directly under this RelativeLayout, which
        // the findViewById calls then search.
        LayoutInflater.from(context).inflate(R.layout.view_title_bar, this, true);
        mBackImage = (ImageView) findViewById(R.id.iv_back);
        mBackLabel = findViewById(R.id.tv_back_label);
        mTitle = (TextView) findViewById(R.id.tv_title);
        mRightText = (TextView) findViewById(R.id.tv_right);
        // 布局中未指定背景时使用白色背景
        if (getBackground() == null) {
            setBackgroundColor(Color.WHITE);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 页面隐藏返回图标时（getBackImage().setVisibility），“返回”文字随之隐藏
        if (mBackLabel.getVisibility() != mBackImage.getVisibility()) {
            mBackLabel.setVisibility(mBackImage.getVisibility());
        }
        // The label visibility is synced before super so the children are measured in their final
        // state.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 说明：设置标题
     */
    public void setTitle(String title) {
        mTitle.setText(title);
    }

    /**
     * 说明：返回图标（点击事件由页面设置）
     */
    public ImageView getBackImage() {
        return mBackImage;
    }

    /**
     * 说明：设置并显示右侧文字
     */
    public void setRightText(String text) {
        mRightText.setText(text);
        // Once shown, the right text can be hidden again only through getRightTextView.
        mRightText.setVisibility(View.VISIBLE);
    }

    /**
     * 说明：右侧文字控件，id为R.id.tv_right
     */
    public TextView getRightTextView() {
        return mRightText;
    }
}
