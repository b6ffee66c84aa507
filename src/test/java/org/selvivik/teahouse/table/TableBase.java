package org.selvivik.teahouse.table;

import android.support.v4.app.Fragment;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.selvivik.teahouse.AppTest;
import org.selvivik.teahouse.R;
import org.selvivik.teahouse.server.Store;
import org.selvivik.teahouse.ui.index.MainActivity;
import org.selvivik.teahouse.utils.AppPrefs;

/** Shops, staff and rows the table tests set up with the store, and the work tab a staff member sees. */
abstract class TableBase extends AppTest {
    private static int staff = 0;

    /** A staff member of that boss's shop with the given type and work status; returns the phone (password "123456"). */
    static String staffOf(String bossPhone, int type, String name, int workStatus) {
        synchronized (server.store) {
            Store s = server.store;
            JsonObject boss = s.find("staff", "userId", s.find("user", "userPhone", bossPhone).get("userId").getAsInt());
            String phone = String.format("137%08d", ++staff);
            JsonObject user = new JsonObject();
            user.addProperty("userPhone", phone);
            user.addProperty("userName", name);
            user.addProperty("userAvator", "");
            user.addProperty("pwd", Store.encode("123456"));
            s.insert("user", "userId", user);
            s.addStaff(user, s.get("shop", "shopId", boss.get("shopId").getAsInt()), type, name).addProperty("workStatus", workStatus);
            return phone;
        }
    }

    static int shopOf(String phone) {
        synchronized (server.store) {
            return server.store.find("staff", "userId", server.store.find("user", "userPhone", phone).get("userId").getAsInt()).get("shopId").getAsInt();
        }
    }

    static JsonObject row(String table, String idField, Object... fields) {
        JsonObject row = new JsonObject();
        for (int i = 0; i < fields.length; i += 2) {
            if (fields[i + 1] instanceof Number) row.addProperty((String) fields[i], (Number) fields[i + 1]);
            else row.addProperty((String) fields[i], (String) fields[i + 1]);
        }
        synchronized (server.store) {
            return server.store.insert(table, idField, row);
        }
    }

    /** Logs in that staff member and opens the work tab once the user info has arrived. */
    static MainActivity onWorkTab(String phone, String name) {
        MainActivity main = loginAs(phone);
        waitFor("user info", () -> name.equals(AppPrefs.getUserName(main)));
        main.findViewById(R.id.mtvWork).performClick();
        return main;
    }

    /** The shown fragment of that class, looked up through nested fragments. */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T shown(MainActivity main, Class<T> cls) {
        List<Fragment> all = new ArrayList<>(main.getSupportFragmentManager().getFragments());
        for (int i = 0; i < all.size(); i++) {
            Fragment f = all.get(i);
            if (cls.isInstance(f) && f.isVisible()) return (T) f;
            if (f.isAdded()) all.addAll(f.getChildFragmentManager().getFragments());
        }
        return null;
    }
}
