package org.selvivik.teahouse.staff;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.daimajia.swipe.SwipeLayout;

import java.time.Duration;

import android.support.v7.widget.RecyclerView;

import org.selvivik.teahouse.R;
import org.selvivik.teahouse.old_ui.index.FunctionActivity;
import org.selvivik.teahouse.old_ui.index.vip.ContentFragment;
import org.selvivik.teahouse.ui.index.MainActivity;
import com.sylevel.library.ui.OldBaseActivity;

import org.selvivik.teahouse.AppTest;

/** Helpers of the staff area's tests. */
abstract class AreaTest extends AppTest {
    /** Taps the toolbar's first menu item, as the toolbar's own listener does. */
    static void menuOne(OldBaseActivity a) {
        a.onMenuOneClick(a.getMenuOne());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Hands the finished callee's result back to the caller that started it for a result. */
    static void returnTo(Activity caller, Activity callee) {
        shadowOf(caller).receiveResult(callee.getIntent(), shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
    }

    /** openFunction for a tile below the menu's first screen: scrolls the tile list to its end first. */
    static <T extends Activity> T openLowerFunction(MainActivity main, String tile, Class<T> screen) {
        ContentFragment work = (ContentFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ContentFragment).findFirst().get();
        work.barRightClick(work.getMenuOne());
        FunctionActivity menu = next(FunctionActivity.class);
        RecyclerView list = menu.findViewById(R.id.recycler_view);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitFor("tile " + tile, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return texts(list).contains(tile);
        });
        clickText(list, tile);
        return next(screen);
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Drags the row that shows that text from right to left, as a finger would. */
    static void swipe(View v, String text) {
        if (!(v instanceof SwipeLayout && texts(v).contains(text))) {
            for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) swipe(((ViewGroup) v).getChildAt(i), text);
            return;
        }
        long t = SystemClock.uptimeMillis();
        int x = v.getWidth() - 20, y = v.getHeight() / 2;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x - i * 30, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x - 300, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
