// Stand-in for QQ's open SDK (com.tencent.tauth), which no registry here serves: the listener a
// share or login request reports its outcome to.
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
