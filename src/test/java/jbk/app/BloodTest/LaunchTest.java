/*
 * Robolectric tests for the launch screen MainActivity: its launch counter, its opening-ad gate,
 * its permission request and the main menu it opens. launch optionally grants both storage
 * permissions, sets the activity up and advances the main looper 100 ms so posted work has run
 * before the asserts. The counters are Config flags, and Robolectric gives each test a fresh
 * application, so they start unset.
 */
package jbk.app.BloodTest;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;

/** Job 1: the launch screen, its counters, its permission checks and its opening-ad gate. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /** Records whether the opening ad was asked for. */
    public static class ProbeActivity extends MainActivity {
        /**
         * Set before delegating, so the real ad flow still runs and the launch still reaches the
         * main menu.
         */
        boolean adRun = false;

        @Override
        public void runAdmobOpenningAd() {
            adRun = true;
            super.runAdmobOpenningAd();
        }
    }

    private Application app;
    private Config config;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        config = new Config(app);
    }

    private <T extends MainActivity> T launch(Class<T> cls, boolean grant) {
        // Grants must come before setup, where the permission check runs; without them the screen
        // requests READ_EXTERNAL_STORAGE, as the last test shows.
        if (grant) {
            shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        T activity = Robolectric.buildActivity(cls).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return activity;
    }

    @Test
    public void launchCopiesTheDatabaseAndOpensTheMainMenu() {
        MainActivity activity = launch(MainActivity.class, true);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BloodTestActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(4, new BloodDataMgr(app).getCategoryData().size());
        assertEquals(PR.version, new Config(app).getVersion());
    }

    @Test
    public void backIsIgnoredWhileLoading() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Back during loading is swallowed: the screen does not finish.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
    }

    @Test
    public void launchCounterGoesOneTwoThreeThenZeroUntilReviewed() {
        // Each launch steps the count 1, 2, 3, then to 0 and up again; with FLAG_REVIEW_END at 1,
        // a launch leaves it at 1 instead of moving it to 2.
        int[] expected = {1, 2, 3, 0, 1};
        for (int cnt : expected) {
            Robolectric.buildActivity(MainActivity.class).setup();
            assertEquals(cnt, config.getFlagData(Config.FLAG_APP_EXCUTE_CNT, -1));
        }
        config.setFlagData(Config.FLAG_REVIEW_END, 1);
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(1, config.getFlagData(Config.FLAG_APP_EXCUTE_CNT, -1));
    }

    @Test
    public void openingAdSkipsTwoLaunchesThenRunsOnceAnHour() {
        // The first two launches only raise AD_CNT, keep FLAG_LAST_AD at 0 and still start the
        // next screen.
        for (int i = 1; i <= 2; i++) {
            ProbeActivity activity = launch(ProbeActivity.class, true);
            assertFalse(activity.adRun);
            assertEquals(i, config.getFlagData(Config.AD_CNT, 0));
            assertEquals(0, config.getFlagData(Config.FLAG_LAST_AD, 0));
            assertNotNull(shadowOf(activity).getNextStartedActivity());
        }

        ProbeActivity third = launch(ProbeActivity.class, true);
        assertTrue(third.adRun);
        Calendar now = Calendar.getInstance();
        // Year * 1000000 + month * 10000 + day * 100 + hour gives the yyyyMMddHH digits as one
        // int; Calendar counts months from 0, hence the + 1.
        int stamp = now.get(Calendar.YEAR) * 1000000 + (now.get(Calendar.MONTH) + 1) * 10000
                + now.get(Calendar.DAY_OF_MONTH) * 100 + now.get(Calendar.HOUR_OF_DAY);
        assertEquals(stamp, config.getFlagData(Config.FLAG_LAST_AD, 0));
        assertEquals(2, config.getFlagData(Config.AD_CNT, 0));
        assertEquals(BloodTestActivity.class.getName(),
                shadowOf(third).getNextStartedActivity().getComponent().getClassName());

        ProbeActivity fourth = launch(ProbeActivity.class, true);
        // A fourth launch in the same hour finds this hour's stamp and skips the ad.
        assertFalse(fourth.adRun);
        assertNotNull(shadowOf(fourth).getNextStartedActivity());
    }

    @Test
    public void refusedReadPermissionClosesTheLaunchScreen() {
        MainActivity activity = launch(MainActivity.class, false);
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        // Denying the read permission shows the toast checked below and finishes the screen.
        activity.onRequestPermissionsResult(7, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});

        assertEquals("You do not have read permissions.", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
