/*
 * Covers setmeals, changing a service's begin time, confirming mini-program orders and push
 * handling, on the fixture shop from OrderBase. The setmeal tests open table B1's order-taking
 * screen, keep it in the place field and start the setmeal screen from it; the setmeal screen's
 * result is then delivered back by hand, optionally to a recreated copy. The push helper sends the
 * broadcast that the push library delivers for a notification, which is how the call-out and
 * notice dialogs are reached. Stored rows are checked through stored after each action.
 */
package org.selvivik.teahouse.order;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;
import cn.jpush.android.api.JPushInterface;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.selvivik.teahouse.R;
import org.selvivik.teahouse.jpush.PushServiceDialog;
import org.selvivik.teahouse.old_ui.waiter.PlaceOrderActivity;
import org.selvivik.teahouse.old_ui.waiter.SetmealFragment;
import org.selvivik.teahouse.old_ui.waiter.SetmealOrderActivity;
import org.selvivik.teahouse.old_ui.waiter.msg.MsgActivity;
import org.selvivik.teahouse.old_ui.waiter.order.OrderItemActivity;
import org.selvivik.teahouse.old_ui.waiter.order.PostWaringActivity;
import org.selvivik.teahouse.ui.index.MainActivity;
import org.selvivik.teahouse.ui.wechat.CallOutDialog;
import org.selvivik.teahouse.utils.SharedStorage;

/** Setmeals, service begin time, mini-program orders, pushes. */
@Config(qualifiers = "h1200dp")
public class OrderMoreTest extends OrderBase {
    /**
     * Set by openSetmeal; orderLongjingSetmeal hands the setmeal result to it, or to a copy
     * rebuilt from its saved state.
     */
    private PlaceOrderActivity place;

    @Test
    public void setmealOnANewOrder() {
        orderLongjingSetmeal("套餐茶馆", false);
    }

    @Test
    public void aSetmealChosenBeforeTheOrderScreenIsRecreatedReachesTheOrder() {
        orderLongjingSetmeal("重建茶馆", true);
    }

