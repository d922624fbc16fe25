/*
 * Lets the user pick one of three theme groups, nature, solid or dark, from a radio group, with a
 * horizontal preview strip of each group's backgrounds. init checks the button matching the saved
 * THEME_VALUE preference and assigns the Done and Cancel views that the listeners set up after it
 * need. Done stores the group's name in Constant.currentTheme and in preferences, picks a random
 * background index within that group, turns off the gallery-background state, raises
 * Constant.themeChange and finishes with RESULT_OK. Cancel finishes with no result set, so the
 * caller sees RESULT_CANCELED.
 */
package com.teltario.musicmp3.players;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltario.musicmp3.players.Adapters.ThemesAdapter;
import com.teltario.musicmp3.players.Utils.Constant;
import com.teltario.musicmp3.players.Utils.Utils;

import java.util.Random;

public class ThemesActivity extends AppCompatActivity {
    public static final String CONSTANT_BUTTON_TYPE = "BUTTON_TYPE";
    RelativeLayout chooseFromGallery1, chooseFromGallery2, chooseFromGallery3;
    SharedPreferences.Editor editor;
    boolean galleryasClicked;
    public static String CONSTANT_CURRENT_IMAGE_NAME = "CURRENT_IMAGE_NAME";
    private SharedPreferences sharedPreferences;
    private RadioGroup radioGroup;
    RadioButton natureButton, solidButton, darkButton;
    private LinearLayout doneBtn, cancelBtn;
    int RESULT_LOAD_IMAGE = 8888;
    String TAG = "Themes Activity";
    private RecyclerView mRecyclerView1, mRecyclerView2, mRecyclerView3;
    private ThemesAdapter mAdapter1, mAdapter2, mAdapter3;
    TextView themeHeading;
    TextView radioNature;
    TextView radioSolid;
    TextView radioDark;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_themes);
        sharedPreferences = getSharedPreferences(Constant.shared_preference_name, MODE_PRIVATE);

        radioGroup = (RadioGroup) findViewById(R.id.radioGroup1);
        themeHeading = (TextView) findViewById(R.id.themePageHeading);
        radioNature = (TextView) radioGroup.findViewById(R.id.radioButtonNature);
        radioDark= (TextView) radioGroup.findViewById(R.id.radioButtonBlack);
        // Ids do not follow the labels: radioButtonPokemon is the solid button, tied to
        // themeNames[1] and backgrounds2, while radioButtonBlack is the dark one, tied to
        // themeNames[2] and backgrounds3.
        radioSolid= (TextView) radioGroup.findViewById(R.id.radioButtonPokemon);


        // Each label comes from a string array indexed by Constant.LANGUAGE_POSITION, so every
        // array needs an entry for each language position the splash screen can store.
        themeHeading.setText(getResources().getStringArray(R.array.Select_a_theme)[Constant.LANGUAGE_POSITION]);
        radioNature.setText(getResources().getStringArray(R.array.Nature_Themes)[Constant.LANGUAGE_POSITION]);
        radioSolid.setText(getResources().getStringArray(R.array.Solid_Themes)[Constant.LANGUAGE_POSITION]);
        radioDark.setText(getResources().getStringArray(R.array.Dark_Themes)[Constant.LANGUAGE_POSITION]);


        // init must run before the listeners below, since it assigns doneBtn and cancelBtn;
        // calling it later leaves them null here.
        init();

        // set listeners for done button and close button which will perform the respective tasks
        doneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each branch draws an index in [0, length) of its own group's array, e.g. a
                // backgrounds2 of 6 entries yields 0 to 5, then persists the name with apply. With
                // no button checked Done does nothing and the screen stays open.
                if (radioGroup.getCheckedRadioButtonId() == R.id.radioButtonNature) {

                    Constant.randomNumber = new Random().nextInt(Constant.backgrounds1.length);
                    Constant.currentTheme = Constant.themeNames[0];
                    Utils.setFromGalleryState(ThemesActivity.this, false);
                    editor = sharedPreferences.edit();
                    editor.putString("THEME_VALUE", Constant.currentTheme);
                    editor.apply();
                    Constant.themeChange = true;
                    setResult(Activity.RESULT_OK);
                    finish();
                } else if (radioGroup.getCheckedRadioButtonId() == R.id.radioButtonPokemon) {
                    Constant.randomNumber = new Random().nextInt(Constant.backgrounds2.length);
                    Constant.currentTheme = Constant.themeNames[1];
                    Utils.setFromGalleryState(ThemesActivity.this, false);
                    editor = sharedPreferences.edit();
                    editor.putString("THEME_VALUE", Constant.currentTheme);
                    editor.apply();
                    Constant.themeChange = true;
                    setResult(Activity.RESULT_OK);
                    finish();
                } else if (radioGroup.getCheckedRadioButtonId() == R.id.radioButtonBlack) {
                    Constant.randomNumber = new Random().nextInt(Constant.backgrounds3.length);
                    Constant.currentTheme = Constant.themeNames[2];
                    Utils.setFromGalleryState(ThemesActivity.this, false);
                    editor = sharedPreferences.edit();
                    editor.putString("THEME_VALUE", Constant.currentTheme);
                    editor.apply();
                    Constant.themeChange = true;
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // setting background image according to user selection
        LinearLayout mainView = (LinearLayout) findViewById(R.id.themesMainView);
        // The background follows the current theme; the null check skips it when the layout has no
        // themesMainView.
        if (mainView != null)
            mainView.setBackgroundResource(new Utils().getCurrentTheme(ThemesActivity.this));

        mRecyclerView1 = (RecyclerView) findViewById(R.id.default1_recycler_view);
        mRecyclerView2 = (RecyclerView) findViewById(R.id.default2_recycler_view);
        mRecyclerView3 = (RecyclerView) findViewById(R.id.default3_recycler_view);


        // The three strips are filled in the same order as the radio buttons: backgrounds1 for
        // nature, backgrounds2 for solid, backgrounds3 for dark.
        mAdapter1 = new ThemesAdapter(this, Constant.backgrounds1);
        mRecyclerView1.setAdapter(mAdapter1);
        mRecyclerView1.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));


        mAdapter2 = new ThemesAdapter(this, Constant.backgrounds2);
        mRecyclerView2.setAdapter(mAdapter2);
        mRecyclerView2.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        mAdapter3 = new ThemesAdapter(this, Constant.backgrounds3);
        mRecyclerView3.setAdapter(mAdapter3);
        mRecyclerView3.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));


    }

    /**
     * Only forwards to super; this class acts on no returned result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * A missing THEME_VALUE reads as themeNames[0], so first use checks nature; a stored value
     * matching none of the three names leaves the group as the layout set it. clearCheck drops any
     * earlier check before the saved button is set.
     */
    private void init() {
        natureButton = (RadioButton) findViewById(R.id.radioButtonNature);
        solidButton = (RadioButton) findViewById(R.id.radioButtonPokemon);
        darkButton = (RadioButton) findViewById(R.id.radioButtonBlack);

        doneBtn = (LinearLayout) findViewById(R.id.layoutOk);
        cancelBtn = (LinearLayout) findViewById(R.id.layoutClose);

        // check the radio button of the saved theme
        if (sharedPreferences.getString("THEME_VALUE", Constant.themeNames[0]).equals(Constant.themeNames[0])) {
            radioGroup.clearCheck();
            natureButton.setChecked(true);
        } else if (sharedPreferences.getString("THEME_VALUE", Constant.themeNames[0]).equals(Constant.themeNames[1])) {
            radioGroup.clearCheck();
            solidButton.setChecked(true);
        } else if (sharedPreferences.getString("THEME_VALUE", Constant.themeNames[0]).equals(Constant.themeNames[2])) {
            radioGroup.clearCheck();
            darkButton.setChecked(true);
        }
    }
}
