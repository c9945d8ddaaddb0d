/*
 * Stand-in for Android-PickerView's OptionsPickerView (com.bigkoo.pickerview, not served here):
 * instead of a wheel, show() opens a single-choice android.app.AlertDialog of the items (toString),
 * titled with setTitleText, preselected by setSelectOptions (else the first item). The submit
 * button reports the chosen index as options1 (options2 = options3 = 0, v = the submit button);
 * cancel reports nothing.
 * 说明：颜色、字号、联动等外观设置只保存在Builder里，对话框使用系统样式。
 */
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps one flat item list and one remembered index, and show() builds a fresh dialog from them on
 * each call. A submit stores the pick, so the next show() preselects it.
 */
public class OptionsPickerView {

    private final Builder mBuilder;
    private final List<Object> mItems = new ArrayList<>();
    private int mSelected;

    private OptionsPickerView(Builder builder) {
        mBuilder = builder;
    }

    public void setPicker(List<?> items) {
        mItems.clear();
        if (items != null) {
            mItems.addAll(items);
        }
    }

    public void setSelectOptions(int option1) {
        mSelected = option1;
    }

    public void show() {
        String[] labels = new String[mItems.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = String.valueOf(mItems.get(i));
        }
        // An index outside the list, such as 5 with three items, falls back to the first item, or
        // to -1 (nothing checked) when the list is empty.
        int checked = mSelected >= 0 && mSelected < labels.length ? mSelected : (labels.length > 0 ? 0 : -1);
        final int[] choice = {checked};
        AlertDialog dialog = new AlertDialog.Builder(mBuilder.context)
                .setTitle(mBuilder.titleText)
                .setSingleChoiceItems(labels, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        choice[0] = which;
                    }
                })
                .setPositiveButton(mBuilder.submitText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // With an empty list the choice stays -1, so submit only closes the
                        // dialog; a null listener also receives nothing.
                        if (choice[0] >= 0 && mBuilder.listener != null) {
                            mSelected = choice[0];
                            View button = ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE);
                            mBuilder.listener.onOptionsSelect(choice[0], 0, 0, button);
                        }
                    }
                })
                .setNegativeButton(mBuilder.cancelText, null)
                .create();
        dialog.setCanceledOnTouchOutside(mBuilder.outSideCancelable);
        dialog.show();
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private String submitText = "确定";
        private String cancelText = "取消";
        private String titleText;
        private boolean outSideCancelable = true;
        private int subCalSize;
        private int titleSize;
        private int titleColor;
        private int submitColor;
        private int cancelColor;
        private int titleBgColor;
        private int bgColor;
        private int contentTextSize;
        private boolean linkage;
        private boolean centerLabel;
        private boolean dialog;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setSubmitText(String text) {
            submitText = text;
            return this;
        }

        public Builder setCancelText(String text) {
            cancelText = text;
            return this;
        }

        public Builder setTitleText(String text) {
            titleText = text;
            return this;
        }

        public Builder setOutSideCancelable(boolean cancelable) {
            outSideCancelable = cancelable;
            return this;
        }

        public Builder setSubCalSize(int size) {
            subCalSize = size;
            return this;
        }

        public Builder setTitleSize(int size) {
            titleSize = size;
            return this;
        }

        public Builder setTitleColor(int color) {
            titleColor = color;
            return this;
        }

        public Builder setSubmitColor(int color) {
            submitColor = color;
            return this;
        }

        public Builder setCancelColor(int color) {
            cancelColor = color;
            return this;
        }

        public Builder setTitleBgColor(int color) {
            titleBgColor = color;
            return this;
        }

        public Builder setBgColor(int color) {
            bgColor = color;
            return this;
        }

        public Builder setContentTextSize(int size) {
            contentTextSize = size;
            return this;
        }

        public Builder setLinkage(boolean linkage) {
            this.linkage = linkage;
            return this;
        }

        public Builder isCenterLabel(boolean centerLabel) {
            this.centerLabel = centerLabel;
            return this;
        }

        public Builder isDialog(boolean dialog) {
            this.dialog = dialog;
            return this;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }
}
