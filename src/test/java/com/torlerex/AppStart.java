/*
 * Builds SplashScreen through setup and takes a picture of it. It then builds MainNavDrawer with
 * the Intent that HomeTest.nextScreen returns for the splash, and takes a picture of that too.
 * screenshot draws the window's decor view into an ARGB_8888 bitmap the size of its layout and
 * writes it as a PNG. NATIVE graphics mode makes Robolectric render real pixels for this.
 */
package com.torlerex;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app with Robolectric as its host (mvn test -Dtest=AppStart): the launcher SplashScreen,
 * then the screen its splash thread starts, saving a PNG of each under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        screenshot(splash, "splash");
        screenshot(Robolectric.buildActivity(MainNavDrawer.class, HomeTest.nextScreen(splash)).setup().get(), "home");
    }

    private static void screenshot(Activity activity, String name) throws Exception {
        View view = activity.getWindow().getDecorView();
        // The size comes from the laid-out decor view, so setup() must have run layout first, or
        // createBitmap gets a zero size and throws.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The path is made absolute so that the printed line shows exactly where the PNG went.
        File file = new File("target", name + ".png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 makes no difference to the file.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot of " + activity.getClass().getSimpleName() + ": " + file);
    }
}
