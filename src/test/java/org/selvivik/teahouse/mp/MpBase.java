package org.selvivik.teahouse.mp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sylevel.library.ui.InputTextActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.selvivik.teahouse.AppTest;
import org.selvivik.teahouse.R;
import org.selvivik.teahouse.old_ui.index.vip.ContentFragment;
import org.selvivik.teahouse.ui.wechat.all.MpActivity;
import org.selvivik.teahouse.utils.AppPrefs;

/** Helpers of the mini-program tests: seeding rows, answering started screens, toolbar items, list rows. */
abstract class MpBase extends AppTest {
    /** A row the mini-program's users (or another area) would have made, from field/value pairs. */
    static JsonObject seed(String table, Object... kv) {
        JsonObject row = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) row.add((String) kv[i], new Gson().toJsonTree(kv[i + 1]));
        synchronized (server.store) {
            return server.store.insert(table, table.endsWith("Category") ? "catgoryId" : table.equals("reserveTable") ? "reserveId" : table + "Id", row);
        }
    }

    static int shopId(Activity a) {
        return AppPrefs.getShopId(a);
    }

    static String day(int offset) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + offset * 86400000L));
    }

    /** The boss of a new shop that has the new mini-program function, on its marketing page. */
    static MpActivity marketingPage(String shopName) {
        org.selvivik.teahouse.ui.index.MainActivity main = bossOnWorkTab(shopName);
        seed("function", "shopId", shopId(main), "functionType", 1);
        refresh(main);
        main.findViewById(R.id.mainWechatBtn).performClick();
        return next(MpActivity.class);
    }

    /** Pulls the work tab to refresh, as a user would after the shop got the new function. */
    static void refresh(org.selvivik.teahouse.ui.index.MainActivity main) {
        work(main).onRefresh();
        waitFor("new entry", () -> main.findViewById(R.id.mainWechatBtn).isShown());
    }

    static ContentFragment work(org.selvivik.teahouse.ui.index.MainActivity main) {
        return (ContentFragment) main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof ContentFragment).findFirst().get();
    }

    /** Answers the screen the caller just started with RESULT_OK and the data. */
    static void answer(Activity caller, Intent data) {
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        shadowOf(caller).receiveResult(started, Activity.RESULT_OK, data);
        waitFor("result", () -> true);
    }

    /** Types the text into the input screen the caller opened and confirms it. */
    static void input(Activity caller, String text) {
        InputTextActivity input = next(InputTextActivity.class);
        ((EditText) input.findViewById(R.id.inputText)).setText(text);
        menu(input);
        waitFor("input", input::isFinishing);
        back(caller, input);
    }

    /** Hands the finished callee's result back to the caller. */
    static void back(Activity caller, Activity callee) {
        shadowOf(caller).receiveResult(callee.getIntent(), shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
        waitFor("result", () -> true);
    }

    static List<String> shown(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    /** Taps the toolbar's right item. */
    static void menu(Activity a) {
        waitFor("menu", () -> toolbar(a.getWindow().getDecorView()).getMenu().findItem(R.id.menu_one) != null);
        toolbar(a.getWindow().getDecorView()).getMenu().performIdentifierAction(R.id.menu_one, 0);
        waitFor("tap", () -> true);
    }

    /** Taps row i of the first shown list that has rows. */
    static void row(Activity a, int i) {
        waitFor("rows", () -> list(a.getWindow().getDecorView()) != null);
        list(a.getWindow().getDecorView()).getChildAt(i).performClick();
        waitFor("tap", () -> true);
    }

    private static RecyclerView list(View v) {
        if (!v.isShown()) return null;
        if (v instanceof RecyclerView && ((RecyclerView) v).getChildCount() > 0) return (RecyclerView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = list(((ViewGroup) v).getChildAt(i));
                if (r != null) return r;
            }
        }
        return null;
    }
}
