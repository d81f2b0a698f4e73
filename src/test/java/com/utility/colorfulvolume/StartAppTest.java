/*
 * Runs under Robolectric on a fixed 360 by 640 dp xhdpi screen with native graphics, so drawing
 * produces real pixels. Checks that the launcher activity is a MainActivity showing the home tab
 * on page 0 of a four-page pager, then saves a bitmap of the decor view.
 */
package com.utility.colorfulvolume;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.utility.colorfulvolume.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as a launcher does: the manifest's launcher activity, with the playback service
 * bound by the application, and writes what the screen shows to target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartAppTest {

    @Test
    public void launcherStartsMainScreenWithHomeSelected() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Runs the tasks the activity posted during setup before anything is checked.
        shadowOf(Looper.getMainLooper()).idle();

        // Throws ClassCastException if the manifest's launcher is ever something other than
        // MainActivity.
        MainActivity main = (MainActivity) activity;
        assertTrue(main.binding.homeTab.isSelected());
        assertEquals(0, main.binding.viewPager.getCurrentItem());
        assertEquals(4, main.binding.viewPager.getAdapter().getCount());

        View root = activity.getWindow().getDecorView();
        // Sized from the laid-out decor view, which at this xhdpi configuration is about 720 by
        // 1280 px.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // FileOutputStream fails if the target directory does not exist; quality 100 makes no
        // difference for lossless PNG.
        try (FileOutputStream out = new FileOutputStream(new File("target", "main-screen.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
