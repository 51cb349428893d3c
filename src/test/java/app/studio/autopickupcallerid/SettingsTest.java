/*
 * Reaches the settings screen the way a user does, through Homepage's activate_rel3 row, and
 * follows its rows into the theme and background choosers. Drawables are compared by the resource
 * id they were made from, so each check names the exact picture a view shows. The Christmas flag,
 * THEME_NO and BACKGROUNG_IMAGE_NO are read back both from preferences and from fresh screens
 * built after a change.
 */
package app.studio.autopickupcallerid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The settings screen as Homepage opens it, the theme chooser and the bundled backgrounds. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences share = PreferenceManager.getDefaultSharedPreferences(app);

    /** Clicks the view and starts the activity that the click asked for. */
    static <T extends Activity> T open(Activity from, int viewId, Class<T> expected) {
        from.findViewById(viewId).performClick();
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    /**
     * Robolectric's shadow drawable remembers the resource it was loaded from; OutgoingCallTest
     * uses this too.
     */
    static int backgroundOf(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    private MainActivity1 settings() {
        Homepage home = Robolectric.buildActivity(Homepage.class).setup().get();
        return open(home, R.id.activate_rel3, MainActivity1.class);
    }

    @Test
    public void settingsRowsOpenTheChoosersAndEveryBackArrowCloses() {
        MainActivity1 settings = settings();
        Activity theme = open(settings, R.id.theme_rel, Activity_ThemeSelection.class);
        Activity background = open(settings, R.id.background_rel, Activity_SetBackground.class);

        // Settings is closed last, after the two screens it opened.
        for (Activity screen : new Activity[] {theme, background, settings}) {
            screen.findViewById(R.id.ivBack).performClick();
            assertTrue(screen.isFinishing());
        }
    }

    @Test
    public void christmasSwitchStoresItsFlagAndTheThemeImagesFollowIt() {
        MainActivity1 settings = settings();
        Activity plain = open(settings, R.id.theme_rel, Activity_ThemeSelection.class);
        // With the flag unset, the theme rows show g1 and r4.
        assertEquals(R.drawable.g1, backgroundOf(plain.findViewById(R.id.accept1)));
        assertEquals(R.drawable.r4, backgroundOf(plain.findViewById(R.id.reject4)));

        // The row flips the stored flag and the box follows it.
        settings.findViewById(R.id.christmas_rel).performClick();
        assertTrue(share.getBoolean("CHRISTMAS_Theme_ON", false));
        assertTrue(((CheckBox) settings.findViewById(R.id.christmas_theme)).isChecked());
        Activity christmas = open(settings, R.id.theme_rel, Activity_ThemeSelection.class);
        assertEquals(R.drawable.xg, backgroundOf(christmas.findViewById(R.id.accept1)));
        assertEquals(R.drawable.xr, backgroundOf(christmas.findViewById(R.id.reject4)));
        // A new settings screen reads the flag back as checked.
        assertTrue(((CheckBox) settings().findViewById(R.id.christmas_theme)).isChecked());

        // Tapping the box itself flips the flag back off, though the box toggles itself before its
        // listener runs.
        settings.findViewById(R.id.christmas_theme).performClick();
        assertFalse(share.getBoolean("CHRISTMAS_Theme_ON", true));
    }

    @Test
    public void themeChooserMarksTheStoredThemeAndSavesATappedRow() {
        Activity first = open(settings(), R.id.theme_rel, Activity_ThemeSelection.class);
        // With no theme stored, theme 1 is the one marked.
        assertEquals(View.VISIBLE, first.findViewById(R.id.theme_select1).getVisibility());
        assertEquals(View.INVISIBLE, first.findViewById(R.id.theme_select3).getVisibility());

        first.findViewById(R.id.t3).performClick();
        // Tapping a row saves its number and closes the chooser.
        assertEquals(3, share.getInt("THEME_NO", 0));
        assertTrue(first.isFinishing());

        Activity again = open(settings(), R.id.theme_rel, Activity_ThemeSelection.class);
        assertEquals(View.INVISIBLE, again.findViewById(R.id.theme_select1).getVisibility());
        assertEquals(View.VISIBLE, again.findViewById(R.id.theme_select3).getVisibility());
    }

    @Test
    public void backgroundTileIsSavedAndTheCallScreenShowsTheSamePicture() {
        // Seeded so the chooser must mark tile 2 from preferences.
        share.edit().putInt("BACKGROUNG_IMAGE_NO", 2).commit();
        Activity chooser = open(settings(), R.id.background_rel, Activity_SetBackground.class);
        GridView grid = (GridView) chooser.findViewById(R.id.gridView1);
        // Eleven tiles, only the stored one showing its mark.
        assertEquals(11, grid.getAdapter().getCount());
        View marked = grid.getAdapter().getView(2, null, grid);
        View tile = grid.getAdapter().getView(4, null, grid);
        assertEquals(View.VISIBLE, marked.findViewById(R.id.selected_img).getVisibility());
        assertEquals(View.GONE, tile.findViewById(R.id.selected_img).getVisibility());

        // Tapping tile 4 saves 4 and closes the chooser without a dialog.
        grid.performItemClick(tile, 4, 4);
        assertEquals(4, share.getInt("BACKGROUNG_IMAGE_NO", 0));
        assertTrue(chooser.isFinishing());

        Activity call = Robolectric.buildActivity(Activity_Outgoingcall.class).setup().get();
        int shown = backgroundOf(call.findViewById(R.id.img_lock_bg));
        assertEquals(R.drawable.img4, shown);
        // The call screen and the tile use the same drawable, img4.
        assertEquals(shown, backgroundOf(tile.findViewById(R.id.grid_item_image)));
    }
}
