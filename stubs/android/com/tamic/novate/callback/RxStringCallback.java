/*
 * Stand-in for Novate's callback.RxStringCallback (not served here): the callback shape that the
 * repo's RxUpLoadCallback extends, with the text result, the error and the cancellation of a
 * tagged request.
 */
package com.tamic.novate.callback;

public abstract class RxStringCallback {

    public abstract void onNext(Object tag, String response);

    public abstract void onError(Object tag, com.tamic.novate.Throwable e);

    public abstract void onCancel(Object tag, com.tamic.novate.Throwable e);
}
