/*
 * Drives Homepage through Robolectric, starting it from the package's launcher intent. It checks
 * that the two switches read and write the ON and buliyan flags in the default shared preferences,
 * each independently of the other, and that a fresh start shows what was stored.
 */
package app.studio.autopickupcallerid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.graphics.Typeface;
import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Homepage, started from the launcher intent: its texts, ad and the two switches. */
@RunWith(RobolectricTestRunner.class)
public class HomepageTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Fails unless the launcher intent resolves to Homepage; setup() runs the activity through
     * create, start and resume.
     */
    private Homepage start() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(Homepage.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(Homepage.class, launch).setup().get();
    }

    @Test
    public void startShowsStoredFlagsInTheFontLoadsAnAdAndBackCloses() {
        // Stored before the start so the incoming box must come from preferences, while the unset
        // outgoing flag reads false.
        PreferencesValue.setbooleanOn("ON", true, app);
        Homepage home = start();

        assertTrue(((CheckBox) home.findViewById(R.id.incomingservice_unlock1)).isChecked());
        assertFalse(((CheckBox) home.findViewById(R.id.outgoingservice_unlock1)).isChecked());
        Typeface font = home.txt1.getTypeface();
        // The three texts share one typeface that is not the default one.
        assertNotEquals(Typeface.DEFAULT, font);
        assertEquals(font, home.txt2.getTypeface());
        assertEquals(font, home.txt3.getTypeface());
        assertTrue(home.mInterstitialAdMob.isLoading());

        home.findViewById(R.id.ivBack).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void incomingCheckboxAndRowFlipOnAndSurviveARestart() {
        Homepage home = start();
        CheckBox box = (CheckBox) home.findViewById(R.id.incomingservice_unlock1);

        // performClick toggles the box and runs its listener, so both the flag and the box are
        // expected to read true.
        box.performClick();
        assertTrue(PreferencesValue.getbooleanOn("ON", app));
        assertTrue(box.isChecked());
        // A second instance reads the stored flag.
        assertTrue(((CheckBox) start().findViewById(R.id.incomingservice_unlock1)).isChecked());

        // The row is a second way to flip the same flag, and the existing box follows it.
        home.findViewById(R.id.activate_rel).performClick();
        assertFalse(PreferencesValue.getbooleanOn("ON", app));
        assertFalse(box.isChecked());
        // buliyan stays unset, so the incoming switch touches only ON.
        assertFalse(PreferencesValue.getbooleanOn("buliyan", app));
    }

    @Test
    public void outgoingCheckboxAndRowFlipBuliyanAndARestartShowsIt() {
        Homepage home = start();
        CheckBox box = (CheckBox) home.findViewById(R.id.outgoingservice_unlock1);

        box.performClick();
        assertTrue(PreferencesValue.getbooleanOn("buliyan", app));
        assertTrue(box.isChecked());
        assertTrue(((CheckBox) start().findViewById(R.id.outgoingservice_unlock1)).isChecked());

        home.findViewById(R.id.activate_rel2).performClick();
        assertFalse(PreferencesValue.getbooleanOn("buliyan", app));
        assertFalse(box.isChecked());
        assertFalse(((CheckBox) start().findViewById(R.id.outgoingservice_unlock1)).isChecked());
        // The outgoing switch leaves ON unset.
        assertFalse(PreferencesValue.getbooleanOn("ON", app));
    }
}
