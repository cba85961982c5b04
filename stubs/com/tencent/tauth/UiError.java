// Stands in for the QQ open SDK's com.tencent.tauth.UiError (not served by any registry). The app
// only receives it in IUiListener.onError and reads nothing from it; the stand-in Tencent never
// reports an error.
package com.tencent.tauth;

public class UiError {
}
