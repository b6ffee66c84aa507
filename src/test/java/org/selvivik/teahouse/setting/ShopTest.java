/*
 * Edits one shop's stored row through the merchant screen in four steps: the name, the location,
 * the logo and the photos. The name goes through the text input screen. The location comes from a
 * faked GPS fix plus one Address in TencentSearch.places. The logo and photos go through the
 * picture picker, and the photo editor is opened twice. The shop row is fetched once and polled
 * after each step. The second photo edit checks that the existing photo is kept and that a batch
 * of picks is cut to the free cells.
 */
package org.selvivik.teahouse.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.tencent.lbssearch.TencentSearch;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.selvivik.teahouse.R;
import org.selvivik.teahouse.ui.index.MainActivity;
import org.selvivik.teahouse.ui.other.shop.LocationActivity;
import org.selvivik.teahouse.ui.other.shop.ShopActivity;
import org.selvivik.teahouse.ui.other.shop.ShopPhotoActivity;
import org.selvivik.teahouse.utils.AppPrefs;

/** Shop name, location (device fix and the address found there), logo and photos. */
public class ShopTest extends SettingTestBase {

    @Test
    public void shopInfoLocationLogoAndPhotosAreStored() {
        MainActivity main = bossOnWorkTab("旧名茶馆");
        JsonObject shopRow = server.store.find("shop", "shopId", AppPrefs.getShopId(main));
        ShopActivity shop = openFunction(main, "商户", ShopActivity.class);
        // With no location stored yet, the label holds exactly two spaces.
        assertEquals("no location yet", "  ", ((TextView) shop.findViewById(R.id.shopLocationText)).getText().toString());
        clickText(shop.getWindow().getDecorView(), "店名");
        input(shop, "新名茶馆");
        waitFor("name", () -> texts(shop.getWindow().getDecorView()).contains("新名茶馆"));
        assertEquals("新名茶馆", shopRow.get("shopName").getAsString());

        Context app = RuntimeEnvironment.getApplication();
        // Both location permissions are granted on the application before the screen reads the
        // last known fix.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.6570);
        fix.setLongitude(104.0800);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        Address place = new Address(Locale.CHINA);
        place.setAdminArea("四川省");
        place.setLocality("成都市");
        place.setSubLocality("锦江区");
        place.setFeatureName("春熙路茶楼");
        place.setAddressLine(0, "四川省成都市锦江区春熙路8号");
        place.setLatitude(30.6570);
        place.setLongitude(104.0800);
        // This Address, at the same coordinates as the fix, is the place the location screen lists
        // and saves.
        TencentSearch.places.add(place);
        clickText(shop.getWindow().getDecorView(), "定位");
        LocationActivity location = next(LocationActivity.class);
        waitFor("places", () -> texts(location.getWindow().getDecorView()).contains("春熙路茶楼"));
        menu(location);
        deliver(shop, location);
        // The screen joins the admin area, locality and sub-locality with spaces. The stored
        // address is the address line's remainder after those three plus the feature name, 春熙路8号 +
        // 春熙路茶楼.
        waitFor("location", () -> texts(shop.getWindow().getDecorView()).contains("四川省 成都市 锦江区"));
        assertEquals("春熙路8号春熙路茶楼", shopRow.get("shopAddress").getAsString());

        clickText(shop.getWindow().getDecorView(), "店标");
        pick(shop, new Intent().putExtra("output", Uri.fromFile(picture("logo.jpg"))));
        waitFor("logo", () -> shopRow.has("shopLogo"));

        // The first child of the pager's first child is the cell that opens the photo editor.
        ViewGroup pager = (ViewGroup) ((ViewGroup) shop.findViewById(R.id.picPager)).getChildAt(0);
        pager.getChildAt(0).performClick();
        ShopPhotoActivity photos = next(ShopPhotoActivity.class);
        photos.findViewById(R.id.pic).performClick();
        pick(photos, new Intent().putExtra("data", new ArrayList<>(Collections.singletonList(picture("hall.jpg").getPath()))));
        // External storage is reported as mounted before the save item is tapped, so the photo
        // save runs with it mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        menu(photos);
        deliver(shop, photos);
        waitFor("photos", () -> shopRow.has("shopPhoto"));
        String photo = shopRow.get("shopPhoto").getAsString();
        // The stored photo is the server's upload/ path, kept here to compare with the second
        // save.
        assertTrue(photo.startsWith("upload/"));

        // editing them again starts from the shop's photos, so a save keeps them
        pager = (ViewGroup) ((ViewGroup) shop.findViewById(R.id.picPager)).getChildAt(0);
        pager.getChildAt(0).performClick();
        ShopPhotoActivity again = next(ShopPhotoActivity.class);
        // five pictures picked at once fill the three free cells, and only those are saved
        ((RecyclerView) again.findViewById(R.id.picRecycler)).getChildAt(1).findViewById(R.id.pic).performClick();
        ArrayList<String> five = new ArrayList<>();
        // Five distinct picture files, room0.jpg to room4.jpg, are made and picked in one result.
        for (int i = 0; i < 5; i++) five.add(picture("room" + i + ".jpg").getPath());
        pick(again, new Intent().putExtra("data", five));
        menu(again);
        waitFor("saved again", again::isFinishing);
        String[] saved = shopRow.get("shopPhoto").getAsString().split(",");
        assertEquals(photo, saved[0]);
        // The first saved path is still the first edit's photo. One kept path plus three new ones
        // gives 4, so two of the five picks are dropped.
        assertEquals(4, saved.length);
    }
}
