/*
 * Draws a TextView whose left compound drawable and text are shifted together so the pair sits
 * centered horizontally. All three constructors pass straight through to TextView, and the shift
 * is applied to the canvas just before the normal TextView drawing runs.
 */
package com.xxx.sdk.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

public class ExtendTextView extends TextView {

    public ExtendTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ExtendTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExtendTextView(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable[] drawables = getCompoundDrawables();
        if (drawables != null) {
            Drawable left = drawables[0];
            if (left != null) {
                // center the left drawable together with the text horizontally
                float textWidth = getPaint().measureText(getText().toString());
                int drawablePadding = getCompoundDrawablePadding();
                float bodyWidth = textWidth + left.getIntrinsicWidth() + drawablePadding;
                // Shifts the canvas by half the free width. For example, with a view width of 300,
                // text width 100, drawable width 40 and padding 10, bodyWidth is 150 and
                // everything moves right by 75. The text is measured as a single line.
                canvas.translate((getWidth() - bodyWidth) / 2, 0);
            }
        }
        super.onDraw(canvas);
    }
}
