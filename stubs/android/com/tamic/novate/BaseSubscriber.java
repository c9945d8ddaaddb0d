/*
 * Stand-in for Novate's BaseSubscriber (not served here): receives the result of a Novate request
 * on the main thread, through onNext on success or onError on failure.
 */
package com.tamic.novate;

import android.content.Context;

public abstract class BaseSubscriber<T> {

    protected Context context;

    public BaseSubscriber(Context context) {
        this.context = context;
    }

    public abstract void onError(com.tamic.novate.Throwable e);

    public abstract void onNext(T t);
}
