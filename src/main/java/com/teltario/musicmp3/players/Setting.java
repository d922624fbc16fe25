/*
 * Runs the music player's settings screen. Every label is read from a string array at
 * Constant.LANGUAGE_POSITION, and each row opens a dialog, a wheel overlay or another activity.
 * onCreate builds four dialogs (rating, five-star follow-up, feedback and language) and adds a
 * wheel-picker overlay to the main holder, then wires their listeners. The shared onClick handles
 * the twenty language radio buttons and the overlay's done and cancel buttons. Confirming a timer,
 * returning from the theme screen or tapping the feedback row leads into the rating dialog, which
 * then opens the five-star or the feedback dialog depending on rateNum. A MusicService bound in
 * onStart and unbound in onDestroy is what the delayed sleep Runnable pauses.
 */
package com.teltario.musicmp3.players;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltario.musicmp3.players.Services.MusicService;
import com.teltario.musicmp3.players.Utils.Constant;
import com.teltario.musicmp3.players.Utils.Utilities;
import com.teltario.musicmp3.players.Utils.Utils;
import com.teltario.musicmp3.players.WheelPicker.core.AbstractWheelPicker;
import com.teltario.musicmp3.players.WheelPicker.widget.WheelTimePicker_filter;
import com.teltario.musicmp3.players.WheelPicker.widget.WheelTimePicker_timer;
import com.balysv.materialripple.MaterialRippleLayout;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.TimeZone;

/**
 * Implements View.OnClickListener so one switch in onClick serves every view that registers this:
 * the twenty language radio buttons and the done and cancel buttons of both wheel overlays.
 */
public class Setting extends AppCompatActivity implements View.OnClickListener {

    private TextView seetingRewards;
    private MaterialRippleLayout seetingRewardsView;
    private TextView settingRemoveAds;
    private MaterialRippleLayout settingRemoveAdView;
    private TextView settingFeedbck;
    private MaterialRippleLayout settingFeedbckView;
    private TextView settingRateUs;
    private MaterialRippleLayout settingRateUsView;
    private TextView settingHeading;
    private TextView settingInviteFriend;
    private MaterialRippleLayout settingInviteFriendView;
    private TextView settingTheme;
    private MaterialRippleLayout settingThemeView;
    private TextView filterClip;
    private MaterialRippleLayout filterClipView;
    private TextView sleepTimer;
    private MaterialRippleLayout sleepTimerView;
    private TextView language;
    private MaterialRippleLayout languageView;
    /**
     * Container of the language dialog; its background is set to the current theme each time the
     * dialog is shown, not once in onCreate.
     */
    private LinearLayout langage_container;
    /**
     * The twenty radio buttons map one to one onto languageArray entries 0 to 19 and onto
     * LANGUAGE_POSITION values 0 to 19, both when preselecting and in onClick.
     */
    private RadioButton radioButton1;
    private RadioButton radioButton2;
    private RadioButton radioButton3;
    private RadioButton radioButton4;
    private RadioButton radioButton5;
    private RadioButton radioButton6;
    private RadioButton radioButton7;
    private RadioButton radioButton8;
    private RadioButton radioButton9;
    private RadioButton radioButton10;
    private RadioButton radioButton11;
    private RadioButton radioButton12;
    private RadioButton radioButton13;
    private RadioButton radioButton14;
    private RadioButton radioButton15;
    private RadioButton radioButton16;
    private RadioButton radioButton17;
    private RadioButton radioButton18;
    private RadioButton radioButton19;
    private RadioButton radioButton20;

    /**
     * Opened in onCreate; holds the filter length under "CURRENT_TIME" as a millisecond string,
     * which this class reads on create and writes on filter Done.
     */
    private SharedPreferences sharedPreferences;

    AlertDialog alertRating;

    private LinearLayout wheelViewContainer;
    private RelativeLayout sleep_timer;
    private RelativeLayout filter_timer;
    private WheelTimePicker_filter filterPicker;
    private WheelTimePicker_timer sleepTimerPicker;
    /**
     * Filter length in milliseconds as a decimal string. It starts as the stored value, is
     * replaced on each filter wheel selection and is persisted only when filter Done is pressed,
     * so Cancel leaves the stored value untouched.
     */
    private String filterData;
    /**
     * Raw text of the last sleep wheel selection. Done appends ":00" and parses it with an
     * hh:mm:ss pattern, so it must hold hours and minutes joined by a colon; it stays null until
     * the wheel reports a selection.
     */
    private String sleepTimerData;
    private TextView cancelBtnSleepTimer;
    private TextView doneBtnSleepTimer;
    private TextView cancelBtnFilterTimer;
    private TextView doneBtnFilterTimer;
    private Dialog rate_your_exp_dialog;
    private Dialog rate_your_exp_dialog2;
    private Dialog give_feedback_dialog;
    private Dialog languageDialog;
    private Button rateSubmitButton;
    private Button rateNotNowButton;
    private Button rateSubmitButton2;
    private Button rateNotNowButton2;
    private Button feedbackSubmitButton;
    private Button feedbackNotNowButton;
    private TextView ratingText;
    private TextView ratingText2;
    private TextView feedbackText;
    private TextView languageHeading;
    private RatingBar ratingBar;
    private TextView ratingTextView;
    private TextView that_is_awesome;
    private TextView thank_you;
    private String[] languageArray;
    /**
     * Reassigned in the filter Done branch; languageSet uses its own local editor instead.
     */
    SharedPreferences.Editor editor;
    /**
     * Null until onServiceConnected runs; the sleep Runnable calls pauseSong on it.
     */
    private MusicService musicSrv;
    /**
     * Stays non-null after the first onStart, so binding and starting the service happen once per
     * activity instance even though onStart runs again after each stop.
     */
    private Intent playPlayIntent;
    /**
     * Created while the activity is constructed on the main thread, so it posts to the main
     * looper. Sleep Done removes the pending callback before posting, which keeps at most one
     * sleep pause queued.
     */
    private Handler mHandler = new Handler();
    private RelativeLayout settingMainHolder;
    /**
     * Only the rating listener assigns this, from 1 to 5. The reset blocks set the bar to 0 but do
     * not assign rateNum themselves. Submit compares it with 5, so the starting 0 leads to the
     * feedback dialog.
     */
    private int rateNum = 0;
    Utils utilsObject = new Utils();

