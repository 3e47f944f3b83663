/*
 * Robolectric tests for the psychology test list, the compatibility picker and the personality
 * picker, each with its result screen. A typical test clicks a picker's views, takes the Intent it
 * started with next, then builds the result screen from that same Intent, so the extras the picker
 * writes are exactly the ones the result screen must decode. share reads the text a result screen
 * sends. The banner tests reach each screen's private adMobView field and the AdView's private
 * adListener field by reflection, so renaming either breaks them.
 */
package jbk.app.BloodTest;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;

/** Jobs 5 to 8: psychology tests, compatibility, personality and their banners. */
@RunWith(RobolectricTestRunner.class)
public class ContentTest {

    /**
     * Index t is the blood type TYPES[t] in all three arrays, so MAN[m] and WOMAN[w] are the
     * images a compatibility code with man index m and woman index w must show.
     */
    private static final int[] MAN = {R.drawable.a, R.drawable.b, R.drawable.o, R.drawable.ab};
    private static final int[] WOMAN = {R.drawable.f_a, R.drawable.f_b, R.drawable.f_o, R.drawable.f_ab};
    private static final String[] TYPES = {"A", "B", "O", "AB"};

    @Before
    public void copyDatabase() {
        // MainMenuTest shows that setting up the main menu copies the database with its four
        // categories, which the screens below read.
        Robolectric.buildActivity(BloodTestActivity.class).setup();
    }

