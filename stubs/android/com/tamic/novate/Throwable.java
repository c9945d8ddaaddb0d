/*
 * Stand-in for Novate's com.tamic.novate.Throwable (not served here): the error handed to
 * BaseSubscriber.onError, wrapping the cause with a code (the HTTP status for an unsuccessful
 * answer, NETWORK_ERROR when the request could not be made or read, UNKNOWN otherwise).
 */
package com.tamic.novate;

public class Throwable extends java.lang.Exception {

    public static final int UNKNOWN = 1000;
    public static final int NETWORK_ERROR = 1002;

    private final int code;

    public Throwable(java.lang.Throwable cause, int code) {
        super(cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
