/*
 * Keeps at most one RadioButton checked among all descendants, however deeply they are nested. A
 * hierarchy listener on this layout, and on each nested ViewGroup it reaches, hooks every
 * RadioButton as it is added. The shared check listener records the checked id and walks the whole
 * tree to uncheck the rest. The layout is vertical by default.
 */
package org.selvivik.teahouse.utils.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * RadioGroup whose RadioButtons may sit inside nested layouts: checking one unchecks the others.
 */
public class XRadioGroup extends LinearLayout {

    /**
     * NO_ID while nothing is checked. It is set from the button's id on each check.
     */
    private int checkedId = View.NO_ID;

    private final CompoundButton.OnCheckedChangeListener checkListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton button, boolean isChecked) {
            if (isChecked) {
                checkedId = button.getId();
                // Unchecking the others calls this listener with false for them. Their ids differ
                // from checkedId, so the new id is kept.
                uncheckOthers(XRadioGroup.this, button);
            } else if (checkedId == button.getId()) {
                checkedId = View.NO_ID;
            }
        }
    };

    private final OnHierarchyChangeListener hierarchyListener = new OnHierarchyChangeListener() {
        @Override
        public void onChildViewAdded(View parent, View child) {
            track(child);
        }

        @Override
        public void onChildViewRemoved(View parent, View child) {
        }
    };

    public XRadioGroup(Context context) {
        this(context, null);
    }

    public XRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setOnHierarchyChangeListener(hierarchyListener);
    }

    public int getCheckedRadioButtonId() {
        return checkedId;
    }

    private void track(View view) {
        if (view instanceof RadioButton) {
            RadioButton button = (RadioButton) view;
            button.setOnCheckedChangeListener(checkListener);
            // A button that is already checked when added counts as a fresh check, so it unchecks
            // earlier buttons and becomes the recorded id.
            if (button.isChecked()) {
                checkListener.onCheckedChanged(button, true);
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Watching nested groups as well lets buttons added to them later get hooked too.
            group.setOnHierarchyChangeListener(hierarchyListener);
            for (int i = 0; i < group.getChildCount(); i++) {
                track(group.getChildAt(i));
            }
        }
    }

    private void uncheckOthers(ViewGroup group, CompoundButton checked) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RadioButton && child != checked) {
                ((RadioButton) child).setChecked(false);
            } else if (child instanceof ViewGroup) {
                uncheckOthers((ViewGroup) child, checked);
            }
        }
    }
}
