/*
 * Each test plays the system's part: it sends the placed call broadcast, lets the manifest
 * receiver run on the main looper and builds the activity from the intent that receiver started. A
 * fake contacts provider knows one number with a name and photo, and a fake phone service counts
 * endCall. buliyan is on before each test, so a call opens the screen unless a test turns it off.
 */
package app.studio.autopickupcallerid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowServiceManager;

/** The outgoing call screen as the system's broadcasts open and close it, and its controls. */
@RunWith(RobolectricTestRunner.class)
public class OutgoingCallTest {
    /**
     * The only number for which the provider returns a contact row.
     */
    static final String KNOWN = "5550100";

    /** Contacts that know one number, Ann, with a photo. */
    public static class Contacts extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // MatrixCursor takes its columns from the app's own projection, and addRow needs
            // exactly as many values as columns, so the photo query must ask for one column and
            // the lookup for two, with the name column first for Ann to be read as the name.
            MatrixCursor cursor = new MatrixCursor(projection);
            // The contact photo sub-path; it answers with one PNG blob whatever the contact.
            if (uri.getPath().endsWith("/photo")) {
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                // 8 by 8 pixels, so the width check proves the shown photo came from here.
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
                cursor.addRow(new Object[] {png.toByteArray()});
            } else if (uri.getLastPathSegment().equals(KNOWN)) {
                cursor.addRow(new Object[] {"Ann", "42"});
            }
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** The system phone service, as the app's ITelephony sees it in the same process: counts endCall. */
    static class Phone implements ITelephony {
        int endCalls;

        @Override
        public boolean endCall() {
            endCalls++;
            return true;
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Writes raw keys that PreferencesValue has no setter for, such as ints.
     */
    private final SharedPreferences share = PreferenceManager.getDefaultSharedPreferences(app);

    @Before
    public void setUp() {
        // Registered under the contacts authority so the app's contact queries reach the fake.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        PreferencesValue.setbooleanOn("buliyan", true, app);
    }

    /** Sends the placed call's broadcast and starts the screen that it asked for, if any. */
    private Activity_Outgoingcall call(String number) {
        // The broadcast is only queued; idling the main looper delivers it to the receiver.
        app.sendBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, number));
        ShadowLooper.idleMainLooper();
        // Takes the intent off the queue, so the next call sees only later starts; null means the
        // receiver opened nothing.
        Intent started = shadowOf(app).getNextStartedActivity();
        if (started == null) {
            return null;
        }
        assertEquals(Activity_Outgoingcall.class.getName(), started.getComponent().getClassName());
        // A receiver has no activity task of its own, so the start needs NEW_TASK.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        return Robolectric.buildActivity(Activity_Outgoingcall.class, started).setup().get();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void placedCallShowsTheNumberAndTheContactsNameAndPhoto() {
        Activity_Outgoingcall screen = call(KNOWN);
        assertEquals(KNOWN, text(screen, R.id.outgoing_call_txt_caller_mob_no));
        assertEquals("Ann", text(screen, R.id.outgoing_call_txt_caller_name));
        ImageView photo = (ImageView) screen.findViewById(R.id.out_img_caller);
        assertEquals(8, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void unknownNumberKeepsTheLayoutsNameAndASwitchedOffCallOpensNothing() {
        Activity_Outgoingcall screen = call("5559999");
        assertEquals("5559999", text(screen, R.id.outgoing_call_txt_caller_mob_no));
        // An unmatched number keeps the layout's unknown caller text and sets no photo.
        assertEquals(app.getString(R.string.unknown_caller), text(screen, R.id.outgoing_call_txt_caller_name));
        assertNull(((ImageView) screen.findViewById(R.id.out_img_caller)).getDrawable());

        PreferencesValue.setbooleanOn("buliyan", false, app);
        // With buliyan off the receiver starts nothing and call returns null.
        assertNull(call(KNOWN));
    }

    @Test
    public void storedBackgroundAndThemeChooseThePictureAndTheEndCallButton() {
        // Key spelled as the app stores it; background 12 is expected to show bg1 and theme 3 the
        // r3 end call button.
        share.edit().putInt("BACKGROUNG_IMAGE_NO", 12).putInt("THEME_NO", 3).commit();
        Activity screen = call(KNOWN);
        assertEquals(R.drawable.bg1, SettingsTest.backgroundOf(screen.findViewById(R.id.img_lock_bg)));
        assertEquals(R.drawable.r3, SettingsTest.backgroundOf(screen.findViewById(R.id.reject)));

        share.edit().putBoolean("CHRISTMAS_Theme_ON", true).commit();
        // With the Christmas flag on, theme 3's button is expected to become xr.
        assertEquals(R.drawable.xr, SettingsTest.backgroundOf(call(KNOWN).findViewById(R.id.reject)));

        share.edit().putInt("THEME_NO", 5).commit();
        // The flag is still on, yet theme 5 keeps r5, so the Christmas image is expected for some
        // themes only.
        assertEquals(R.drawable.r5, SettingsTest.backgroundOf(call(KNOWN).findViewById(R.id.reject)));
    }

    @Test
    public void speakerAndMuteToggleTheAudioAndTheOtherControlsOpenDialerAndContacts() {
        Activity_Outgoingcall screen = call(KNOWN);
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);

        // Two taps on each button must turn speaker and mute on and back off, and leave the audio
        // mode at normal.
        screen.findViewById(R.id.img_btn_speaker).performClick();
        assertTrue(audio.isSpeakerphoneOn());
        screen.findViewById(R.id.img_btn_speaker).performClick();
        assertFalse(audio.isSpeakerphoneOn());

        screen.findViewById(R.id.img_btn_mute).performClick();
        assertTrue(audio.isMicrophoneMute());
        screen.findViewById(R.id.img_btn_mute).performClick();
        assertFalse(audio.isMicrophoneMute());
        assertEquals(AudioManager.MODE_NORMAL, audio.getMode());

        screen.findViewById(R.id.img_btn_keypad).performClick();
        Intent dial = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // An empty tel: URI opens the dialer with no number filled in.
        assertEquals(Uri.parse("tel:"), dial.getData());
        screen.findViewById(R.id.img_btn_contect).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(ContactsContract.Contacts.CONTENT_URI, pick.getData());
    }

    @Test
    public void endCallReachesThePhoneServiceAndClosesTheScreenASecondLater() throws InterruptedException {
        Phone phone = new Phone();
        // The fake is returned for the phone service lookup, which is how the reject button
        // reaches endCall.
        ShadowServiceManager.addBinderService(Context.TELEPHONY_SERVICE,
                com.android.internal.telephony.ITelephony.class, phone);
        Activity_Outgoingcall screen = call(KNOWN);

        screen.findViewById(R.id.reject).performClick();
        assertEquals(1, phone.endCalls);
        // endCall happens on the click, but the screen must not close at once.
        assertFalse(screen.isFinishing());
        // Real sleeps, up to 3 s in 100 ms steps, since the close is expected about a second
        // later.
        for (int waited = 0; waited < 3000 && !screen.isFinishing(); waited += 100) {
            Thread.sleep(100);
        }
        assertTrue(screen.isFinishing());
    }

    @Test
    public void idlePhoneStateClosesTheScreen() {
        Activity_Outgoingcall screen = call(KNOWN);
        // The static field holds the open screen; it is what the receiver finishes.
        assertSame(screen, Activity_Outgoingcall.outgoing_activity);

        // Any broadcast that is not a placed call is checked for the idle state.
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_IDLE));
        ShadowLooper.idleMainLooper();
        assertTrue(screen.isFinishing());
    }
}
