/*
 * Keeps the right-hand compound drawable in step with the text. A text watcher shows the clear
 * icon whenever the length is above zero. The touch handler checks each finger lift against the
 * icon's area, and a lift there empties the field. Emptying the field makes the watcher remove the
 * icon again.
 */
package com.sylevel.library.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Text field with a clear button at its right end, shown while it holds text. Tapping the button
 * empties the field.
 */
public class CleanableEditText extends AppCompatEditText {

    private Drawable clearDrawable;

    public CleanableEditText(Context context) {
        this(context, null);
    }

    public CleanableEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public CleanableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        clearDrawable = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        // The icon is scaled to the text: for 16px text its bounds are 24 by 24 px.
        int size = Math.round(getTextSize() * 1.5f);
        clearDrawable.setBounds(0, 0, size, size);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClearButton();
            }
        });
        // Sets the first state for text given in the layout.
        updateClearButton();
    }

    private void updateClearButton() {
        // The left, top and bottom drawables are passed back unchanged, so only the right slot
        // changes.
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawables(drawables[0], drawables[1], length() > 0 ? clearDrawable : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Hit test on the right strip. With a width of 600, right padding of 20 and a 24px icon,
        // any lift at x of 556 or more clears the field.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getPaddingRight() - clearDrawable.getBounds().width()) {
            // The touch is consumed here, so the field does not move its cursor or open the
            // keyboard for that lift.
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
