/*
 * A TextWatcher that cuts an EditText back to maxLen characters after any edit that overflows it,
 * keeps the cursor as near as it can and shows a short toast.
 */
package com.zenrelin.lebang.utils;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Keeps an input to at most maxLen characters: longer text is cut back, the cursor kept in
 * place, and the user told.
 */
public class MaxLengthWatcher implements TextWatcher {

    private final int maxLen;
    private final EditText editText;
    private final Context context;

    public MaxLengthWatcher(int maxLen, EditText editText, Context context) {
        this.maxLen = maxLen;
        this.editText = editText;
        this.context = context;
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
            // Read before setText, which replaces both the text and its selection.
            int selEnd = Selection.getSelectionEnd(s);
            // When this watcher is attached to editText, setText re-enters afterTextChanged; the
            // length is then exactly maxLen, so the branch is skipped and the recursion stops.
            editText.setText(s.subSequence(0, maxLen));
            Editable text = editText.getText();
            // Clamped to the new length: with maxLen 10 and a paste leaving the cursor at 12, it
            // lands at 10.
            Selection.setSelection(text, Math.min(selEnd, text.length()));
            Toast.makeText(context, "超出最大可输入长度", Toast.LENGTH_SHORT).show();
        }
    }
}
