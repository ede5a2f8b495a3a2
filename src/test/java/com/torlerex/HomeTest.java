/*
 * Robolectric tests that start the app at its splash screen and follow it through first start, the
 * home list, the side drawer and the help screen. startApp builds SplashScreen and hands it to
 * nextScreen, which polls the activity's shadow for the intent the splash thread starts. The first
 * test uses this to reach MainNavDrawer. Each test then builds its target activity directly and
 * checks stored files, preferences, views or the next started intent.
 */
package com.torlerex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /** Starts the app at its launcher and returns the intent its splash thread starts. */
    static Intent startApp() throws InterruptedException {
        return nextScreen(Robolectric.buildActivity(SplashScreen.class).setup().get());
    }

    /** Waits (10 s at most) for the splash thread to start the next screen. */
    static Intent nextScreen(SplashScreen splash) throws InterruptedException {
        Intent next = null;
        // 100 tries of 100 ms make the 10 s cap; if nothing starts in time, null comes back and a
        // caller that reads its component fails with a NullPointerException.
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(100);
            // Each call takes the intent off the shadow's queue, so a found intent is seen only
            // once.
            next = shadowOf(splash).getNextStartedActivity();
        }
        return next;
    }

    @Test
    public void firstStartWritesThirtyFreePrintsAndOpensHome() throws Exception {
        assertEquals(MainNavDrawer.class.getName(), startApp().getComponent().getClassName());

        // HelpPages is used here only as a BaseActivity, to reach the storage helpers.
        BaseActivity app = Robolectric.buildActivity(HelpPages.class).setup().get();
        assertEquals("30", app.fileRead(".CP"));
        assertEquals("NO", app.fileRead(".CP2"));
        // The raw file text is not the 30 that fileRead returns, so the count is stored in another
        // form on disk.
        assertNotEquals("30", Files.readString(app.getStoragePath(".CP").toPath()).trim());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("purchase_status", true));

        app.fileWrite("12", app.getStoragePath(".CP"));
        // A second start must keep 12 and not write 30 again.
        startApp();
        assertEquals("12", app.fileRead(".CP"));
    }

    @Test
    public void homeListsChequesAndItsDrawerOpensEachScreen() throws Exception {
        File folder = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(""), "TorleRex");
        folder.mkdirs();
        new File(folder, "Ravi_05012027_101010.pdf").createNewFile();
        MainNavDrawer home = Robolectric.buildActivity(MainNavDrawer.class).setup().get();

        ListView files = home.findViewById(R.id.file_list);
        // The one PDF placed in the folder must be the list's only row.
        assertEquals(1, files.getAdapter().getCount());
        View row = files.getAdapter().getView(0, null, files);
        assertEquals("Ravi_05012027_101010.pdf", ((TextView) row.findViewById(R.id.file_name)).getText().toString());
        // With a row present, the empty-list view is hidden.
        assertEquals(View.GONE, home.findViewById(R.id.empty_list).getVisibility());

        // The home button slides the drawer open over the frames that the screen draws.
        shadowOf(home).clickMenuItem(android.R.id.home);
        Canvas frame = new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888));
        // Twenty frames, each followed by 50 ms of main-looper time, give the drawer's slide one
        // second to finish.
        for (int i = 0; i < 20; i++) {
            home.getWindow().getDecorView().draw(frame);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(((DrawerLayout) home.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START));

        ListView drawer = home.findViewById(R.id.nav_list);
        Class<?>[] screens = {GenerateChequeActivity.class, ConfigCheque.class, BuyUnlimitedChequesNew.class, HelpPages.class};
        for (int i = 0; i < screens.length; i++) {
            // Position i must start screens[i]; no row view is passed.
            drawer.performItemClick(null, i, i);
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void helpMenuItemOpensHelpAndUpGoesBack() {
        GenerateChequeActivity screen = Robolectric.buildActivity(GenerateChequeActivity.class).setup().get();
        shadowOf(screen).clickMenuItem(R.id.ic_help);
        Intent help = shadowOf(screen).getNextStartedActivity();
        assertEquals(HelpPages.class.getName(), help.getComponent().getClassName());

        HelpPages page = Robolectric.buildActivity(HelpPages.class, help).setup().get();
        // Up on the help page must finish it.
        shadowOf(page).clickMenuItem(android.R.id.home);
        assertTrue(page.isFinishing());
    }
}
