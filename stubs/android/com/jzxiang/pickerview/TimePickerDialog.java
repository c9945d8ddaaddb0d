/*
 * Stand-in for the TimePickerDialog library (com.jzxiang.pickerview, not served here): a support
 * DialogFragment whose onCreateDialog gives an android.app.AlertDialog with four NumberPickers
 * (month, day, hour, minute, each followed by its unit text). It starts at the current millis and
 * keeps the picked time between the min and max millis (a month/day before the minimum moves to the
 * next year when that fits). The positive (sure) button calls OnDateSetListener with the time in
 * milliseconds; the negative (cancel) button just closes.
 * 说明：主题色、滚轮颜色和字号、循环滚动之外的外观设置不使用。
 */
package com.jzxiang.pickerview;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;

import java.util.Calendar;

public class TimePickerDialog extends DialogFragment {

    private OnDateSetListener mCallBack;
    private String mCancelText = "取消";
    private String mSureText = "确定";
    private String mTitle;
    private String mMonthText = "";
    private String mDayText = "";
    private String mHourText = "";
    private String mMinuteText = "";
    private boolean mCyclic;
    private long mMinMillseconds;
    private long mMaxMillseconds = Long.MAX_VALUE;
    private long mCurrentMillseconds;
    /**
     * The type is stored but never read, so month, day, hour and minute pickers are always built.
     * The library builds the columns that the type names.
     */
    private Type mType = Type.MONTH_DAY_HOUR_MIN;

    private long mSelected;
    private NumberPicker mMonth;
    private NumberPicker mDay;
    private NumberPicker mHour;
    private NumberPicker mMinute;

    public TimePickerDialog() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mSelected = clamp(mCurrentMillseconds > 0 ? mCurrentMillseconds : System.currentTimeMillis());
        LinearLayout row = new LinearLayout(getActivity());
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER);
        mMonth = addPicker(row, 1, 12, mMonthText, Calendar.MONTH);
        mDay = addPicker(row, 1, 31, mDayText, Calendar.DAY_OF_MONTH);
        mHour = addPicker(row, 0, 23, mHourText, Calendar.HOUR_OF_DAY);
        mMinute = addPicker(row, 0, 59, mMinuteText, Calendar.MINUTE);
        showSelected();
        return new AlertDialog.Builder(getActivity())
                .setTitle(mTitle)
                .setView(row)
                .setPositiveButton(mSureText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mCallBack != null) {
                            mCallBack.onDateSet(TimePickerDialog.this, mSelected);
                        }
                    }
                })
                .setNegativeButton(mCancelText, null)
                .create();
    }

    private NumberPicker addPicker(LinearLayout row, int min, int max, String unit, final int field) {
        NumberPicker picker = new NumberPicker(getActivity());
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setWrapSelectorWheel(mCyclic);
        picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                pick(field, newVal);
            }
        });
        row.addView(picker);
        TextView label = new TextView(getActivity());
        label.setText(unit);
        row.addView(label);
        return picker;
    }

    private void pick(int field, int value) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(mSelected);
        if (field == Calendar.MONTH) {
            int day = c.get(Calendar.DAY_OF_MONTH);
            c.set(Calendar.DAY_OF_MONTH, 1);
            c.set(Calendar.MONTH, value - 1);
            c.set(Calendar.DAY_OF_MONTH, Math.min(day, c.getActualMaximum(Calendar.DAY_OF_MONTH)));
        } else if (field == Calendar.DAY_OF_MONTH) {
            c.set(Calendar.DAY_OF_MONTH, Math.min(value, c.getActualMaximum(Calendar.DAY_OF_MONTH)));
        } else {
            c.set(field, value);
        }
        long time = c.getTimeInMillis();
        // 跨年：选的月日早于下限时试试下一年，晚于上限时试试上一年
        if (time < mMinMillseconds) {
            c.add(Calendar.YEAR, 1);
            if (c.getTimeInMillis() <= mMaxMillseconds) {
                time = c.getTimeInMillis();
            }
        } else if (time > mMaxMillseconds) {
            c.add(Calendar.YEAR, -1);
            if (c.getTimeInMillis() >= mMinMillseconds) {
                time = c.getTimeInMillis();
            }
        }
        mSelected = clamp(time);
        showSelected();
    }

    private long clamp(long time) {
        return Math.max(mMinMillseconds, Math.min(mMaxMillseconds, time));
    }

    private void showSelected() {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(mSelected);
        mMonth.setValue(c.get(Calendar.MONTH) + 1);
        mDay.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
        mDay.setValue(c.get(Calendar.DAY_OF_MONTH));
        mHour.setValue(c.get(Calendar.HOUR_OF_DAY));
        mMinute.setValue(c.get(Calendar.MINUTE));
    }

    public static class Builder {
        private final TimePickerDialog mDialog = new TimePickerDialog();

        public Builder setCallBack(OnDateSetListener listener) {
            mDialog.mCallBack = listener;
            return this;
        }

        public Builder setCancelStringId(String text) {
            mDialog.mCancelText = text;
            return this;
        }

        public Builder setSureStringId(String text) {
            mDialog.mSureText = text;
            return this;
        }

        public Builder setTitleStringId(String text) {
            mDialog.mTitle = text;
            return this;
        }

        public Builder setMonthText(String text) {
            mDialog.mMonthText = text;
            return this;
        }

        public Builder setDayText(String text) {
            mDialog.mDayText = text;
            return this;
        }

        public Builder setHourText(String text) {
            mDialog.mHourText = text;
            return this;
        }

        public Builder setMinuteText(String text) {
            mDialog.mMinuteText = text;
            return this;
        }

        public Builder setCyclic(boolean cyclic) {
            mDialog.mCyclic = cyclic;
            return this;
        }

        public Builder setMinMillseconds(long millseconds) {
            mDialog.mMinMillseconds = millseconds;
            return this;
        }

        public Builder setMaxMillseconds(long millseconds) {
            mDialog.mMaxMillseconds = millseconds;
            return this;
        }

        public Builder setCurrentMillseconds(long millseconds) {
            mDialog.mCurrentMillseconds = millseconds;
            return this;
        }

        public Builder setType(Type type) {
            mDialog.mType = type;
            return this;
        }

        public Builder setThemeColor(int color) {
            return this;
        }

        public Builder setWheelItemTextNormalColor(int color) {
            return this;
        }

        public Builder setWheelItemTextSelectorColor(int color) {
            return this;
        }

        public Builder setWheelItemTextSize(int size) {
            return this;
        }

        public TimePickerDialog build() {
            return mDialog;
        }
    }
}
