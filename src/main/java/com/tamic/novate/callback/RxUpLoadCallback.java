/*
 * String callback whose response, error and cancel handlers all do nothing, so every outcome is
 * ignored.
 */
package com.tamic.novate.callback;

public class RxUpLoadCallback extends RxStringCallback {
    @Override
    public void onNext(Object tag, String response) {

    }

    @Override
    public void onError(Object tag, com.tamic.novate.Throwable e) {
    }

    @Override
    public void onCancel(Object tag, com.tamic.novate.Throwable e) {
    }
}
