/*
 * Home screen with two on/off switches, a settings entry and a full-screen ad. The incoming switch
 * is stored under the "ON" preference and the outgoing one under "buliyan", both through
 * PreferencesValue. Each click reads the stored value, writes its opposite and sets the checkbox
 * to match. Clicking either checkbox also tries to show the interstitial ad, and so does opening
 * MainActivity1 from the settings row. The ad is created and loaded in onCreate and loaded again
 * each time it is closed, so a later show has a fresh ad.
 */
package app.studio.autopickupcallerid;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class Homepage extends Activity {
    TextView txt1, txt2, txt3;
    RippleView rippleView;
    RelativeLayout activate_rel, activate_rel2, settings;
    /**
     * Last read value of the "buliyan" preference; it is refreshed from storage before every
     * toggle.
     */
    private boolean callerid;
    /**
     * Last read value of the "ON" preference, refreshed the same way.
     */
    private boolean On;
    CheckBox incomingservice_unlock, outgoingservice_unlock;
    ImageView ivBack;
    /**
     * Created once in onCreate and reused for every show.
     */
    InterstitialAd mInterstitialAdMob;

    protected ImageLoader image_loader = ImageLoader.getInstance();
    DisplayImageOptions image_loader_options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.homepage_activity);
        // Order matters: loadAdmobAd uses mInterstitialAdMob, so the ad must be created first or
        // the call would throw a NullPointerException.
        mInterstitialAdMob = createAdmobFullAd();
        loadAdmobAd();
        // The shared ImageLoader singleton must be initialised before any display call uses it.
        image_loader.init(ImageLoaderConfiguration.createDefault(this));
        image_loader_options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.exit_sample_loading) /* to show when image is loading */
                .showImageForEmptyUri(R.drawable.exit_sample_loading) /* to show when image is not available */
                .showImageOnFail(R.drawable.exit_sample_loading) /* to show when error occurs */
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        activate_rel = (RelativeLayout) findViewById(R.id.activate_rel);
        activate_rel2 = (RelativeLayout) findViewById(R.id.activate_rel2);
        txt1 = (TextView) findViewById(R.id.text1);
        txt2 = (TextView) findViewById(R.id.text2);
        txt3 = (TextView) findViewById(R.id.text3);
        rippleView = (RippleView) findViewById(R.id.more);
        incomingservice_unlock = (CheckBox) findViewById(R.id.incomingservice_unlock1);
        incomingservice_unlock.setChecked(false);
        outgoingservice_unlock = (CheckBox) findViewById(R.id.outgoingservice_unlock1);
        outgoingservice_unlock.setChecked(false);

        // All three labels share this one font loaded from the app's assets.
        Typeface font = Typeface.createFromAsset(getAssets(), "BELLOTA-REGULAR.OTF");
        txt1.setTypeface(font);
        txt2.setTypeface(font);
        txt3.setTypeface(font);

        rippleView.setOnClickListener(new RippleClickListener());
        rippleView.setOnRippleCompleteListener(new RippleCompleteListener());

        settings = (RelativeLayout) findViewById(R.id.activate_rel3);

        callerid = PreferencesValue.getbooleanOn("buliyan", this);
        On = PreferencesValue.getbooleanOn("ON", this);

        // Sets each checkbox from its stored flag, overriding the false set just after lookup.
        if (On)
            incomingservice_unlock.setChecked(true);
        else
            incomingservice_unlock.setChecked(false);

        if (callerid)
            outgoingservice_unlock.setChecked(true);
        else
            outgoingservice_unlock.setChecked(false);

        incomingservice_unlock.setOnClickListener(new IncomingClickListener());
        activate_rel.setOnClickListener(new IncomingActivateListener());


        outgoingservice_unlock.setOnClickListener(new OutgoingClickListener());

        // Tapping the outgoing row toggles "buliyan" exactly like the outgoing checkbox, but does
        // not try to show the ad.
        activate_rel2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Reads the stored value rather than the field, so taps from either control stay
                // in step with storage.
                callerid = PreferencesValue.getbooleanOn("buliyan", Homepage.this);
                if (Homepage.this.callerid) {
                    outgoingservice_unlock.setChecked(false);
                    PreferencesValue.setbooleanOn("buliyan", false, Homepage.this);
                } else {

                    outgoingservice_unlock.setChecked(true);
                    PreferencesValue.setbooleanOn("buliyan", true, Homepage.this);
                }
            }
        });

        settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Homepage.this, MainActivity1.class);
                startActivity(intent);
                // Called right after starting MainActivity1; if the ad has not finished loading,
                // nothing is shown and the new screen opens alone.
                ShowGoogleInterstitial();
            }
        });

        ivBack=(ImageView)findViewById(R.id.ivBack);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


    }

    /**
     * Builds the interstitial with the unit id from resources. The listener reloads after each
     * close because a shown interstitial cannot be shown again.
     */
    private InterstitialAd createAdmobFullAd() {
        InterstitialAd tempInterstitialAd = new InterstitialAd(this);
        tempInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        tempInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                loadAdmobAd();
            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdLoaded() {
            }
        });
        return tempInterstitialAd;
    }

    /**
     * Starts an asynchronous load; isLoaded stays false until it completes, so an immediate
     * ShowGoogleInterstitial does nothing.
     */
    private void loadAdmobAd() {
        mInterstitialAdMob.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Shows the ad only if it is loaded; otherwise the call is skipped and no retry is queued.
     */
    private void ShowGoogleInterstitial() {
        if (mInterstitialAdMob != null) {
            if (mInterstitialAdMob.isLoaded()) {
                mInterstitialAdMob.show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();


    }


    class RippleClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {

        }
    }

    class RippleCompleteListener implements RippleView.OnRippleCompleteListener {
        @Override
        public void onComplete(RippleView rippleView) {
        }
    }


    /**
     * Handles a tap on the incoming checkbox. The checkbox has already flipped itself before
     * onClick runs, so the code sets it from the stored value to keep the two from drifting. For
     * example, stored true gives unchecked and stores false.
     */
    class IncomingClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            On = PreferencesValue.getbooleanOn("ON", Homepage.this);
            if (On) {
                incomingservice_unlock.setChecked(false);
                PreferencesValue.setbooleanOn("ON", false, Homepage.this);
                ShowGoogleInterstitial();
            } else {
                incomingservice_unlock.setChecked(true);
                PreferencesValue.setbooleanOn("ON", true, Homepage.this);
                ShowGoogleInterstitial();
            }
        }
    }

    /**
     * The same toggle as IncomingClickListener, for the "buliyan" flag and the outgoing checkbox,
     * and it also tries the ad.
     */
    class OutgoingClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            callerid = PreferencesValue.getbooleanOn("buliyan", Homepage.this);
            if (callerid) {
                outgoingservice_unlock.setChecked(false);
                PreferencesValue.setbooleanOn("buliyan", false, Homepage.this);
                ShowGoogleInterstitial();
            } else {
                outgoingservice_unlock.setChecked(true);
                PreferencesValue.setbooleanOn("buliyan", true, Homepage.this);
                ShowGoogleInterstitial();
            }
        }
    }

    /**
     * Handles a tap on the incoming row: the same toggle of "ON" as the checkbox, without the ad.
     */
    class IncomingActivateListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            On = PreferencesValue.getbooleanOn("ON", Homepage.this);
            if (On) {
                incomingservice_unlock.setChecked(false);
                PreferencesValue.setbooleanOn("ON", false, Homepage.this);
            } else {
                incomingservice_unlock.setChecked(true);
                PreferencesValue.setbooleanOn("ON", true, Homepage.this);
            }
        }
    }
}
