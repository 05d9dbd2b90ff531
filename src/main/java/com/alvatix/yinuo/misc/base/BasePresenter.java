package com.alvatix.yinuo.misc.base;

import android.arch.lifecycle.ViewModelStoreOwner;

/**
 * Base of every presenter: holds the screen (activity or fragment) between attachView and
 * detachView, so a late callback finds getView() null instead of a destroyed screen.
 */
public abstract class BasePresenter<V extends ViewModelStoreOwner> {
    private V mView;

    public void attachView(V view) {
        mView = view;
    }

    public void detachView() {
        mView = null;
    }

    public V getView() {
        return mView;
    }

    /**
     * Called once the screen's views are set up, to load its first data.
     */
    public abstract void getData();
}
