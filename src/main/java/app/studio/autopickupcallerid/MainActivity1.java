package app.studio.autopickupcallerid;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * Settings screen: opens the theme chooser and the call background chooser, and switches the
 * Christmas theme, kept as CHRISTMAS_Theme_ON in the default shared preferences.
 */
public class MainActivity1 extends Activity {
    RelativeLayout theme_rel, background_rel, christmas_rel;
    CheckBox christmas_theme;
    ImageView ivBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main1);
        theme_rel = (RelativeLayout) findViewById(R.id.theme_rel);
        background_rel = (RelativeLayout) findViewById(R.id.background_rel);
        christmas_rel = (RelativeLayout) findViewById(R.id.christmas_rel);
        christmas_theme = (CheckBox) findViewById(R.id.christmas_theme);
        christmas_theme.setChecked(PreferencesValue.getbooleanOn("CHRISTMAS_Theme_ON", this));

        theme_rel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity1.this, Activity_ThemeSelection.class));
            }
        });
        background_rel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity1.this, Activity_SetBackground.class));
            }
        });
        christmas_theme.setOnClickListener(new ChristmasClickListener());
        christmas_rel.setOnClickListener(new ChristmasClickListener());

        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Flips the stored flag, not the box, since the CheckBox has already toggled itself when
     * onClick runs; the box is then set to the new stored value.
     */
    class ChristmasClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            boolean on = !PreferencesValue.getbooleanOn("CHRISTMAS_Theme_ON", MainActivity1.this);
            PreferencesValue.setbooleanOn("CHRISTMAS_Theme_ON", on, MainActivity1.this);
            christmas_theme.setChecked(on);
        }
    }
}
