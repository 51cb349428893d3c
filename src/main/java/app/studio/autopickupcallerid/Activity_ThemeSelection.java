/*
 * Lets the user pick one of five themes and saves the choice to the default shared preferences.
 * onCreate reads the stored theme number and the Christmas flag, sets the accept and reject
 * images, and shows the check marker on the current theme. Tapping any of the five theme rows
 * calls Set_Theme. Set_Theme stores that row's number under "THEME_NO" and closes the screen, so
 * whatever reads that key next sees the choice. The back image closes the screen without saving
 * anything.
 */
package app.studio.autopickupcallerid;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class Activity_ThemeSelection extends Activity {

    /**
     * Check markers, one per theme row; Set_Selected_Theme keeps at most one of them visible.
     */
    ImageView select_theme_1, select_theme_2, select_theme_3, select_theme_4, select_theme_5;
    /**
     * Tappable rows; tapping row tN saves theme number N.
     */
    LinearLayout linearLayout_t1,linearLayout_t2,linearLayout_t3,linearLayout_t4,linearLayout_t5;
    SharedPreferences.Editor editor;
    SharedPreferences share;
    String path;
    /**
     * Theme number read from "THEME_NO", or 1 when the key has never been written.
     */
    int themeno;
    ImageView ivBack;
    ImageView accept1,accept2,accept3,accept4,accept5;
    ImageView reject1,reject2,reject3,reject4,reject5;
    /**
     * Read from "CHRISTMAS_Theme_ON" with a default of false; only the false case changes any
     * background.
     */
    boolean ChristmasserviceTheme_ON;
    int background_image_no;
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.theme_selection);

        share = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        accept1 = (ImageView) findViewById(R.id.accept1);
        accept2 = (ImageView) findViewById(R.id.accept2);
        accept3 = (ImageView) findViewById(R.id.accept3);
        accept4 = (ImageView) findViewById(R.id.accept4);
        accept5 = (ImageView) findViewById(R.id.accept5);

        reject1 = (ImageView) findViewById(R.id.reject1);
        reject2 = (ImageView) findViewById(R.id.reject2);
        reject3 = (ImageView) findViewById(R.id.reject3);
        reject4 = (ImageView) findViewById(R.id.reject4);
        reject5 = (ImageView) findViewById(R.id.reject5);


        // This must run after the accept and reject views are looked up above, because
        // Change_bg_theme sets their backgrounds.
        ChristmasserviceTheme_ON = share.getBoolean("CHRISTMAS_Theme_ON",false);
        // With the flag false, the first four accept/reject pairs get the g1–g4 and r1–r4
        // drawables. With it true nothing is set here, so every image keeps the background its
        // layout gives it.
        Change_bg_theme(ChristmasserviceTheme_ON);

        linearLayout_t1=(LinearLayout)findViewById(R.id.t1);
        linearLayout_t2=(LinearLayout)findViewById(R.id.t2);
        linearLayout_t3=(LinearLayout)findViewById(R.id.t3);
        linearLayout_t4=(LinearLayout)findViewById(R.id.t4);
        linearLayout_t5=(LinearLayout)findViewById(R.id.t5);
        select_theme_1=(ImageView)findViewById(R.id.theme_select1);
        select_theme_2=(ImageView)findViewById(R.id.theme_select2);
        select_theme_3=(ImageView)findViewById(R.id.theme_select3);
        select_theme_4=(ImageView)findViewById(R.id.theme_select4);
        select_theme_5=(ImageView)findViewById(R.id.theme_select5);

        // Defaults to 1, so on first launch theme 1 is shown as selected.
        themeno = share.getInt("THEME_NO", 1);

        path = share.getString("VIDEO_PATH", "");
        background_image_no=share.getInt("BACKGROUNG_IMAGE_NO",1);
        // Must run after the select_theme views are looked up above, or the switch would call
        // setVisibility on null fields.
        Set_Selected_Theme(themeno);


        // Each row gets its own listener class that passes a fixed number to Set_Theme, numbered 1
        // to 5 in the same order as the markers.
        linearLayout_t1.setOnClickListener(new Theme1ClickListener());
        linearLayout_t2.setOnClickListener(new Theme2ClickListener());
        linearLayout_t3.setOnClickListener(new Theme3ClickListener());
        linearLayout_t4.setOnClickListener(new Theme4ClickListener());
        linearLayout_t5.setOnClickListener(new Theme5ClickListener());


        ivBack=(ImageView)findViewById(R.id.ivBack);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


    }

    /**
     * Sets pictures on accept1–4 and reject1–4 only when the flag is false; accept5 and reject5
     * are not touched in either case.
     */
    private void Change_bg_theme(boolean christmas_theme_on)
    {
        if(christmas_theme_on==false) {
            accept1.setBackgroundResource(R.drawable.g1);
            accept2.setBackgroundResource(R.drawable.g2);
            accept3.setBackgroundResource(R.drawable.g3);
            accept4.setBackgroundResource(R.drawable.g4);

            reject1.setBackgroundResource(R.drawable.r1);
            reject2.setBackgroundResource(R.drawable.r2);
            reject3.setBackgroundResource(R.drawable.r3);
            reject4.setBackgroundResource(R.drawable.r4);
        }
    }

    /**
     * Shows the marker of the given theme and hides the other four. INVISIBLE keeps each marker's
     * space, so the rows do not shift. Any number outside 1 to 5, such as 0 or 6 from a bad stored
     * value, hides all five markers.
     */
    private void Set_Selected_Theme(int themeno) {

        switch (themeno) {
            case 1:
                select_theme_1.setVisibility(View.VISIBLE);
                select_theme_2.setVisibility(View.INVISIBLE);
                select_theme_3.setVisibility(View.INVISIBLE);
                select_theme_4.setVisibility(View.INVISIBLE);
                select_theme_5.setVisibility(View.INVISIBLE);
                break;

            case 2:
                select_theme_1.setVisibility(View.INVISIBLE);
                select_theme_2.setVisibility(View.VISIBLE);
                select_theme_3.setVisibility(View.INVISIBLE);
                select_theme_4.setVisibility(View.INVISIBLE);
                select_theme_5.setVisibility(View.INVISIBLE);
                break;

            case 3:
                select_theme_1.setVisibility(View.INVISIBLE);
                select_theme_2.setVisibility(View.INVISIBLE);
                select_theme_3.setVisibility(View.VISIBLE);
                select_theme_4.setVisibility(View.INVISIBLE);
                select_theme_5.setVisibility(View.INVISIBLE);
                break;

            case 4:
                select_theme_1.setVisibility(View.INVISIBLE);
                select_theme_2.setVisibility(View.INVISIBLE);
                select_theme_3.setVisibility(View.INVISIBLE);
                select_theme_4.setVisibility(View.VISIBLE);
                select_theme_5.setVisibility(View.INVISIBLE);
                break;

            case 5:
                select_theme_1.setVisibility(View.INVISIBLE);
                select_theme_2.setVisibility(View.INVISIBLE);
                select_theme_3.setVisibility(View.INVISIBLE);
                select_theme_4.setVisibility(View.INVISIBLE);
                select_theme_5.setVisibility(View.VISIBLE);
                break;

            default:
                select_theme_1.setVisibility(View.INVISIBLE);
                select_theme_2.setVisibility(View.INVISIBLE);
                select_theme_3.setVisibility(View.INVISIBLE);
                select_theme_4.setVisibility(View.INVISIBLE);
                select_theme_5.setVisibility(View.INVISIBLE);
                break;
        }
    }

    /**
     * Handles a tap on row t1; the four classes below do the same for rows t2 to t5.
     */
    class Theme1ClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            Set_Theme(1);
        }
    }

    class Theme2ClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            Set_Theme(2);
        }
    }

    class Theme3ClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            Set_Theme(3);
        }
    }

    class Theme4ClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            Set_Theme(4);
        }
    }

    class Theme5ClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            Set_Theme(5);
        }
    }

    /**
     * Saves the chosen number and closes the screen; for example, tapping row t3 stores THEME_NO =
     * 3. commit writes synchronously, so the value is stored before finish returns to the previous
     * screen.
     */
    protected void Set_Theme(int position) {
        editor = share.edit();
        editor.putInt("THEME_NO",position);
        editor.commit();
        finish();
    }

}
