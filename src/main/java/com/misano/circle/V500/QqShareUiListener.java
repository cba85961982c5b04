/*
 * Turns the QQ SDK's share callback into a success report: handleResult sends ShareChannel.QQ to
 * the helper's reportShare only when the reply's ret is "0". Errors and cancels report nothing.
 * shareToQq and shareToQzone both use this listener, so Qzone successes are reported under the QQ
 * channel too.
 */
package com.misano.circle.V500;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

class QqShareUiListener implements IUiListener {
    final ShareHelper shareHelper;

    QqShareUiListener(ShareHelper shareHelper) {
        this.shareHelper = shareHelper;
    }

    /**
     * Only ret "0" counts as success. A missing or null ret leaves the result empty, so nothing is
     * reported.
     */
    protected void handleResult(JSONObject obj) {
        // Any exception thrown here, from reading the JSON or from reportShare, is swallowed, so
        // that reply reports nothing.
        try {
            String result = "";
            if (obj != null && !obj.isNull("ret")) {
                result = obj.getString("ret");
            }

            if (result != null && result.equals("0")) {

                shareHelper.reportShare(ShareChannel.QQ.getValue());
            }

        } catch (Exception e) {

        }
    }

    @Override
    public void onComplete(Object response) {
        handleResult((JSONObject) response);
    }

    @Override
    public void onError(UiError e) {

    }

    @Override
    public void onCancel() {

    }
}