    /**
     * Extras come as name and Integer value pairs, as in ("TYPE", 1, "QNUM", 0); a value that is
     * not an Integer throws ClassCastException, and an odd count throws
     * ArrayIndexOutOfBoundsException.
     */
    private static <T extends Activity> ActivityController<T> start(Class<T> cls, Object... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra((String) extras[i], (Integer) extras[i + 1]);
        }
        return Robolectric.buildActivity(cls, intent).setup();
    }

    private static <T extends Activity> T open(Class<T> cls, Object... extras) {
        return start(cls, extras).get();
    }

    /** Whether the screen closes at once; it is then destroyed, as the system does. */
    private static boolean closes(Class<? extends Activity> cls, Object... extras) {
        ActivityController<? extends Activity> screen = start(cls, extras);
        // Read straight after setup, so only a finish() made while the screen was being created or
        // resumed counts.
        boolean finishing = screen.get().isFinishing();
        screen.destroy();
        return finishing;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int drawn(Activity activity, int id) {
        // The resource id the ImageView's drawable was built from, compared with R.drawable ids.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static Intent next(Activity activity) {
        // Robolectric removes the Intent it returns, so each call consumes one started activity,
        // which is why the loops call it once per click.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String share(Activity activity) {
        activity.findViewById(R.id.button1).performClick();
        Intent chooser = next(activity);
        // The chooser carries the ACTION_SEND Intent in EXTRA_INTENT; its EXTRA_TEXT is the shared
        // text.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        return send.getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void psychologyTestListOpensItsResultAndSharesIt() {
        simActivity list = open(simActivity.class);
        ListView listView = list.findViewById(R.id.listView1);
        assertEquals(4, listView.getAdapter().getCount());
        View row = listView.getAdapter().getView(2, null, listView);
        assertEquals("O형의 속마음", ((TextView) row.findViewById(R.id.textView1)).getText().toString());

        shadowOf(listView).performItemClick(2);
        Intent intent = next(list);
        // The question id is the list position plus one: position 2 gives QID 3.
        assertEquals(3, intent.getIntExtra("QID", 0));

        simResultActivity result = Robolectric.buildActivity(simResultActivity.class, intent).setup().get();
        String answer = text(result, R.id.textView8);
        assertTrue(answer.startsWith("O형은 사람들을 이끄는 것을 좋아하고"));
        String shared = share(result);
        // The shared text is a fixed header, the section title, the question title, then the
        // answer shown on screen.
        assertTrue(shared.startsWith("<혈액형의 모든것>\n심리 테스트\n\nO형의 속마음\n\n" + answer));
    }

    @Test
    public void compatibilityStepsTypesAndShowsTheScore() {
        loveActivity love = open(loveActivity.class);
        // Both pickers start at A and each click steps one type: two clicks on spinner1 make the
        // man O, three on spinner2 make the woman AB.
        love.findViewById(R.id.spinner1).performClick();
        love.findViewById(R.id.spinner1).performClick();
        for (int i = 0; i < 3; i++) love.findViewById(R.id.spinner2).performClick();
        assertEquals(R.drawable.o, drawn(love, R.id.spinner1));
        assertEquals(R.drawable.f_ab, drawn(love, R.id.spinner2));

        love.findViewById(R.id.button1).performClick();
        Intent intent = next(love);
        // The code is man index * 4 + woman index + 1: O is 2 and AB is 3, so 2 * 4 + 3 + 1 = 12.
        assertEquals(12, intent.getIntExtra("TYPE", 0));

        loveResultActivity result = Robolectric.buildActivity(loveResultActivity.class, intent).setup().get();
        assertEquals(R.drawable.o, drawn(result, R.id.imageView5));
        assertEquals(R.drawable.f_ab, drawn(result, R.id.imageView6));
        assertEquals("45", text(result, R.id.TextView03));
        String body = text(result, R.id.textView4);
        assertTrue(share(result).contains("O(남자) ♡ AB(여자)\n\n커플 점수는 45점.\n\n" + body));
    }

    @Test
    public void compatibilityCodeIsManMajorWomanMinorAndDecodesBack() {
        loveActivity love = open(loveActivity.class);
        // Walks all 16 pairs; the four spinner2 clicks for each man bring the woman back to A
        // before spinner1 steps the man, which the expected m * 4 + w + 1 relies on.
        for (int m = 0; m < 4; m++) {
            for (int w = 0; w < 4; w++) {
                love.findViewById(R.id.button1).performClick();
                assertEquals(m * 4 + w + 1, next(love).getIntExtra("TYPE", 0));
                love.findViewById(R.id.spinner2).performClick();
            }
            love.findViewById(R.id.spinner1).performClick();
        }

        for (int code = 1; code <= 16; code++) {
            // Inverts the code: code 7 gives m = 6 / 4 = 1 (B) and w = 6 % 4 = 2 (O).
            int m = (code - 1) / 4, w = (code - 1) % 4;
            loveResultActivity result = open(loveResultActivity.class, "TYPE", code);
            assertEquals(MAN[m], drawn(result, R.id.imageView5));
            assertEquals(WOMAN[w], drawn(result, R.id.imageView6));
            assertFalse(text(result, R.id.textView4).isEmpty());
            assertTrue(share(result).contains(TYPES[m] + "(남자) ♡ " + TYPES[w] + "(여자)\n\n커플 점수는 "
                    + text(result, R.id.TextView03) + "점."));
        }
    }

    @Test
    public void personalityOpensTheQuestionForTheChosenSexAndType() {
        sungActivity sung = open(sungActivity.class);
        // Nothing was chosen, so the defaults set the code: TYPE 5 is the second sex with type A,
        // and button2 gives QNUM 1.
        sung.findViewById(R.id.button2).performClick();
        Intent intent = next(sung);
        assertEquals(5, intent.getIntExtra("TYPE", 0));
        assertEquals(1, intent.getIntExtra("QNUM", -1));

        sungResultActivity result = Robolectric.buildActivity(sungResultActivity.class, intent).setup().get();
        assertEquals("여", text(result, R.id.textView5));
        assertEquals("A", text(result, R.id.textView6));
        String body = text(result, R.id.textView8);
        assertTrue(body.startsWith("A형 여자는"));
        assertTrue(share(result).startsWith("<혈액형의 모든것>\n혈액형 성격\n\n여자 : A형\n\n" + body));
    }

    @Test
    public void personalityTypeCodeCarriesSexAndTypeAndDecodesBack() {
        sungActivity sung = open(sungActivity.class);
        int[] typeViews = {R.id.textView12, R.id.textView13, R.id.textView14, R.id.textView15};
        int[] buttons = {R.id.button1, R.id.button2, R.id.button3};
        // The first sex view gives codes 1 to 4 and the second 5 to 8, with A, B, O and AB in that
        // order.
        for (int sex : new int[]{R.id.textView5, R.id.textView6}) {
            sung.findViewById(sex).performClick();
            for (int t = 0; t < 4; t++) {
                sung.findViewById(typeViews[t]).performClick();
                for (int q = 0; q < 3; q++) {
                    // button1, button2 and button3 give QNUM 0, 1 and 2; for example the second
                    // sex, O and button3 give TYPE 7 and QNUM 2.
                    sung.findViewById(buttons[q]).performClick();
                    Intent intent = next(sung);
                    assertEquals(sex == R.id.textView5 ? t + 1 : t + 5, intent.getIntExtra("TYPE", 0));
                    assertEquals(q, intent.getIntExtra("QNUM", -1));

                    sungResultActivity result = Robolectric.buildActivity(sungResultActivity.class, intent).setup().get();
                    assertEquals(sex == R.id.textView5 ? "남" : "여", text(result, R.id.textView5));
                    assertEquals(TYPES[t], text(result, R.id.textView6));
                    assertFalse(text(result, R.id.textView8).isEmpty());
                }
            }
        }
    }

    @Test
    public void resultScreensCloseWithoutTheirExtras() {
        // A result screen finishes during creation when an extra it reads is missing: QID for the
        // test result, TYPE for compatibility, and TYPE or QNUM for personality.
        assertTrue(closes(simResultActivity.class));
        assertTrue(closes(loveResultActivity.class));
        assertTrue(closes(sungResultActivity.class, "QNUM", 0));
        assertTrue(closes(sungResultActivity.class, "TYPE", 1));
    }

    @Test
    public void everyScreenLoadsABannerAndDestroysItWhenTheLoadFails() throws Exception {
        // Each screen must declare adMobView on its own class, since getDeclaredField does not
        // search superclasses.
        Activity[] screens = {open(simActivity.class), open(simResultActivity.class, "QID", 1),
                open(loveActivity.class), open(loveResultActivity.class, "TYPE", 1),
                open(sungActivity.class), open(sungResultActivity.class, "TYPE", 1, "QNUM", 0)};
        // Runs work posted to the main looper, such as ad callbacks, before the fields are read.
        shadowOf(Looper.getMainLooper()).idle();
        for (Activity screen : screens) {
            Field adField = screen.getClass().getDeclaredField("adMobView");
            adField.setAccessible(true);
            AdView adView = (AdView) ((RelativeLayout) screen.findViewById(R.id.ad)).getChildAt(0);
            assertSame(adView, adField.get(screen));

            Field listenerField = AdView.class.getDeclaredField("adListener");
            listenerField.setAccessible(true);
            ((AdListener) listenerField.get(adView)).onAdFailedToLoad(new LoadAdError());
            // Reporting a failed load to the screen's own listener must clear its field.
            assertNull(adField.get(screen));
        }
    }

    @Test
    public void leavingAScreenStopsItsFadeAndDestroysItsBanner() throws Exception {
        ActivityController<?>[] screens = {start(simActivity.class), start(simResultActivity.class, "QID", 1),
                start(loveActivity.class), start(loveResultActivity.class, "TYPE", 1),
                start(sungActivity.class), start(sungResultActivity.class, "TYPE", 1, "QNUM", 0)};
        Field listenerField = AdView.class.getDeclaredField("adListener");
        listenerField.setAccessible(true);
        for (ActivityController<?> screen : screens) {
            Activity activity = (Activity) screen.get();
            // loveResultActivity fades imageView2, the other screens imageView1.
            ImageView back = activity.findViewById(activity instanceof loveResultActivity ? R.id.imageView2 : R.id.imageView1);
            AdView adView = (AdView) ((RelativeLayout) activity.findViewById(R.id.ad)).getChildAt(0);
            // One second in, the fade is running; if the alpha then holds over three more seconds
            // after destroy, the fade was stopped rather than never started.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            screen.pause().stop().destroy();

            int alpha = back.getImageAlpha();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            assertEquals(alpha, back.getImageAlpha());
            // destroy() leaves the listener field null, which is how this tells the screen
            // destroyed its banner.
            assertNull(listenerField.get(adView));
        }
    }
}
