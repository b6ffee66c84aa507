/*
 * Test helpers that work on a laid-out view tree. shot draws it into a PNG, dump lists each shown
 * view with its place and size, and faults collects shown controls and texts that are 0 px or off
 * the screen; assertFits fails with those faults and the dump. tap checks that a view is shown and
 * sized, scrolls it into view, sends a down and an up at its centre through the root view, and
 * learns that the click happened from the accessibility event the view sends. Every walk over the
 * tree skips a view that is not shown, together with all its children.
 */
package org.selvivik.teahouse;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.AbsListView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Where a shown window's views sit on the phone's screen, a picture of it, and taps at a view's place. */
final class Screens {
    private Screens() {
    }

    /** Saves a picture of the window as it is laid out, as target/screens/NAME.png. */
    static void shot(View root, String name) {
        // Math.max(1, ...) is there because Bitmap.createBitmap throws on a width or height of 0,
        // which a window that was never laid out has.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        // Creates target/screens on first use; if the folder is already there, nothing happens.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            // The IOException is wrapped in an unchecked one so that callers don't have to declare
            // it.
            throw new IllegalStateException(e);
        }
    }

    /** One line a shown view: its class, id, place on the screen and text. */
    static String dump(View root) {
        StringBuilder out = new StringBuilder();
        dump(root, "", out);
        return out.toString();
    }

    private static void dump(View v, String indent, StringBuilder out) {
        // A view that is not shown is left out, along with everything under it.
        if (!v.isShown()) return;
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        out.append(indent).append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            try {
                // getResourceEntryName throws a RuntimeException for an id that is not in the
                // resources, and the catch then leaves the line without a name.
                out.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (RuntimeException unnamed) {
                // an id made at run time
            }
        }
        // A line reads, for example, "Button #loginBtn 40,600 280x48", meaning screen x,y followed
        // by width x height.
        out.append(' ').append(at[0]).append(',').append(at[1]).append(' ').append(v.getWidth()).append('x').append(v.getHeight());
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.append(" \"").append(((TextView) v).getText()).append('"');
        out.append('\n');
        if (v instanceof ViewGroup) {
            // Each level down adds two spaces of indent.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), indent + "  ", out);
        }
    }

    /** The shown controls and texts under root that are 0 px, or off a screen that they can't be scrolled into. */
    static List<String> faults(View root) {
        List<String> out = new ArrayList<>();
        faults(root, false, out);
        return out;
    }

    private static void faults(View v, boolean scrolls, List<String> out) {
        if (!v.isShown()) return;
        // A control has to have an id and be clickable, editable or checkable; any non-empty
        // TextView counts as text, id or not.
        boolean control = v.getId() != View.NO_ID && (v.isClickable() || v instanceof EditText || v instanceof CompoundButton);
        boolean text = v instanceof TextView && ((TextView) v).getText().length() > 0;
        if (control || text) {
            String name = v.getClass().getSimpleName() + (text ? " \"" + ((TextView) v).getText() + "\"" : "")
                    + (v.getId() != View.NO_ID && v.getId() > 0 ? " #" + Integer.toHexString(v.getId()) : "");
            int[] at = new int[2];
            v.getLocationOnScreen(at);
            // A size of 0 is reported even inside scrolling containers, but off the screen only
            // outside them, since getGlobalVisibleRect returns false when the view is clipped away
            // completely.
            if (v.getWidth() <= 0 || v.getHeight() <= 0) out.add(name + " is " + v.getWidth() + "x" + v.getHeight() + " px");
            else if (!scrolls && !v.getGlobalVisibleRect(new Rect())) out.add(name + " at " + at[0] + "," + at[1] + " is off the screen");
        }
        if (v instanceof ViewGroup) {
            // Once a scrolling container is passed, inner stays true for every descendant, so list
            // or pager items beyond the visible edge are not reported.
            boolean inner = scrolls || v instanceof ScrollView || v instanceof NestedScrollView || v instanceof HorizontalScrollView
                    || v instanceof AbsListView || v instanceof RecyclerView || v instanceof ViewPager;
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) faults(((ViewGroup) v).getChildAt(i), inner, out);
        }
    }

    /** Fails unless no shown control or text of the window is 0 px or off the screen. */
    static void assertFits(View root) {
        List<String> found = faults(root);
        // The failure message gives the faults first and then the whole dump, so each fault can be
        // placed in the tree.
        assertTrue(found + "\n" + dump(root), found.isEmpty());
    }

    /**
     * Touches the middle of v as a finger would (scrolled into view first, as a user scrolls to it) and
     * fails unless the touch reached v and clicked it.
     */
    static void tap(View v) {
        assertTrue("not shown: " + v, v.isShown());
        if (v.getWidth() <= 0 || v.getHeight() <= 0) fail("0 px: " + v);
        // With immediate set to true, the scrolling parents bring the whole view into sight;
        // idle() then runs any work that the scroll posted.
        v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        Rect visible = new Rect();
        if (!v.getGlobalVisibleRect(visible)) fail("off the screen: " + v + "\n" + dump(v.getRootView()));
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // The centre is in window coordinates, the same ones the root view dispatches touches in:
        // a view at 20,100 that is 200x48 is touched at 120,124.
        float x = at[0] + v.getWidth() / 2f;
        float y = at[1] + v.getHeight() / 2f;
        boolean[] clicked = new boolean[1];
        // The existing delegate is wrapped, not replaced, so its handling keeps running. The flag
        // is set only when v itself sends TYPE_VIEW_CLICKED, which View.performClick does.
        View.AccessibilityDelegate before = v.getAccessibilityDelegate();
        v.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void sendAccessibilityEvent(View host, int eventType) {
                if (eventType == AccessibilityEvent.TYPE_VIEW_CLICKED) clicked[0] = true;
                if (before != null) before.sendAccessibilityEvent(host, eventType);
                else super.sendAccessibilityEvent(host, eventType);
            }
        });
        long down = SystemClock.uptimeMillis();
        View window = v.getRootView();
        MotionEvent press = MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0);
        // The up comes 50 ms after the down at the same point, well under the long-press timeout,
        // so the view takes it as a click.
        MotionEvent lift = MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0);
        window.dispatchTouchEvent(press);
        window.dispatchTouchEvent(lift);
        // Both events are handed back to the MotionEvent pool once they have been dispatched.
        press.recycle();
        lift.recycle();
        // The view posts its click when it gets the up, so the main looper has to run before the
        // flag can be read.
        shadowOf(Looper.getMainLooper()).idle();
        // The delegate is put back before any failure, so the view is left as it was found.
        v.setAccessibilityDelegate(before);
        if (!clicked[0]) fail("a touch at " + (int) x + "," + (int) y + " did not reach " + v + "\n" + dump(window));
    }
}
