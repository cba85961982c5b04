// Stands in for the QQ open SDK's com.tencent.tauth.IUiListener (not served by any registry).
// Implemented by the app's QQ share listeners.
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
