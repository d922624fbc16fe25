/*
 * Checks read-storage and phone-state permissions: when both are held it scans storage for music
 * in the background, otherwise it asks for a wider set of permissions and starts the same scan
 * only if the first two results come back granted. When the scan ends and the first-run flag from
 * Utils is unset, a full-screen dialog of twenty language choices appears; otherwise MainActivity
 * opens directly. Picking a language, or cancelling the dialog, stores the position in Constant
 * and in shared preferences, then opens MainActivity and closes this screen. Scanned songs go into
 * the shared Constant.allSongs list, and the scan is cancelled if this screen is destroyed first.
 */
package com.teltario.musicmp3.players;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.teltario.musicmp3.players.Utils.Constant;
import com.teltario.musicmp3.players.Utils.Utils;

import wid.pub.Val;

public class SplashActivity extends AppCompatActivity implements View.OnClickListener {

    private static final long SPLASH_TIME = 400;
    /**
     * Instance used only to look up the current theme's background resource for the language
     * dialog.
     */
    Utils utilsObject = new Utils();
    private boolean write;
    private Dialog languageDialog;
    /**
     * The twenty language buttons; button n is labelled with languageArray[n-1] and passes
     * position n-1 to languageSet, e.g. radioButton3 shows languageArray[2] and saves 2.
     */
    private RadioButton radioButton1, radioButton2, radioButton3, radioButton4, radioButton5, radioButton6, radioButton7, radioButton8, radioButton9, radioButton10, radioButton11, radioButton12, radioButton13, radioButton14, radioButton15, radioButton16, radioButton17, radioButton18, radioButton19, radioButton20;
    private LinearLayout langage_container;
    private TextView languageHeading;
    /**
     * Labels read from R.array.language; it needs at least twenty entries, since index 19 is read
     * in onCreate and a shorter array throws ArrayIndexOutOfBoundsException.
     */
    private String[] languageArray;
    /**
     * Ties the permission prompt sent by requestPermission to its answer in
     * onRequestPermissionsResult.
     */
    private static final int PERMISSION_REQUEST_CODE = 111;
    /**
     * Kept so onDestroy can cancel the scan started by prepareAllSongs; null until a scan has been
     * started.
     */
    private AsyncTask<Void, Void, Void> scanTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Val.init(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // With both permissions already held the scan starts now; otherwise the system prompt
        // answers later through onRequestPermissionsResult, which may start the scan.
        if (checkPermission()) {
            prepareAllSongs();
        } else
            requestPermission();

        // The dialog is built whichever branch ran above, because the scan's onPostExecute may
        // show it as soon as the scan ends.
        languageDialog = new Dialog(SplashActivity.this);

        languageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The window's visible frame sizes the dialog content to at least 95% of its width and 99%
        // of its height, so a 1080 by 1920 frame gives minimums of 1026 and 1900 px after the int
        // casts.
        Rect displayRectangle = new Rect();
        Window window = getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.language, null);
        layout.setMinimumWidth((int) (displayRectangle.width() * 0.95f));
        layout.setMinimumHeight((int) (displayRectangle.height() * .99f));
        languageDialog.setContentView(layout);

        languageHeading = (TextView) languageDialog.findViewById(R.id.language_heading);
        langage_container = (LinearLayout) languageDialog.findViewById(R.id.langage_container);
        // The heading is picked from a string array by Constant.LANGUAGE_POSITION, so that
        // position must be a valid index in R.array.Language.
        languageHeading.setText(getResources().getStringArray(R.array.Language)[Constant.LANGUAGE_POSITION]);

        languageArray = getApplication().getResources().getStringArray(R.array.language);

