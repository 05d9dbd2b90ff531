package com.misc.internet;

/**
 * Receives one request's outcome on the main thread: the response body (or its data, as the
 * subscribe call asks) or the failure.
 */
public abstract class DataObserver<T> {

    public abstract void onNext(T value);

    public abstract void onError(Throwable e);
}
