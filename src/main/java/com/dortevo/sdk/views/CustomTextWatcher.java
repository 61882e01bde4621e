package com.dortevo.sdk.views;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Cuts what is typed or pasted beyond maxLen characters.
 */
public class CustomTextWatcher implements TextWatcher {
    private EditText editText;
    private int maxLen;

    public CustomTextWatcher(EditText editText, int maxLen) {
        this.editText = editText;
        this.maxLen = maxLen;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > maxLen) {
            // delete() runs this watcher again, now within the limit
            s.delete(maxLen, s.length());
            editText.setSelection(s.length());
        }
    }
}