        // Cancelling with back or an outside tap counts as picking position 0, so the launch still
        // goes on to MainActivity instead of stopping on this screen.
        languageDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                languageSet(0);
            }
        });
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
    }

    @Override
    public void onClick(View view) {
        // Maps each button id to its zero-based position, rb_language_1 to 0 through
        // rb_language_20 to 19; any other id does nothing.
        switch (view.getId()) {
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

        }
    }

    /**
     * Stores the position both in the static Constant.LANGUAGE_POSITION, which following screens
     * read for their texts, and under LANGUAGE_STATE in preferences, where apply writes to disk in
     * the background. It then raises Constant.languageChange, opens MainActivity and finishes this
     * screen so back does not return here.
     */
    public void languageSet(int position) {
        Constant.LANGUAGE_POSITION = position;
        SharedPreferences pref = getSharedPreferences(Constant.shared_preference_name, MODE_PRIVATE);

        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(Constant.LANGUAGE_STATE, Constant.LANGUAGE_POSITION);
        editor.apply();
        Constant.languageChange = true;


        // The dialog is closed first, so its window does not outlive the activity.
        languageDialog.dismiss();
        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
        startActivity(intent);
        finish();

        Constant.logTimeStamp("TS: splash end");
    }


    /**
     * True only when both READ_EXTERNAL_STORAGE and READ_PHONE_STATE are granted; either one
     * missing sends onCreate to the permission request.
     */
    private boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int result1 = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
        return result == PackageManager.PERMISSION_GRANTED && result1 == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Runs the storage scan off the main thread, then on the main thread in onPostExecute chooses
     * between the first-run language dialog and going straight to MainActivity. That choice is
     * made even when the scan found nothing.
     */
    private void prepareAllSongs() {
        /*load all song list of all folder containing songs.
        * It is asyncTask*/
        scanTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPostExecute(Void aVoid) {
                // getIsFirst false means the dialog has not been shown yet; the flag is set to
                // true right after show, so later launches skip the dialog even if this one closes
                // without a choice.
                if (!Utils.getIsFirst(SplashActivity.this)) {
                    // The dialog's container takes the current theme's background before it is
                    // shown.
                    langage_container.setBackgroundResource(utilsObject.getCurrentTheme(SplashActivity.this));
                    languageDialog.show();
                    Utils.setIsFirst(SplashActivity.this, true);
                } else {
                    startActivity(new Intent(SplashActivity.this, MainActivity.class));
                    finish();
                    Constant.logTimeStamp("TS: splash end");
                }
            }

            @Override
            protected Void doInBackground(Void... voids) {
                // Clearing before addAll keeps a repeated scan, such as one from a recreated
                // screen, from adding every song a second time.
                Constant.allSongs.clear();
                //get list of all Music files.
                Constant.allSongs.addAll(Constant.getAllSongsFromDir
                        (SplashActivity.this
                                , Environment.getExternalStorageDirectory().getParentFile().getParentFile().getAbsolutePath()
                                , true));
                return null;
            }
        }.execute();
    }

    @Override
    protected void onDestroy() {
        // A scan still running when the screen goes (e.g. recreated on rotation) must not show the
        // dialog or start MainActivity from it; the new screen runs its own scan.
        if (scanTask != null) {
            // cancel(false) does not interrupt the worker; the scan may still finish, but
            // AsyncTask then calls onCancelled instead of onPostExecute, so neither the dialog nor
            // MainActivity is started from this screen.
            scanTask.cancel(false);
        }
        super.onDestroy();
    }

    private void requestPermission() {

        // Asks for seven permissions in one request; results come back in this array's order, so
        // grantResults[0] is READ_EXTERNAL_STORAGE and grantResults[1] is WRITE_EXTERNAL_STORAGE.
        ActivityCompat.requestPermissions(SplashActivity.this, new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.WRITE_SETTINGS, Manifest.permission.MODIFY_AUDIO_SETTINGS, Manifest.permission.READ_PHONE_STATE, Manifest.permission.WAKE_LOCK, Manifest.permission.RECEIVE_BOOT_COMPLETED
        }, PERMISSION_REQUEST_CODE);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {

        // Other request codes are ignored. An empty result array, which the system delivers when
        // the request is interrupted, leads to the permission dialog rather than the scan.
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    prepareAllSongs();
                } else {
                    permissionDialog();
                }
        }
    }

    /**
     * Shows an alert using the Material light alert style from Lollipop up. On KitKat and later,
     * OK calls clearApplicationUserData, which wipes this app's data such as its shared
     * preferences and stops the app; below KitKat OK only closes the alert and the screen stays as
     * it is.
     */
    public void permissionDialog() {
        AlertDialog.Builder alertDialog;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            alertDialog = new AlertDialog.Builder(SplashActivity.this, android.R.style.Theme_Material_Light_Dialog_Alert);
        else
            alertDialog = new AlertDialog.Builder(SplashActivity.this);
        alertDialog.setTitle("Need Permission!!");
        // Back and outside taps cannot close the alert, so OK is the only way out of it.
        alertDialog.setCancelable(false);
        alertDialog.setMessage("Without permission the app is unable to play music. Please press ok and restart the app.");
        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                    ((ActivityManager) getSystemService(ACTIVITY_SERVICE)).clearApplicationUserData();

            }
        });

        alertDialog.show();
    }

}
