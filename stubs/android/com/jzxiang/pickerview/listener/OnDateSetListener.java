/*
 * Stand-in for TimePickerDialog's com.jzxiang.pickerview.listener.OnDateSetListener (not served
 * here): told the picked time when the sure button is pressed.
 */
package com.jzxiang.pickerview.listener;

import com.jzxiang.pickerview.TimePickerDialog;

public interface OnDateSetListener {
    void onDateSet(TimePickerDialog timePickerView, long millseconds);
}
