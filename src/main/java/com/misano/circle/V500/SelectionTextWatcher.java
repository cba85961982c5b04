/*
 * Text watcher that keeps the cursor at the end of its edit field: after each change, when the
 * trimmed text is longer than one character, it moves the selection to the end of the full text.
 */
package com.misano.circle.V500;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

class SelectionTextWatcher implements TextWatcher {
    final YueTaDialogManager manager;
    private EditText editText;

    public SelectionTextWatcher(YueTaDialogManager manager, EditText editText) {
        this.manager = manager;
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // 光标移到末尾
        if (s != null && s.toString().trim().length() > 1) {
            // The length check uses the trimmed text but the cursor goes to the untrimmed length.
            // For example, typing "50" puts the cursor at 2, while "5" or " 5 " (one character
            // after trimming) leaves the cursor where it is.
            this.editText.setSelection(s.toString().length());
        }

    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
