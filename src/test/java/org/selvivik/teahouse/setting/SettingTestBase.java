package org.selvivik.teahouse.setting;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;

import com.sylevel.library.photo.MediaChoseActivity;
import com.sylevel.library.ui.InputTextActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.robolectric.RuntimeEnvironment;

import org.selvivik.teahouse.AppTest;
import org.selvivik.teahouse.R;

/** Helpers for the shop-setting screens: the toolbar's right item, the text input screen, results. */
abstract class SettingTestBase extends AppTest {
    /** Taps the toolbar's right item (menu_one), as a user would. */
    static void menu(Activity a) {
        waitFor("menu", () -> toolbar(a.getWindow().getDecorView()).getMenu().findItem(R.id.menu_one) != null);
        toolbar(a.getWindow().getDecorView()).getMenu().performIdentifierAction(R.id.menu_one, 0);
    }

    /** Hands the finished callee's result back to the caller. */
    static void deliver(Activity caller, Activity callee) {
        waitFor("finish of " + callee.getClass().getSimpleName(), callee::isFinishing);
        shadowOf(caller).receiveResult(callee.getIntent(), shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
    }

    /** A small picture file on the device, as the picker returns it. */
    static File picture(String name) {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return f;
    }

    /** Answers the picture picker the caller opened with the given result. */
    static void pick(Activity caller, Intent result) {
        shadowOf(caller).receiveResult(next(MediaChoseActivity.class).getIntent(), Activity.RESULT_OK, result);
    }

    /** Types the text into the input screen the caller opened and confirms it. */
    static void input(Activity caller, String text) {
        InputTextActivity input = next(InputTextActivity.class);
        ((EditText) input.findViewById(R.id.inputText)).setText(text);
        menu(input);
        deliver(caller, input);
    }
}
