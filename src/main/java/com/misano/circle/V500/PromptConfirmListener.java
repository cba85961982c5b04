/*
 * Dialog click handler that confirms a pending JavaScript prompt from a WebView, whatever button
 * was pressed.
 */
package com.misano.circle.V500;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;

class PromptConfirmListener implements DialogInterface.OnClickListener {

    final WebPromptHost owner;

    final JsPromptResult promptResult;

    PromptConfirmListener(WebPromptHost owner,JsPromptResult promptResult) {
        this.owner = owner;
        this.promptResult = promptResult;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Releases the waiting prompt; the which argument is not checked, so every button
        // confirms.
        promptResult.confirm();
    }
}