    /**
     * Posted with the chosen sleep delay. When it runs it pauses only if MusicService reports
     * playback, using the musicSrv reference that musicConnection stores.
     */
    private Runnable mUpdateTimeTaskSleepTimer = new Runnable() {

        @Override
        public void run() {
            if (MusicService.isPlaying()) {
                musicSrv.pauseSong();
            }
        }
    };

    /**
     * Gets the bound service by casting the binder to MusicService.MusicBinder. Disconnection does
     * nothing, so musicSrv keeps its last reference.
     */
    private ServiceConnection musicConnection = new ServiceConnection() {

        //connect to the service
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast only holds if MusicService returns a MusicBinder from its bind call; any
            // other binder type throws ClassCastException here.
            MusicService.MusicBinder binder = (MusicService.MusicBinder) service;
            musicSrv = binder.getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        // Private preferences file shared with languageSet, which writes the language position to
        // the same name.
        sharedPreferences = getSharedPreferences(Constant.shared_preference_name, MODE_PRIVATE);

        settingMainHolder = (RelativeLayout) findViewById(R.id.setting_main_holder);
        // The wheel layouts are not yet found at this point, so setupTheme's null checks skip them
        // and only the main holder is coloured; the wheel backgrounds are set after they are
        // looked up.
        setupTheme();

        alertRating = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.Dialog)).create();
        alertRating.setContentView(R.layout.layout_rate_your_experiance);
        alertRating.setMessage("Thank you for your feedback.\n\n Please share your feedback to serve you better");

        //Rate your experience dialog
        rate_your_exp_dialog = new Dialog(Setting.this);
        // A window feature has to be requested before setContentView, or the platform throws; the
        // same order is kept for every dialog below.
        rate_your_exp_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        rate_your_exp_dialog.setContentView(R.layout.layout_rate_your_experiance);

        // The listener on this bar turns star values into rateNum and colours, and submit reads
        // rateNum to pick the next dialog.
        ratingBar = (RatingBar) rate_your_exp_dialog.findViewById(R.id.ratingBar);

        ratingText = (TextView) rate_your_exp_dialog.findViewById(R.id.textView);
        // Every lookup of the form getStringArray(...)[LANGUAGE_POSITION] needs the array to have
        // more entries than the position; with twenty languages that means indexes 0 to 19 in
        // every such array.
        ratingText.setText(getResources().getStringArray(R.array.Please_rate_your_experience_in_Music_Player)[Constant.LANGUAGE_POSITION]);

        rateSubmitButton = (Button) rate_your_exp_dialog.findViewById(R.id.yesButton);
        rateSubmitButton.setText(getResources().getStringArray(R.array.Submit)[Constant.LANGUAGE_POSITION]);

        rateNotNowButton = (Button) rate_your_exp_dialog.findViewById(R.id.noButton);
        rateNotNowButton.setText(getResources().getStringArray(R.array.Not_now)[Constant.LANGUAGE_POSITION]);

        ratingTextView = (TextView) rate_your_exp_dialog.findViewById(R.id.textViewRatingBar);


        //Five stars rating dialog view.......
        rate_your_exp_dialog2 = new Dialog(Setting.this);
        rate_your_exp_dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Shown only when submit finds rateNum equal to 5; it offers the store page.
        rate_your_exp_dialog2.setContentView(R.layout.layout_rate_your_experiance_2);

        that_is_awesome = (TextView) rate_your_exp_dialog2.findViewById(R.id.that_awesome);
        that_is_awesome.setText(getResources().getStringArray(R.array.That_is_Awesome)[Constant.LANGUAGE_POSITION]);

        ratingText2 = (TextView) rate_your_exp_dialog2.findViewById(R.id.textView);
        ratingText2.setText(getResources().getStringArray(R.array.GIving_us_a_5_Star_Rating)[Constant.LANGUAGE_POSITION]);

        rateSubmitButton2 = (Button) rate_your_exp_dialog2.findViewById(R.id.yesButton);
        rateSubmitButton2.setText(getResources().getStringArray(R.array.Rate_5_Stars)[Constant.LANGUAGE_POSITION]);
        rateNotNowButton2 = (Button) rate_your_exp_dialog2.findViewById(R.id.noButton);
        rateNotNowButton2.setText(getResources().getStringArray(R.array.Cancel)[Constant.LANGUAGE_POSITION]);


        //Provide feedback dialog
        give_feedback_dialog = new Dialog(Setting.this);
        give_feedback_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        give_feedback_dialog.setContentView(R.layout.layout_rate_feedback);

        thank_you = (TextView) give_feedback_dialog.findViewById(R.id.thank_you);
        thank_you.setText(getResources().getStringArray(R.array.Thank_you)[Constant.LANGUAGE_POSITION]);

        feedbackText = (TextView) give_feedback_dialog.findViewById(R.id.textView);
        feedbackText.setText(getResources().getStringArray(R.array.Please_share_your_feedback_to_serve_you_better)[Constant.LANGUAGE_POSITION]);

        feedbackSubmitButton = (Button) give_feedback_dialog.findViewById(R.id.yesButton);
        feedbackSubmitButton.setText(getResources().getStringArray(R.array.Submit)[Constant.LANGUAGE_POSITION]);
        feedbackNotNowButton = (Button) give_feedback_dialog.findViewById(R.id.noButton);
        feedbackNotNowButton.setText(getResources().getStringArray(R.array.Not_now)[Constant.LANGUAGE_POSITION]);


        // Rating five stars marks the app reviewed, clears the automatic-app-open flag and hides
        // the feedback row at once, so it cannot be reopened in this session. It then opens the
        // store listing for this package through ACTION_VIEW.
        rateSubmitButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.setReviewed(Setting.this, true);
                Utils.setAutomaticAppOpen(Setting.this, false);
                settingFeedbckView.setVisibility(View.GONE);
                String appPackageName = getPackageName();
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                rate_your_exp_dialog2.cancel();
            }
        });
        // Only closes the dialog; the reviewed flag stays false, so later timer confirmations and
        // theme returns prompt for a rating again.
        rateNotNowButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rate_your_exp_dialog2.cancel();
            }
        });
        // Like the five-star path, sending feedback marks the app reviewed and hides the feedback
        // row before composing a plain-text ACTION_SEND with a fixed recipient and subject and an
        // empty body.
        feedbackSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.setReviewed(Setting.this, true);
                Utils.setAutomaticAppOpen(Setting.this, false);
                settingFeedbckView.setVisibility(View.GONE);
                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                String uriText = "feedback@mail.example";
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{uriText});
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback");
                emailIntent.setType("text/plain");
                emailIntent.putExtra(Intent.EXTRA_TEXT, "");

                // Lists every activity that can handle the send intent, then tests each one's
                // package suffix and name. The loop does not stop at the first hit, so the last
                // match wins: with matches A, B and C where B and C pass, C is used.
                PackageManager pm = getPackageManager();
                List<ResolveInfo> matches = pm.queryIntentActivities(emailIntent, 0);
                ResolveInfo best = null;
                for (final ResolveInfo info : matches) {
                    if (info.activityInfo.packageName.endsWith(".gm") || info.activityInfo.name.toLowerCase().contains("gmail"))
                        best = info;
                }
                // With no match the intent stays implicit and the system resolves the target or
                // offers a choice.
                if (best != null)
                    emailIntent.setClassName(best.activityInfo.packageName, best.activityInfo.name);
                startActivity(emailIntent);
                give_feedback_dialog.cancel();
            }
        });
        // Unlike the rating dialog's Not now, this one also marks the app reviewed, so declining
        // feedback hides the feedback row for good.
        feedbackNotNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.setReviewed(Setting.this, true);
                Utils.setAutomaticAppOpen(Setting.this, false);
                settingFeedbckView.setVisibility(View.GONE);
                give_feedback_dialog.cancel();
            }
        });

        //language dialog code
        languageDialog = new Dialog(Setting.this);
        languageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Size of the visible window area, used to make the language dialog nearly fill the
        // screen.
        Rect displayRectangle = new Rect();
        Window window = this.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);

        LayoutInflater inflater = (LayoutInflater)this.getSystemService(LAYOUT_INFLATER_SERVICE);

        View layout = inflater.inflate(R.layout.language,null);
        // Minimum size is 95% of the width and 99% of the height, truncated: a 1080 x 1920 frame
        // gives 1026 x 1900, because 1900.8 is cut down to an int.
        layout.setMinimumWidth((int)(displayRectangle.width() * 0.95f));
        layout.setMinimumHeight((int)(displayRectangle.height() * 0.99f));

        languageDialog.setContentView(layout);

        languageHeading = (TextView) languageDialog.findViewById(R.id.language_heading);
        langage_container = (LinearLayout) languageDialog.findViewById(R.id.langage_container);

        languageHeading.setText(getResources().getStringArray(R.array.Language)[Constant.LANGUAGE_POSITION]);

        // Read from the application's resources. The twenty setText calls below index it from 0 to
        // 19, so it needs at least twenty entries or an index exception is thrown.
        languageArray = getApplication().getResources().getStringArray(R.array.language);
        radioButton1 = (RadioButton) languageDialog.findViewById(R.id.rb_language_1);
        radioButton2 = (RadioButton) languageDialog.findViewById(R.id.rb_language_2);
        radioButton3 = (RadioButton) languageDialog.findViewById(R.id.rb_language_3);
        radioButton4 = (RadioButton) languageDialog.findViewById(R.id.rb_language_4);
        radioButton5 = (RadioButton) languageDialog.findViewById(R.id.rb_language_5);
        radioButton6 = (RadioButton) languageDialog.findViewById(R.id.rb_language_6);
        radioButton7 = (RadioButton) languageDialog.findViewById(R.id.rb_language_7);
        radioButton8 = (RadioButton) languageDialog.findViewById(R.id.rb_language_8);
        radioButton9 = (RadioButton) languageDialog.findViewById(R.id.rb_language_9);
        radioButton10 = (RadioButton) languageDialog.findViewById(R.id.rb_language_10);
        radioButton11 = (RadioButton) languageDialog.findViewById(R.id.rb_language_11);
        radioButton12 = (RadioButton) languageDialog.findViewById(R.id.rb_language_12);
        radioButton13 = (RadioButton) languageDialog.findViewById(R.id.rb_language_13);
        radioButton14 = (RadioButton) languageDialog.findViewById(R.id.rb_language_14);
        radioButton15 = (RadioButton) languageDialog.findViewById(R.id.rb_language_15);
        radioButton16 = (RadioButton) languageDialog.findViewById(R.id.rb_language_16);
        radioButton17 = (RadioButton) languageDialog.findViewById(R.id.rb_language_17);
        radioButton18 = (RadioButton) languageDialog.findViewById(R.id.rb_language_18);
        radioButton19 = (RadioButton) languageDialog.findViewById(R.id.rb_language_19);
        radioButton20 = (RadioButton) languageDialog.findViewById(R.id.rb_language_20);

        // All twenty buttons register the activity, so selection runs through onClick, which maps
        // each id to its position and calls languageSet.
        radioButton1.setOnClickListener(this);
        radioButton2.setOnClickListener(this);
        radioButton3.setOnClickListener(this);
        radioButton4.setOnClickListener(this);
        radioButton5.setOnClickListener(this);
        radioButton6.setOnClickListener(this);
        radioButton7.setOnClickListener(this);
        radioButton8.setOnClickListener(this);
        radioButton9.setOnClickListener(this);
        radioButton10.setOnClickListener(this);
        radioButton11.setOnClickListener(this);
        radioButton12.setOnClickListener(this);
        radioButton13.setOnClickListener(this);
        radioButton14.setOnClickListener(this);
        radioButton15.setOnClickListener(this);
        radioButton16.setOnClickListener(this);
        radioButton17.setOnClickListener(this);
        radioButton18.setOnClickListener(this);
        radioButton19.setOnClickListener(this);
        radioButton20.setOnClickListener(this);

        // Button n shows entry n - 1, matching the position that onClick passes to languageSet for
        // that button.
        radioButton1.setText(languageArray[0]);
        radioButton2.setText(languageArray[1]);
        radioButton3.setText(languageArray[2]);
        radioButton4.setText(languageArray[3]);
        radioButton5.setText(languageArray[4]);
        radioButton6.setText(languageArray[5]);
        radioButton7.setText(languageArray[6]);
        radioButton8.setText(languageArray[7]);
        radioButton9.setText(languageArray[8]);
        radioButton10.setText(languageArray[9]);
        radioButton11.setText(languageArray[10]);
        radioButton12.setText(languageArray[11]);
        radioButton13.setText(languageArray[12]);
        radioButton14.setText(languageArray[13]);
        radioButton15.setText(languageArray[14]);
        radioButton16.setText(languageArray[15]);
        radioButton17.setText(languageArray[16]);
        radioButton18.setText(languageArray[17]);
        radioButton19.setText(languageArray[18]);
        radioButton20.setText(languageArray[19]);

        // Preselects the current language; a position outside 0 to 19 leaves every button
        // unchecked.
        switch (Constant.LANGUAGE_POSITION) {
            case 0:
                radioButton1.setChecked(true);
                break;
            case 1:
                radioButton2.setChecked(true);
                break;
            case 2:
                radioButton3.setChecked(true);
                break;
            case 3:
                radioButton4.setChecked(true);
                break;
            case 4:
                radioButton5.setChecked(true);
                break;
            case 5:
                radioButton6.setChecked(true);
                break;
            case 6:
                radioButton7.setChecked(true);
                break;
            case 7:
                radioButton8.setChecked(true);
                break;
            case 8:
                radioButton9.setChecked(true);
                break;
            case 9:
                radioButton10.setChecked(true);
                break;
            case 10:
                radioButton11.setChecked(true);
                break;
            case 11:
                radioButton12.setChecked(true);
                break;
            case 12:
                radioButton13.setChecked(true);
                break;
            case 13:
                radioButton14.setChecked(true);
                break;
            case 14:
                radioButton15.setChecked(true);
                break;
            case 15:
                radioButton16.setChecked(true);
                break;
            case 16:
                radioButton17.setChecked(true);
                break;
            case 17:
                radioButton18.setChecked(true);
                break;
            case 18:
                radioButton19.setChecked(true);
                break;
            case 19:
                radioButton20.setChecked(true);
                break;
        }
        //language dialog code


        settingRemoveAds = (TextView) findViewById(R.id.tv_setting__ads);
        // Remove-ads row; further down it is either hidden or given a click listener, depending on
        // the ad status.
        settingRemoveAdView = (MaterialRippleLayout) findViewById(R.id.tv_setting_remove_ads);

        settingHeading = (TextView) findViewById(R.id.tv_setting_heading);

        settingInviteFriend = (TextView) findViewById(R.id.tv_setting_invite_friend);
        settingInviteFriendView = (MaterialRippleLayout) findViewById(R.id.tv_setting_invite_friend_view);

        filterClip = (TextView) findViewById(R.id.tv_filter_clip);
        filterClipView = (MaterialRippleLayout) findViewById(R.id.tv_filter_clip_view);

        sleepTimer = (TextView) findViewById(R.id.tv_sleep_timer);
        sleepTimerView = (MaterialRippleLayout) findViewById(R.id.tv_sleep_timer_view);

        language = (TextView) findViewById(R.id.tv_language);
        languageView = (MaterialRippleLayout) findViewById(R.id.tv_language_view);

        settingFeedbck = (TextView) findViewById(R.id.tv_setting_feedback);
        settingFeedbckView = (MaterialRippleLayout) findViewById(R.id.tv_setting_feedback_view);

        // Once reviewed, the feedback row stays hidden in onCreate and whenever
        // toggleBackgroundViews restores the rows.
        if (Utils.getReviewed(Setting.this)) {
            settingFeedbckView.setVisibility(View.GONE);
        }

        settingTheme = (TextView) findViewById(R.id.tv_setting_theme);
        settingThemeView = (MaterialRippleLayout) findViewById(R.id.tv_setting_theme_view);

        // Screen labels in the current language; they are only set here, which is why languageSet
        // restarts the activity.
        settingRemoveAds.setText(getResources().getStringArray(R.array.Remove_Ads)[Constant.LANGUAGE_POSITION]);

        settingHeading.setText(getResources().getStringArray(R.array.Setting)[Constant.LANGUAGE_POSITION]);

        settingInviteFriend.setText(getResources().getStringArray(R.array.Invite_Friends)[Constant.LANGUAGE_POSITION]);

        filterClip.setText(getResources().getStringArray(R.array.Filter_short_Clips)[Constant.LANGUAGE_POSITION]);

        sleepTimer.setText(getResources().getStringArray(R.array.Sleep_Timer)[Constant.LANGUAGE_POSITION]);

        language.setText(getResources().getStringArray(R.array.Language)[Constant.LANGUAGE_POSITION]);

        settingFeedbck.setText(getResources().getStringArray(R.array.Feedback)[Constant.LANGUAGE_POSITION]);

        settingTheme.setText(getResources().getStringArray(R.array.Themes)[Constant.LANGUAGE_POSITION]);

        // The overlay is inflated without a parent and added to the main holder. This has to
        // happen before the findViewById calls below, because those ids only exist in the
        // activity's view tree once the overlay is attached.
        View inflatedLayout = LayoutInflater.from(this).inflate(R.layout.wheel_picker, null, false);
        settingMainHolder.addView(inflatedLayout);

        wheelViewContainer = (LinearLayout) findViewById(R.id.ll_wheelView);
        sleep_timer = (RelativeLayout) findViewById(R.id.wheel_timer);
        filter_timer = (RelativeLayout) findViewById(R.id.wheel_filter);


        // Both wheel panels take the theme background here, since the setupTheme call earlier ran
        // before these views were found.
        filter_timer.setBackgroundResource(utilsObject.getCurrentTheme(this));
        sleep_timer.setBackgroundResource(utilsObject.getCurrentTheme(this));

        doneBtnSleepTimer = (TextView) findViewById(R.id.done_btn_sleep);
        cancelBtnSleepTimer = (TextView) findViewById(R.id.cancel_btn_sleep);

        doneBtnSleepTimer.setText(getResources().getStringArray(R.array.Done)[Constant.LANGUAGE_POSITION]);
        cancelBtnSleepTimer.setText(getResources().getStringArray(R.array.Cancel)[Constant.LANGUAGE_POSITION]);

        // Done and Cancel for both wheels go to the shared onClick, which hides the overlay and
        // restores the menu rows.
        doneBtnSleepTimer.setOnClickListener(this);
        cancelBtnSleepTimer.setOnClickListener(this);

        doneBtnFilterTimer = (TextView) findViewById(R.id.done_btn_filter);
        cancelBtnFilterTimer = (TextView) findViewById(R.id.cancel_btn_filter);

        doneBtnFilterTimer.setText(getResources().getStringArray(R.array.Done)[Constant.LANGUAGE_POSITION]);
        cancelBtnFilterTimer.setText(getResources().getStringArray(R.array.Cancel)[Constant.LANGUAGE_POSITION]);

        doneBtnFilterTimer.setOnClickListener(this);
        cancelBtnFilterTimer.setOnClickListener(this);

        filterPicker = (WheelTimePicker_filter) findViewById(R.id.wheel_for_filter);
        // Missing value defaults to "20000" milliseconds. The raw string is kept in filterData, so
        // pressing Done without scrolling writes back the same value.
        String filterTime = sharedPreferences.getString("CURRENT_TIME","20000");
        filterData = filterTime;
        // Converts the stored milliseconds to timer text. Only the first two colon-separated parts
        // are read, so the result must contain at least one colon, and parseLong throws if the
        // stored value is not a number.
        filterTime = Utilities.milliSecondsToTimer(Long.parseLong(filterTime));
        if (filterTime != null) {
            String[] time = filterTime.split(":");
            // The minute and second parts are each raised by 300 before being passed as the two
            // wheel indexes.
            filterPicker.setItemIndividualIndex(Integer.parseInt(time[0]) + 300, Integer.parseInt(time[1]) + 300);
        }

        filterPicker.setOnWheelChangeListener(new AbstractWheelPicker.SimpleWheelChangeListener() {
            @Override
            public void onWheelScrollStateChanged(int state) {

            }
            @Override
            public void onWheelSelected(int index, String data) {
                // Converts "minutes:seconds" to milliseconds as a string. For example "1:30" gives
                // 1 * 60 + 30 = 90 seconds, then 90000, stored as "90000".
                String [] minAndSec = data.split(":");
                int minTemp = Integer.parseInt(minAndSec[0]) * 60;
                int secTemp = Integer.parseInt(minAndSec[1]);
                int totalTime = minTemp + secTemp;
                totalTime = totalTime * 1000;
                filterData = String.valueOf(totalTime);
            }
        });

        sleepTimerPicker = (WheelTimePicker_timer) findViewById(R.id.wheel_for_sleep_timer);
        sleepTimerPicker.setOnWheelChangeListener(new AbstractWheelPicker.SimpleWheelChangeListener() {
            @Override
            public void onWheelScrollStateChanged(int state) {

            }

            @Override
            public void onWheelSelected(int index, String data) {
                // Kept as raw text; the conversion to a delay happens only when sleep Done is
                // pressed.
                sleepTimerData = data;
            }
        });

        settingFeedbckView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Resets the rating dialog before showing it: no stars, colour_4 on both buttons
                // and the caption, a blank caption, colour_4 on layers 1 and 2 of the bar's
                // drawable, and the disabled colour on layer 0. The same block appears in the two
                // Done branches and in onActivityResult.
                ratingBar.setRating(0);
                rateSubmitButton.setTextColor(getResources().getColor(R.color.color_4));
                rateNotNowButton.setTextColor(getResources().getColor(R.color.color_4));
                ratingTextView.setTextColor(getResources().getColor(R.color.color_4));
                ratingTextView.setText(" ");
                LayerDrawable layerDrawable = (LayerDrawable) ratingBar.getProgressDrawable();
                layerDrawable.getDrawable(2)
                        .setColorFilter(getResources().getColor(R.color.color_4), PorterDuff.Mode.SRC_ATOP);
                layerDrawable.getDrawable(1)
                        .setColorFilter(getResources().getColor(R.color.color_4), PorterDuff.Mode.SRC_ATOP);
                layerDrawable.getDrawable(0)
                        .setColorFilter(getResources().getColor(R.color.color_disable), PorterDuff.Mode.SRC_ATOP);

                rate_your_exp_dialog.show();

            }
        });

        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {

                // Star values are bucketed by upper bounds: 0 or 1.5 give 1, 2.5 gives 2, 3 gives
                // 3, 4.5 gives 4, and only 5 reaches the else branch. Buckets 1 and 2 both show
                // the Very_bad text.
                if (ratingBar.getRating() < 2) {
                    changeDialogTextColor(1);
                    ratingTextView.setText(getResources().getStringArray(R.array.Very_bad)[Constant.LANGUAGE_POSITION]);
                    rateNum = 1;
                } else if (ratingBar.getRating() < 3) {
                    changeDialogTextColor(2);
                    ratingTextView.setText(getResources().getStringArray(R.array.Very_bad)[Constant.LANGUAGE_POSITION]);
                    rateNum = 2;
                } else if (ratingBar.getRating() < 4) {
                    changeDialogTextColor(3);
                    ratingTextView.setText(getResources().getStringArray(R.array.Bad)[Constant.LANGUAGE_POSITION]);
                    rateNum = 3;
                } else if (ratingBar.getRating() < 5) {
                    changeDialogTextColor(4);
                    ratingTextView.setText(getResources().getStringArray(R.array.Average)[Constant.LANGUAGE_POSITION]);
                    rateNum = 4;
                } else {
                    changeDialogTextColor(5);
                    ratingTextView.setText(getResources().getStringArray(R.array.Good)[Constant.LANGUAGE_POSITION]);
                    rateNum = 5;
                }
            }
        });
        // Closes without marking the app reviewed, so the prompt can appear again.
        rateNotNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                rate_your_exp_dialog.cancel();
            }
        });
        // Closes the rating dialog, then opens the five-star dialog only when rateNum is 5; any
        // other value, including the starting 0, opens the feedback dialog.
        rateSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rate_your_exp_dialog.cancel();
                if (rateNum == 5) {
                    rate_your_exp_dialog2.show();
                } else {
                    give_feedback_dialog.show();
                }
            }
        });
        // Shares a fixed store link for this app as plain text through a chooser titled in the
        // current language.
        settingInviteFriendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBody = "https://play.google.com/store/apps/details?id=com.teltario.musicmp3.players";
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, getResources().getStringArray(R.array.Share_Using)[Constant.LANGUAGE_POSITION]));

            }
        });
        // The theme background is reapplied on every show, so a theme changed since onCreate is
        // reflected in the dialog.
        languageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                langage_container.setBackgroundResource(utilsObject.getCurrentTheme(Setting.this));
                languageDialog.show();

            }
        });
        // Opens the filter wheel: shows the overlay container and the filter panel, then hides the
        // menu rows behind it. Cancel and Done reverse all three steps.
        filterClipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wheelViewContainer.setVisibility(View.VISIBLE);
                filter_timer.setVisibility(View.VISIBLE);
                toggleBackgroundViews(true);
            }
        });
        // Same as the filter row, but reveals the sleep panel; onClick hides it again on Cancel or
        // Done.
        sleepTimerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wheelViewContainer.setVisibility(View.VISIBLE);
                sleep_timer.setVisibility(View.VISIBLE);
                toggleBackgroundViews(true);
            }
        });

        // Request code 555 is the value onActivityResult checks before offering the rating dialog.
        settingThemeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Setting.this, ThemesActivity.class);
                startActivityForResult(intent, 555);
            }
        });

        // When the ad status is true the row is hidden and gets no listener; otherwise tapping it
        // opens RemoveAdsActivity.
        if (Utils.getAdStaus(this)) {
            settingRemoveAdView.setVisibility(View.GONE);
        } else {
            settingRemoveAdView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Setting.this, RemoveAdsActivity.class);
                    startActivity(intent);
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after returning from ThemesActivity as well, so a newly picked theme reaches the
        // holder and both wheel panels without recreating the activity.
        setupTheme();
    }

    /**
     * Each view is null-checked because onCreate calls this before the two wheel panels are looked
     * up.
     */
    private void setupTheme() {
        if(settingMainHolder != null){
            settingMainHolder.setBackgroundResource(utilsObject.getCurrentTheme(this));
        }
        if(filter_timer != null){
            filter_timer.setBackgroundResource(utilsObject.getCurrentTheme(this));
        }
        if(sleep_timer != null){
            sleep_timer.setBackgroundResource(utilsObject.getCurrentTheme(this));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Guarded so bind and start run once per instance. BIND_AUTO_CREATE creates the service if
        // needed, and the explicit startService lets it keep running after onDestroy unbinds. The
        // intent also carries an action for the service to handle, and any exception here is
        // printed and dropped.
        if (playPlayIntent == null) {
            try {
                playPlayIntent = new Intent(this, MusicService.class);
                playPlayIntent.setAction("net.innova_bd.www.musicplayerclient.action.stopforeground");
                bindService(playPlayIntent, musicConnection, Context.BIND_AUTO_CREATE);
                startService(playPlayIntent);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Hides the menu rows while a wheel overlay is open and restores them afterwards; the
     * remove-ads row is not touched either way. When restoring, the feedback row comes back only
     * if the app is not yet reviewed.
     */
    private void toggleBackgroundViews(boolean toBeHide) {
        if (toBeHide) {
            settingInviteFriendView.setVisibility(View.GONE);
            settingThemeView.setVisibility(View.GONE);
            sleepTimerView.setVisibility(View.GONE);
            filterClipView.setVisibility(View.GONE);
            languageView.setVisibility(View.GONE);
            settingFeedbckView.setVisibility(View.GONE);
        } else {
            settingInviteFriendView.setVisibility(View.VISIBLE);
            settingThemeView.setVisibility(View.VISIBLE);
            sleepTimerView.setVisibility(View.VISIBLE);
            filterClipView.setVisibility(View.VISIBLE);
            languageView.setVisibility(View.VISIBLE);
            if (Utils.getReviewed(Setting.this)) {
                settingFeedbckView.setVisibility(View.GONE);
            } else {
                settingFeedbckView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the bind in onStart, which is guarded to run once per instance.
        unbindService(musicConnection);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id: language buttons pass their zero-based position to languageSet,
        // and the wheel buttons close the overlay, with Done also applying the choice.
        switch (v.getId()) {
            case R.id.rb_language_1:
                languageSet(0);
                break;
            case R.id.rb_language_2:
                languageSet(1);
                break;
            case R.id.rb_language_3:
                languageSet(2);
                break;
            case R.id.rb_language_4:
                languageSet(3);
                break;
            case R.id.rb_language_5:
                languageSet(4);
                break;
            case R.id.rb_language_6:
                languageSet(5);
                break;
            case R.id.rb_language_7:
                languageSet(6);
                break;
            case R.id.rb_language_8:
                languageSet(7);
                break;
            case R.id.rb_language_9:
                languageSet(8);
                break;
            case R.id.rb_language_10:
                languageSet(9);
                break;
            case R.id.rb_language_11:
                languageSet(10);
                break;
            case R.id.rb_language_12:
                languageSet(11);
                break;
            case R.id.rb_language_13:
                languageSet(12);
                break;
            case R.id.rb_language_14:
                languageSet(13);
                break;
            case R.id.rb_language_15:
                languageSet(14);
                break;
            case R.id.rb_language_16:
                languageSet(15);
                break;
            case R.id.rb_language_17:
                languageSet(16);
                break;
            case R.id.rb_language_18:
                languageSet(17);
                break;
            case R.id.rb_language_19:
                languageSet(18);
                break;
            case R.id.rb_language_20:
                languageSet(19);
                break;
            case R.id.cancel_btn_sleep:
                wheelViewContainer.setVisibility(View.GONE);
                sleep_timer.setVisibility(View.GONE);
                toggleBackgroundViews(false);
                break;
            case R.id.done_btn_sleep:
                // Stays 0 if parsing fails, which the post guard below treats as no timer.
                long time = 0;
                DateFormat formatter;
                // With the formatter set to UTC the parsed Date's millisecond value is the plain
                // duration with no local offset. For example "01:30" becomes "01:30:00", giving 1
                // h 30 min = 5,400,000 ms.
                formatter = new SimpleDateFormat("hh:mm:ss");
                formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
                try {
                    // If no sleep selection was made, the string is "null:00", parsing throws, the
                    // exception is printed and time stays 0.
                    time = formatter.parse(sleepTimerData + ":00").getTime();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The old callback is removed before the new delay is checked, so Done with a
                // failed parse or zero time still cancels a running timer.
                mHandler.removeCallbacks(mUpdateTimeTaskSleepTimer);
                if (time != 0)
                    mHandler.postDelayed(mUpdateTimeTaskSleepTimer, time);
                wheelViewContainer.setVisibility(View.GONE);
                sleep_timer.setVisibility(View.GONE);
                toggleBackgroundViews(false);

                // After a sleep timer is set, the reset rating dialog is offered, but only while
                // the app is not marked reviewed.
                if (!Utils.getReviewed(Setting.this)) {
                    ratingBar.setRating(0);
                    rateSubmitButton.setTextColor(getResources().getColor(R.color.color_4));
                    rateNotNowButton.setTextColor(getResources().getColor(R.color.color_4));
                    ratingTextView.setTextColor(getResources().getColor(R.color.color_4));
                    ratingTextView.setText(" ");
                    LayerDrawable layerDrawable = (LayerDrawable) ratingBar.getProgressDrawable();
                    layerDrawable.getDrawable(2)
                            .setColorFilter(getResources().getColor(R.color.color_4), PorterDuff.Mode.SRC_ATOP);
                    layerDrawable.getDrawable(1)
                            .setColorFilter(getResources().getColor(R.color.color_4), PorterDuff.Mode.SRC_ATOP);
                    layerDrawable.getDrawable(0)
                            .setColorFilter(getResources().getColor(R.color.color_disable), PorterDuff.Mode.SRC_ATOP);

                    rate_your_exp_dialog.show();
                }
                break;
            case R.id.cancel_btn_filter:
                wheelViewContainer.setVisibility(View.GONE);
                filter_timer.setVisibility(View.GONE);
                toggleBackgroundViews(false);
                break;
            case R.id.done_btn_filter:
                // filterData is the saved time the wheel opened at, or the wheel's last selection.
                Constant.filterTime = filterData;
                // Persists the new filter length synchronously with commit, so onCreate reads it
                // on the next open.
                editor = sharedPreferences.edit();
                editor.putString("CURRENT_TIME", Constant.filterTime);
                editor.commit();
                wheelViewContainer.setVisibility(View.GONE);
                filter_timer.setVisibility(View.GONE);
                toggleBackgroundViews(false);
                // Raised after every filter Done, even when the value is unchanged.
                Constant.filterShortList = true;

                if (!Utils.getReviewed(Setting.this)) {
                    ratingBar.setRating(0);
                    rateSubmitButton.setTextColor(getResources().getColor(R.color.color_4));
                    rateNotNowButton.setTextColor(getResources().getColor(R.color.color_4));
                    ratingTextView.setTextColor(getResources().getColor(R.color.color_4));
                    ratingTextView.setText(" ");
                    LayerDrawable layerDrawable = (LayerDrawable) ratingBar.getProgressDrawable();
                    layerDrawable.getDrawable(2)
                            .setColorFilter(getResources().getColor(R.color.color_4), PorterDuff.Mode.SRC_ATOP);
                    layerDrawable.getDrawable(1)
                            .setColorFilter(getResources().getColor(R.color.color_4), PorterDuff.Mode.SRC_ATOP);
                    layerDrawable.getDrawable(0)
                            .setColorFilter(getResources().getColor(R.color.color_disable), PorterDuff.Mode.SRC_ATOP);

                    rate_your_exp_dialog.show();
                }
                break;
        }
    }

    public void languageSet(int position) {
        // The static position takes effect before the restart, so the recreated activity's
        // onCreate indexes every string array with it.
        Constant.LANGUAGE_POSITION = position;

        SharedPreferences sharedPref = getSharedPreferences(Constant.shared_preference_name, MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt(Constant.LANGUAGE_STATE, Constant.LANGUAGE_POSITION);
        editor.apply();

        // Recreating the activity is what applies the new language. Every label is read from its
        // string-array at Constant.LANGUAGE_POSITION only in onCreate. The position is saved under
        // "LANGUAGE_STATE" in the same "MUSIC_PLAYER" file onCreate opens. apply() writes
        // asynchronously. The dialog is closed first, so its window does not outlive the activity.
        languageDialog.dismiss();
        finish();
        startActivity(getIntent());
        // Set after the new instance is requested; its consumers are outside this class.
        Constant.languageChange = true;
    }

    /**
     * These public void methods taking a View have the signature that a layout onClick attribute
     * needs; each one opens a fixed link through redirectToLink.
     */
    public void onFacebookClick(View view) {
        String uri = "https://www.social.example/page";
        redirectToLink(uri);
    }

    public void onMediaClick(View view) {

        String uri = "http://www.media.example/";
        redirectToLink(uri);
    }

    public void onTwitterClick(View view) {
        String uri = "https://www.microblog.example/account";
        redirectToLink(uri);
    }

    public void onGoogleClick(View view) {
        String uri = "https://www.profile.example/account";
        redirectToLink(uri);
    }

    /**
     * Opens the link with ACTION_VIEW in whichever app handles it.
     */
    private void redirectToLink(String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(uri));
        startActivity(intent);
    }

    //function for rating UI
    public void changeDialogTextColor(int pos) {

        // Layer 0 of the bar's drawable always gets the disabled colour. pos 1 to 5 then sets the
        // same colour, from color_1 to color_5, on both buttons, the caption and layers 1 and 2.
        // Any other pos changes only layer 0.
        LayerDrawable layerDrawable = (LayerDrawable) ratingBar.getProgressDrawable();
        layerDrawable.getDrawable(0)
                .setColorFilter(getResources().getColor(R.color.color_disable), PorterDuff.Mode.SRC_ATOP);
        switch (pos) {
            case 1:
                rateSubmitButton.setTextColor(getResources().getColor(R.color.color_1));
                rateNotNowButton.setTextColor(getResources().getColor(R.color.color_1));
                ratingTextView.setTextColor(getResources().getColor(R.color.color_1));
                layerDrawable.getDrawable(2)
                        .setColorFilter(getResources().getColor(R.color.color_1), PorterDuff.Mode.SRC_ATOP);
                layerDrawable.getDrawable(1)
                        .setColorFilter(getResources().getColor(R.color.color_1), PorterDuff.Mode.SRC_ATOP);
                break;
            case 2:
                rateSubmitButton.setTextColor(getResources().getColor(R.color.color_2));
                rateNotNowButton.setTextColor(getResources().getColor(R.color.color_2));
                ratingTextView.setTextColor(getResources().getColor(R.color.color_2));
                layerDrawable.getDrawable(2)
                        .setColorFilter(getResources().getColor(R.color.color_2), PorterDuff.Mode.SRC_ATOP);
                layerDrawable.getDrawable(1)
                        .setColorFilter(getResources().getColor(R.color.color_2), PorterDuff.Mode.SRC_ATOP);
                break;
            case 3:
                rateSubmitButton.setTextColor(getResources().getColor(R.color.color_3));
                rateNotNowButton.setTextColor(getResources().getColor(R.color.color_3));
                ratingTextView.setTextColor(getResources().getColor(R.color.color_3));
                layerDrawable.getDrawable(2)
                        .setColorFilter(getResources().getColor(R.color.color_3), PorterDuff.Mode.SRC_ATOP);
                layerDrawable.getDrawable(1)
                        .setColorFilter(getResources().getColor(R.color.color_3), PorterDuff.Mode.SRC_ATOP);
                break;
            case 4:
                rateSubmitButton.setTextColor(getResources().getColor(R.color.color_4));
                rateNotNowButton.setTextColor(getResources().getColor(R.color.color_4));
                ratingTextView.setTextColor(getResources().getColor(R.color.color_4));
                layerDrawable.getDrawable(2)
                        .setColorFilter(getResources().getColor(R.color.color_4), PorterDuff.Mode.SRC_ATOP);
                layerDrawable.getDrawable(1)
                        .setColorFilter(getResources().getColor(R.color.color_4), PorterDuff.Mode.SRC_ATOP);
                break;
            case 5:
                rateSubmitButton.setTextColor(getResources().getColor(R.color.color_5));
                rateNotNowButton.setTextColor(getResources().getColor(R.color.color_5));
                ratingTextView.setTextColor(getResources().getColor(R.color.color_5));
                layerDrawable.getDrawable(2)
                        .setColorFilter(getResources().getColor(R.color.color_5), PorterDuff.Mode.SRC_ATOP);
                layerDrawable.getDrawable(1)
                        .setColorFilter(getResources().getColor(R.color.color_5), PorterDuff.Mode.SRC_ATOP);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The rating dialog is offered only when ThemesActivity, started with 555, returns
        // RESULT_OK and the app is not yet reviewed; a back press that gives any other result
        // skips it.
        if (requestCode == 555 && !Utils.getReviewed(Setting.this) && resultCode == RESULT_OK) {
            ratingBar.setRating(0);
            rateSubmitButton.setTextColor(getResources().getColor(R.color.color_4));
            rateNotNowButton.setTextColor(getResources().getColor(R.color.color_4));
            ratingTextView.setTextColor(getResources().getColor(R.color.color_4));
            ratingTextView.setText(" ");
            LayerDrawable layerDrawable = (LayerDrawable) ratingBar.getProgressDrawable();
            layerDrawable.getDrawable(2)
                    .setColorFilter(getResources().getColor(R.color.color_4), PorterDuff.Mode.SRC_ATOP);
            layerDrawable.getDrawable(1)
                    .setColorFilter(getResources().getColor(R.color.color_4), PorterDuff.Mode.SRC_ATOP);
            layerDrawable.getDrawable(0)
                    .setColorFilter(getResources().getColor(R.color.color_disable), PorterDuff.Mode.SRC_ATOP);

            rate_your_exp_dialog.show();
        }
    }
}
