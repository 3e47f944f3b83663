/*
 * Robolectric tests for the main menu BloodTestActivity: the database copy on open, its fading
 * images, the buttons to the three content screens, the review AlertDialog and the exit popup.
 * button2 opens the review dialog; back opens it or the exit popup depending on
 * FLAG_APP_EXCUTE_CNT and FLAG_REVIEW_END. The exit popup shows the static JBPopupAd.adMobView, so
 * one banner view moves between popups. The default Locale is shared by the whole JVM, so tests
 * that change it rely on the After method.
 */
package jbk.app.BloodTest;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Locale;

/** Jobs 2, 3 and 4: the main menu, the review popup and leaving through the exit popup. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    /**
     * JUnit builds a new instance for each test, so this is the Locale in force before each one.
     */
    private final Locale locale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    private BloodTestActivity open() {
        return Robolectric.buildActivity(BloodTestActivity.class).setup().get();
    }

    private String clickAndGetStarted(BloodTestActivity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void mainMenuCopiesTheDatabaseAnimatesAndOpensEachPart() {
        BloodTestActivity activity = open();

        assertEquals(4, new BloodDataMgr(activity).getCategoryData().size());
        // Opening the menu already built the shared popup banner.
        assertNotNull(JBPopupAd.adMobView);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After one second imageView2's alpha has dropped below 255 and ImageView03's risen above
        // 0, so both animations start on open.
        assertTrue(((ImageView) activity.findViewById(R.id.imageView2)).getImageAlpha() < 255);
        assertTrue(((ImageView) activity.findViewById(R.id.ImageView03)).getImageAlpha() > 0);

        assertEquals(simActivity.class.getName(), clickAndGetStarted(activity, R.id.button1));
        assertEquals(loveActivity.class.getName(), clickAndGetStarted(activity, R.id.button3));
        assertEquals(sungActivity.class.getName(), clickAndGetStarted(activity, R.id.button4));

        activity.findViewById(R.id.button2).performClick();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void mainMenuCopiesTheDatabaseOnlyWhenTheVersionChanged() {
        BloodTestActivity activity = open();
        // With the file gone, a second open that copied again would give four categories; 0 shows
        // it skipped the copy.
        activity.getDatabasePath("BloodTest.db").delete();

        open();
        assertEquals(0, new BloodDataMgr(activity).getCategoryData().size());
    }

    @Test
    public void reviewPopupInKoreanOpensTheStorePageAndEndsReviews() {
        Locale.setDefault(Locale.KOREA);
        BloodTestActivity activity = open();
        activity.findViewById(R.id.button2).performClick();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("잘사용하고 계신가요?", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs work the click posted before the flag and the started Intent are read.
        shadowOf(Looper.getMainLooper()).idle();

        // Accepting ends later review prompts and opens the store page for the app's own package.
        assertEquals(1, new Config(activity).getFlagData(Config.FLAG_REVIEW_END, 0));
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=jbk.app.BloodTest", store.getDataString());
    }

    @Test
    public void reviewWithNoStoreAppStillEndsReviews() {
        BloodTestActivity activity = open();
        // Makes Robolectric throw ActivityNotFoundException for an Intent no activity resolves, as
        // when no store app is installed; the flag must still be set.
        shadowOf(activity.getApplication()).checkActivities(true);
        activity.findViewById(R.id.button2).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, new Config(activity).getFlagData(Config.FLAG_REVIEW_END, 0));
    }

    @Test
    public void leavingTheMainMenuStopsItsAnimations() {
        ActivityController<BloodTestActivity> menu = Robolectric.buildActivity(BloodTestActivity.class).setup();
        ImageView back = menu.get().findViewById(R.id.imageView2);
        ImageView typeA = menu.get().findViewById(R.id.ImageView01);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The alphas read after destroy must not move over three more seconds, so leaving must
        // cancel the animations.
        menu.pause().stop().destroy();

        int backAlpha = back.getImageAlpha(), typeAAlpha = typeA.getImageAlpha();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(backAlpha, back.getImageAlpha());
        assertEquals(typeAAlpha, typeA.getImageAlpha());
    }

    @Test
    public void reviewPopupInEnglishDeclinedOnlyEndsReviews() {
        Locale.setDefault(Locale.US);
        BloodTestActivity activity = open();
        activity.findViewById(R.id.button2).performClick();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Enjoying BloodTest?", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, new Config(activity).getFlagData(Config.FLAG_REVIEW_END, 0));
        // Declining also sets FLAG_REVIEW_END but starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void backAfterThreeLaunchesWithoutReviewAsksForAReview() {
        BloodTestActivity activity = open();
        new Config(activity).setFlagData(Config.FLAG_APP_EXCUTE_CNT, 3);

        activity.onBackPressed();

        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // The review dialog is also the latest dialog of any kind, so no exit popup opened with
        // it.
        assertSame(ShadowAlertDialog.getLatestAlertDialog(), ShadowDialog.getLatestDialog());
    }

    @Test
    public void backGivesTheExitPopupWhoseButtonsCloseItOrLeave() {
        BloodTestActivity activity = open();
        new Config(activity).setFlagData(Config.FLAG_APP_EXCUTE_CNT, 3);
        // With reviews ended, back skips the review dialog.
        new Config(activity).setFlagData(Config.FLAG_REVIEW_END, 1);

        activity.onBackPressed();
        Dialog popup = ShadowDialog.getLatestDialog();
        // No AlertDialog was shown in this test, so the popup is a plain Dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        RelativeLayout adLayout = popup.findViewById(R.id.adLayout);
        assertSame(JBPopupAd.adMobView, adLayout.getChildAt(0));

        popup.findViewById(R.id.button2).performClick();
        assertFalse(popup.isShowing());
        // Closing takes the shared banner out of adLayout; a View can have only one parent, so
        // adding it to the next popup would otherwise throw IllegalStateException.
        assertEquals(0, adLayout.getChildCount());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        popup = ShadowDialog.getLatestDialog();
        assertSame(JBPopupAd.adMobView, ((RelativeLayout) popup.findViewById(R.id.adLayout)).getChildAt(0));
        popup.findViewById(R.id.button1).performClick();
        assertFalse(popup.isShowing());
        // button1 closes the popup and finishes the menu.
        assertTrue(activity.isFinishing());
    }
}
