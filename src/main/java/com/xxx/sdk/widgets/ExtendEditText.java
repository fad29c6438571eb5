/*
 * An EditText that can hand the focus to another given field when its editor action fires.
 */
package com.xxx.sdk.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

public class ExtendEditText extends EditText {

    public ExtendEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // the IME's "next" action or the enter key moves the focus to the next field
    public void setnextedit(final EditText next) {
        setImeOptions(EditorInfo.IME_ACTION_NEXT);
        setOnEditorActionListener(new OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A soft-keyboard action arrives with a null event, while the enter key sends both
                // down and up. Acting only on null or down moves the focus once. Returning true
                // consumes every action.
                if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                    next.requestFocus();
                }
                return true;
            }
        });
    }
}
