/*
 * Robolectric tests for the Config flag store, the version counters of Config and BloodConfig, and
 * PR's hourly ad gate and date parser. Robolectric gives each test a fresh application, so the
 * stores start empty.
 */
package jbk.app.BloodTest;

import static org.junit.Assert.*;

import android.database.DatabaseUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** The stored flags, versions and hour stamps that the launch and the main menu rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    private final Config config = new Config(RuntimeEnvironment.getApplication());

    @Test
    public void flagDataIsUpsertedAndFallsBackToTheDefault() {
        // An absent key returns the default passed in.
        assertEquals(7, config.getFlagData(Config.AD_CNT, 7));

        config.setFlagData(Config.AD_CNT, 1);
        config.setFlagData(Config.AD_CNT, 2);

        assertEquals(2, config.getFlagData(Config.AD_CNT, 7));
        // Setting one key twice leaves a single flagData row, keyed by _id, holding the last
        // value.
        assertEquals(1, DatabaseUtils.queryNumEntries(config.getReadableDatabase(), "flagData",
                "_id = ?", new String[]{String.valueOf(Config.AD_CNT)}));
    }

    @Test
    public void versionsReturnTheOldValueOnceAndStoreTheNewOne() {
        // The first call returns the stored 0 and saves the current version, which the second call
        // returns.
        assertEquals(0, config.getVersion());
        assertEquals(PR.version, config.getVersion());

        BloodConfig bloodConfig = new BloodConfig(RuntimeEnvironment.getApplication());
        assertEquals(0, bloodConfig.getVersion());
        assertEquals(BloodTest.version, bloodConfig.getVersion());
    }

    private void stamp(Calendar when) {
        // Writes the stamp as the yyyyMMddHH digits in one int.
        config.setFlagData(Config.FLAG_LAST_AD,
                Integer.parseInt(new SimpleDateFormat("yyyyMMddHH", Locale.US).format(when.getTime())));
    }

    @Test
    public void adIsDueUnlessStampedThisHour() {
        // With no stamp stored an ad is due.
        assertTrue(PR.isVailAdToday(config, Config.FLAG_LAST_AD));

        PR.setAdToday(config, Config.FLAG_LAST_AD);
        // setAdToday stamps the current hour, which closes the gate.
        assertFalse(PR.isVailAdToday(config, Config.FLAG_LAST_AD));

        Calendar hourAgo = Calendar.getInstance();
        hourAgo.add(Calendar.HOUR_OF_DAY, -1);
        stamp(hourAgo);
        // A stamp one hour old opens it again.
        assertTrue(PR.isVailAdToday(config, Config.FLAG_LAST_AD));

        config.setFlagData(Config.FLAG_LAST_AD, 20240315);
        // An eight-digit stamp without an hour also leaves the ad due.
        assertTrue(PR.isVailAdToday(config, Config.FLAG_LAST_AD));
    }

    @Test
    public void dateStringsParseWithAndWithoutTheHour() {
        Calendar withHour = PR.parseDateString("2024031509");
        assertEquals(2024, withHour.get(Calendar.YEAR));
        assertEquals(Calendar.MARCH, withHour.get(Calendar.MONTH));
        assertEquals(15, withHour.get(Calendar.DAY_OF_MONTH));
        assertEquals(9, withHour.get(Calendar.HOUR_OF_DAY));

        // Eight digits parse with the hour set to 12.
        Calendar noHour = PR.parseDateString("20241231");
        assertEquals(Calendar.DECEMBER, noHour.get(Calendar.MONTH));
        assertEquals(31, noHour.get(Calendar.DAY_OF_MONTH));
        assertEquals(12, noHour.get(Calendar.HOUR_OF_DAY));
    }
}
