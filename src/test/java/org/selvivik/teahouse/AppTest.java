package org.selvivik.teahouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;
import android.support.v7.widget.Toolbar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.CompoundButton;
import android.widget.EditText;

import org.selvivik.teahouse.old_ui.common.login.InitActivity;
import org.selvivik.teahouse.old_ui.common.login.LoginActivity;
import org.selvivik.teahouse.old_ui.common.login.LoginIndexActivity;
import org.selvivik.teahouse.old_ui.index.FunctionActivity;
import org.selvivik.teahouse.old_ui.index.vip.ContentFragment;
import org.selvivik.teahouse.server.StandInServer;
import org.selvivik.teahouse.server.Store;
import org.selvivik.teahouse.ui.index.MainActivity;
import org.selvivik.teahouse.ui.other.BaseTimeSearchActivity;
import org.selvivik.teahouse.net.api.ApiClient;
import org.selvivik.teahouse.net.util.NetRequest;
import org.selvivik.teahouse.old_ui.index.turn.ShopPopup;
import org.selvivik.teahouse.utils.Constant;

import com.lzy.okgo.OkGo;
import org.greenrobot.eventbus.EventBus;

/** Runs the app from its launcher activity against one stand-in server for the whole test run. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static final StandInServer server = startServer();
    private static int phones = 0;

    private static StandInServer startServer() {
        try {
            return new StandInServer().start();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Ends the test's app as its process would end: its requests stop, and what the app keeps in
     * static fields (event subscribers, shared dialogs and popup, cached lists) starts afresh.
     */
    @After
    public void endProcess() {
        shadowOf(Looper.getMainLooper()).idle();
        OkGo.getInstance().getOkHttpClient().dispatcher().cancelAll();
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        ReflectionHelpers.setStaticField(ShopPopup.class, "instance", null);
        ReflectionHelpers.setStaticField(ApiClient.class, "dialog", null);
        ReflectionHelpers.setStaticField(NetRequest.class, "currentDialog", null);
        ReflectionHelpers.setStaticField(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(com.lzy.okgo.request.base.Request.class, "CACHE")).clear();
        Constant.categoryList = new ArrayList<>();
        Constant.goodsCategories = new ArrayList<>();
        Constant.goodsList = new ArrayList<>();
        Constant.serviceCategoryList = new ArrayList<>();
        Constant.serviceCategories = new ArrayList<>();
        Constant.tableCategories = new ArrayList<>();
        Constant.taps = null;
        Constant.tapIdsByName = null;
    }

    /** Stores a row of that shop (fields as name, value pairs), as another part of the app would have added it. */
    protected static com.google.gson.JsonObject shopRow(int shop, String table, String idField, Object... fields) {
        com.google.gson.JsonObject row = new com.google.gson.JsonObject();
        row.addProperty("shopId", shop);
        for (int i = 0; i < fields.length; i += 2) {
            if (fields[i + 1] instanceof Number) row.addProperty((String) fields[i], (Number) fields[i + 1]);
            else row.addProperty((String) fields[i], (String) fields[i + 1]);
        }
        synchronized (server.store) {
            return server.store.insert(table, idField, row);
        }
    }

    /** A new shop on trial with its boss account; returns the boss's phone (password "123456"). */
    protected static String newShop(String shopName) {
        String phone = String.format("138%08d", ++phones);
        synchronized (server.store) {
            server.store.register(phone, Store.encode("123456"), shopName, "茶街1号");
        }
        return phone;
    }

    /** Runs the main looper until the condition holds (network replies arrive on it). */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                if (condition.getAsBoolean()) return;
            } catch (NullPointerException notYet) {
                // it reads a field or view that isn't there yet
            }
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Waits until no request is running and its reply has reached the screens. */
    protected static void settle() {
        waitFor("replies", () -> OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the next activity the app asked for, which must be of the given class. */
    protected static <T extends Activity> T next(Class<T> cls) {
        Intent[] intent = new Intent[1];
        waitFor("start of " + cls.getSimpleName(), () -> {
            intent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return intent[0] != null;
        });
        assertEquals(cls.getName(), intent[0].getComponent().getClassName());
        T a = Robolectric.buildActivity(cls, intent[0]).setup().get();
        created.add(a);
        return a;
    }

    /** The app from its start: InitActivity opens MainActivity. */
    protected static MainActivity startApp() {
        created.clear();
        Robolectric.buildActivity(InitActivity.class).setup();
        return next(MainActivity.class);
    }

    /** From the start to the password screen: without a token MainActivity opens the login index. */
    protected static LoginActivity openLogin() {
        startApp();
        return loginFromIndex();
    }

    /** Logs out from the mine tab; the work tab then leads to the password screen. */
    protected static LoginActivity logout(MainActivity main) {
        main.findViewById(R.id.mtvUser).performClick();
        waitFor("mine tab", () -> main.findViewById(R.id.btnExit).isShown());
        main.findViewById(R.id.btnExit).performClick();
        waitFor("logout", () -> org.selvivik.teahouse.utils.AppPrefs.getTokenValue(main).isEmpty());
        main.findViewById(R.id.mtvWork).performClick();
        return loginFromIndex();
    }

    private static LoginActivity loginFromIndex() {
        LoginIndexActivity index = agree();
        index.findViewById(R.id.loginBtn).performClick();
        return next(LoginActivity.class);
    }

    /** Opens the login index and agrees in its agreement dialog, whichever dialog (a loading one) shows over it. */
    protected static LoginIndexActivity agree() {
        LoginIndexActivity index = next(LoginIndexActivity.class);
        Dialog[] agreement = new Dialog[1];
        waitFor("agreement", () -> (agreement[0] = ShadowDialog.getShownDialogs().stream()
                .filter(d -> d.isShowing() && find(d.getWindow().getDecorView(), "同意") != null).findFirst().orElse(null)) != null);
        clickText(agreement[0].getWindow().getDecorView(), "同意");
        return index;
    }

    protected static void submitLogin(LoginActivity login, String phone, String password) {
        ((EditText) login.findViewById(R.id.loginPhone)).setText(phone);
        ((EditText) login.findViewById(R.id.loginPass)).setText(password);
        login.findViewById(R.id.loginSubmitBtn).performClick();
    }

    /** Starts the app, logs in with the given phone (password "123456") and returns the main screen. */
    protected static MainActivity loginAs(String phone) {
        LoginActivity login = openLogin();
        submitLogin(login, phone, "123456");
        waitFor("login", login::isFinishing);
        return (MainActivity) activity(MainActivity.class);
    }

    /** In the range screen that the caller has just asked for, picks today, saves and hands the range back to the caller. */
    protected static void pickToday(Activity caller) {
        Intent asked = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        BaseTimeSearchActivity range = next(BaseTimeSearchActivity.class);
        ((CompoundButton) range.findViewById(R.id.searchDay)).setChecked(true);
        range.barRightClick(range.getMenuOne());
        shadowOf(caller).receiveResult(asked, shadowOf(range).getResultCode(), shadowOf(range).getResultIntent());
    }

    /** The newest created activity of that class. */
    protected static Activity activity(Class<? extends Activity> cls) {
        Activity found = null;
        for (Activity a : created) if (cls.isInstance(a)) found = a;
        assertNotNull("no " + cls.getSimpleName(), found);
        return found;
    }

    private static final List<Activity> created = new ArrayList<>();

    /** The boss of a new shop on its work tab (ContentFragment) once the shop info has arrived. */
    protected static MainActivity bossOnWorkTab(String shopName) {
        MainActivity main = loginAs(newShop(shopName));
        waitFor("shop info", () -> shopName.equals(org.selvivik.teahouse.utils.AppPrefs.getShop(main).getShopName()));
        main.findViewById(R.id.mtvWork).performClick();
        waitFor("work tab", () -> main.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof ContentFragment && f.isVisible()));
        settle();
        return main;
    }

    /** From the boss's work tab through the toolbar's function menu to the tile with that label. */
    protected static <T extends Activity> T openFunction(MainActivity main, String tile, Class<T> screen) {
        ContentFragment work = (ContentFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ContentFragment).findFirst().get();
        MenuItem more = work.getMenuOne();
        work.barRightClick(more);
        FunctionActivity menu = next(FunctionActivity.class);
        waitFor("tile " + tile, () -> find(menu.getWindow().getDecorView(), tile) != null);
        RecyclerView list = menu.findViewById(R.id.recycler_view);
        clickText(list, tile);
        return next(screen);
    }

    /** The toolbar in the view tree under v. */
    protected static Toolbar toolbar(View v) {
        if (v instanceof Toolbar) return (Toolbar) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                Toolbar t = toolbar(((ViewGroup) v).getChildAt(i));
                if (t != null) return t;
            }
        }
        return null;
    }

    /** Taps the table cell of the grid that shows just that name. */
    protected static void tapTable(GridView grid, String name) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            if (texts(cell).equals(Collections.singletonList(name))) {
                grid.performItemClick(cell, grid.getFirstVisiblePosition() + i, 0);
                return;
            }
        }
        throw new AssertionError("no table " + name);
    }

    /** The texts of the shown text views under root, in layout order. */
    protected static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (!v.isShown()) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** Clicks the shown view whose text is exactly the given one, as a tap would: the innermost clickable view holding it. */
    protected static void clickText(View root, String text) {
        clickableWith(root, text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The innermost clickable view under root that holds the shown text: the one a tap on the text reaches. */
    protected static View clickableWith(View root, String text) {
        View v = find(root, text);
        assertNotNull("no view shows " + text + " in " + texts(root), v);
        while (v != root && !v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        return v;
    }

    protected static View find(View v, String text) {
        if (!v.isShown()) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    protected static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", d);
        return d;
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The stand-in refuses path (code 500) until the returned handle is closed. */
    protected static AutoCloseable refusing(String path) {
        StandInServer.Route real = server.route(path, c -> {
            throw new StandInServer.ApiError("服务器繁忙");
        });
        return () -> server.route(path, real);
    }
}
