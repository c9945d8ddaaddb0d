/*
 * Stand-in for TimePickerDialog's com.jzxiang.pickerview.data.Type (not served here): the fields the
 * picker shows. Only MONTH_DAY_HOUR_MIN is used by the app.
 */
package com.jzxiang.pickerview.data;

public enum Type {
    MONTH_DAY_HOUR_MIN
}