    /** 龙井 is chosen for the setmeal and the order placed; when asked, the order-taking screen is recreated (a rotation) while the setmeal's screen is open. */
    private void orderLongjingSetmeal(String shop, boolean recreated) {
        // The setmeal screen's goods list lives in its first fragment.
        SetmealOrderActivity order = openSetmeal(shop);
        ListView list = order.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.placeRightList);
        waitFor("setmeal goods", () -> texts(list).contains("龙井"));
        rowOf(list, "龙井").findViewById(R.id.placeItemAdd).performClick();
        order.findViewById(R.id.setmealOrderSumbit).performClick();
        Bundle state = new Bundle();
        // Saving state from the original and rebuilding with the same intent stands for a
        // configuration change while the setmeal screen was on top.
        if (recreated) InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(place, state);
        PlaceOrderActivity at = recreated ? Robolectric.buildActivity(PlaceOrderActivity.class, place.getIntent()).setup(state).get() : place;
        // The setmeal screen's result intent is delivered as the answer to its own starting
        // intent, so the order screen must keep the chosen setmeal across recreation.
        shadowOf(at).receiveResult(order.getIntent(), Activity.RESULT_OK, shadowOf(order).getResultIntent());
        at.findViewById(R.id.placeOrderSumbit).performClick();
        // Submitting asks for confirmation in a dialog.
        clickText(dialog().getWindow().getDecorView(), "确定");
        waitFor("order placed", at::isFinishing);
        // The setmeal's own item row stores the chosen goods in its setmealItems list.
        assertEquals("龙井", stored("orderItem", "itemName", "双人套餐").getAsJsonArray("setmealItems").get(0).getAsJsonObject().get("itemName").getAsString());
    }

    /** A new shop with 双人套餐 (one 龙井): table B1's order-taking screen opens the setmeal's screen. */
    private SetmealOrderActivity openSetmeal(String shop) {
        MainActivity main = shopWithMenu(shop);
        // A setmeal priced 88 holding one 龙井 (entity type 0, count 1).
        int meal = id(row("setmeal", "setmealId", "setmealName", "双人套餐", "setmealPrice", 88), "setmealId");
        row("setmealItem", "itemId", "setmealId", meal, "entityId", goods, "entityType", 0, "entityCount", 1);
        tapTable(tables(main), "B1");
        place = next(PlaceOrderActivity.class);
        // Finds the setmeal fragment by type and taps the first setmeal in its grid.
        GridView grid = place.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof SetmealFragment)
                .findFirst().get().getView().findViewById(R.id.setmealGrid);
        waitFor("setmeals", () -> texts(grid).contains("双人套餐"));
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        return next(SetmealOrderActivity.class);
    }

    @Test
    public void removingAGoodsFromTheSetmealCartLowersItsTotal() {
        SetmealOrderActivity order = openSetmeal("减品茶馆");
        ListView list = order.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.placeRightList);
        waitFor("setmeal goods", () -> texts(list).contains("龙井"));
        // Two taps put 2 × 30 = 60 in the setmeal cart.
        rowOf(list, "龙井").findViewById(R.id.placeItemAdd).performClick();
        rowOf(list, "龙井").findViewById(R.id.placeItemAdd).performClick();
        order.findViewById(R.id.setmealOrderDialog).performClick();
        ListView cart = order.findViewById(R.id.placeDialogList);
        waitFor("cart", () -> texts(cart).contains("龙井"));
        // Reducing one 龙井 in the cart leaves 1 × 30, shown as "共计¥30.0".
        rowOf(cart, "龙井").findViewById(R.id.placeItemReduce).performClick();
        assertEquals("共计¥30.0", ((TextView) order.findViewById(R.id.placeDialogAmountLabel)).getText().toString());
    }

    @Test
    public void changeTheBeginTimeOfAService() {
        // The order started 90 minutes ago.
        OrderItemActivity items = OrderTest.itemsAtA1("改时茶馆", 90);
        rowOf(items.findViewById(R.id.rv), "包间费").findViewById(R.id.tableDetailItemSertive).performClick();
        // The begin-time button asks for confirmation before the time picker appears.
        dialog().findViewById(R.id.btnUpdateBegin).performClick();
        ((AlertDialog) dialog()).getButton(BUTTON_POSITIVE).performClick();
        waitFor("time picker", () -> dialog() instanceof TimePickerDialog);
        TimePickerDialog time = (TimePickerDialog) dialog();
        // Sets the time to 00:00, which keeps the order's date.
        time.updateTime(0, 0);
        time.getButton(BUTTON_POSITIVE).performClick();
        PostWaringActivity post = next(PostWaringActivity.class);
        // The expected time is the first 11 characters of the start time (the date and a space)
        // followed by midnight.
        String at = ago(90).substring(0, 11) + "00:00:00";
        // The first menu action on the reason screen submits the change, and the screen finishes
        // once it is saved.
        post.onMenuOneClick(null);
        waitFor("changed", post::isFinishing);
        assertEquals(at, stored("orderItem", "itemName", "包间费").get("addTime").getAsString());
    }

    @Test
    public void confirmAMiniProgramOrder() {
        MainActivity main = shopWithMenu("小程序茶馆");
        int order = openOrderAtA1(5);
        // The mini-program order adds three 龙井 as one item.
        String rows = "[{\"itemType\":0,\"goodsId\":" + goods + ",\"itemName\":\"龙井\",\"itemMoney\":30,\"itemCount\":3,\"itemUnit\":\"1\"}]";
        // Pending mini-program order (status 0) on the open order at A1.
        JsonObject w = row("wOrder", "wOrderId", "orderId", order, "tableId", a1, "status", 0, "bookingTime", ago(1));
        synchronized (server.store) {
            w.add("rows", JsonParser.parseString(rows));
        }
        // Event type 100 with params type 5 and needConfirm 1 opens the call-out dialog for an
        // online order.
        push(100, "{\"type\":5,\"orderId\":" + order + ",\"tableId\":" + a1 + ",\"tableName\":\"A1\",\"wOrderId\":" + w.get("wOrderId")
                + ",\"needConfirm\":1,\"bookingTime\":\"" + ago(1) + "\",\"row\":" + rows + "}");
        next(CallOutDialog.class).findViewById(R.id.btnReceived).performClick();
        tapTable(tables(main), "A1");
        ListView list = next(OrderItemActivity.class).findViewById(R.id.rv);
        // Opening A1's items shows a dialog offering the online order with one kind of goods.
        waitFor("mini-program order", () -> texts(dialog().getWindow().getDecorView()).contains("A1线上点单,1种商品"));
        dialog().findViewById(R.id.btnConfirm).performClick();
        // Confirming adds the three 龙井 as a second row next to the two already ordered, and the
        // stored status becomes 1.
        waitFor("added", () -> texts(list).stream().filter("龙井"::equals).count() == 2);
        assertEquals(1, stored("wOrder", "wOrderId", w.get("wOrderId")).get("status").getAsInt());
    }

    @Test
    public void pushesOpenCallOutAndNotice() {
        MainActivity main = shopWithMenu("呼叫茶馆");
        // Params type 4 is a call for service from A1.
        push(100, "{\"type\":4,\"orderId\":" + openOrderAtA1(5) + ",\"tableId\":" + a1 + ",\"tableName\":\"A1\"}");
        CallOutDialog call = next(CallOutDialog.class);
        assertTrue(texts(call.getWindow().getDecorView()).contains("A1呼叫服务"));
        call.findViewById(R.id.btnReceived).performClick();
        tapTable(tables(main), "A1");
        next(OrderItemActivity.class);
        // The order summary counts two kinds of items: 2 × 30 + 60 = 120.
        waitFor("order shown", () -> texts(dialog().getWindow().getDecorView()).contains("2种商品,共计:¥120.0"));
        // Event type 15 with the shop opens the push notice dialog, and its done button starts the
        // message screen.
        push(15, "{\"shopId\":" + shop + ",\"shopName\":\"呼叫茶馆\"}");
        next(PushServiceDialog.class).findViewById(R.id.pushDialogDoneBtn).performClick();
        assertEquals(MsgActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anAppOrderCallAsPushedIsRecordedWithItsWholeOrderId() {
        shopWithMenu("点单茶馆");
        // The wOrderId is passed as a string and exceeds 2^53, so reading it through a double
        // would change its last digits.
        push(100, "{\"orderId\":104,\"tableId\":" + a1 + ",\"type\":5,\"wOrderId\":\"3573691911120774754\"}");
        next(CallOutDialog.class).findViewById(R.id.btnReceived).performClick();
        // The received call is stored under a key per table as "wOrderId-orderId".
        assertEquals(Collections.singleton("3573691911120774754-104"),
                new SharedStorage(RuntimeEnvironment.getApplication()).getStringSet("call_out_order_app_" + a1, null));
    }

    /** What the push service hands the app for a notification with that event type and params. */
    static void push(int type, String params) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED)
                .addCategory("org.selvivik.teahouse").putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 7)
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"event_type\":" + type + ",\"params\":" + params + "}"));
    }
}
