/*
 * Text watcher that moves its EditText's cursor to the end of the text as the text changes. Only
 * onTextChanged does any work.
 */
package com.misano.circle.V500;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Edit 光標永在最後
 */
class SelectionTextWatcher2 implements TextWatcher {
	final YuetaController owner;
    private EditText editText;

    public SelectionTextWatcher2(YuetaController tencenter, EditText editText) {
        owner = tencenter;
    
        this.editText = editText;
    }


	@Override
	public void afterTextChanged(Editable s) {
		
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		  if (null != s)
          {
              // The test uses the trimmed length but the cursor goes to the untrimmed length. For
              // example, " 5" (trimmed length 1) leaves the cursor alone, while "12" moves it to
              // 2.
              if (s.toString().trim().length() > 1)
              {
                  editText.setSelection(s.toString().length());
              }
          }
		
	}

}
