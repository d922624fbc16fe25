/*
 * Runs the equalizer screen, with five band sliders, bass boost, virtualizer and volume dials, a
 * preset picker and an on/off switch. onCreate creates a throwaway MediaPlayer session and a
 * platform Equalizer on it, only to read the preset names and band centre frequencies, then
 * releases both. The real effects are driven through MusicService, which onStart binds and starts;
 * once it connects, creatUI loads the saved state from SharedPreferences, pushes it to the service
 * and wires the listeners. Slider progress is always an offset from the lowest band level, so
 * level = lower + progress. The static setEqualizer reapplies the saved settings through the
 * static musicSrv reference.
 */
package com.teltario.musicmp3.players;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.teltario.musicmp3.players.Services.MusicService;
import com.teltario.musicmp3.players.Utils.Constant;
import com.teltario.musicmp3.players.Utils.Utils;

import jp.wasabeef.blurry.Blurry;

public class Equalizer extends AppCompatActivity
        implements SeekBar.OnSeekBarChangeListener,
        View.OnClickListener {
    /**
     * Lowest and highest band level reported by the service. Both stay 0 until creatUI reads them,
     * and every conversion between slider progress and band level uses the lower one.
     */
    private short lowerEqualizerBandLevel = 0;
    private short upperEqualizerBandLevel = 0;
    private VerticalSeekBar band1;
    private VerticalSeekBar band2;
    private VerticalSeekBar band3;
    private VerticalSeekBar band4;
    private VerticalSeekBar band5;
    private TextView freq_text1;
    private TextView freq_text2;
    private TextView freq_text3;
    private TextView freq_text4;
    private TextView freq_text5;
    /**
     * Number of preset rows: the device's preset count plus one for the Custom row at index 0.
     */
    private int PresetNumber;
    /**
     * Localized row labels. Index 0 is Custom and index i is platform preset i - 1; this is the
     * same mapping the click listener and creatUI use.
     */
    private String[] PresetName;
    /**
     * Bass Control Bar
     */
    private CircularSeekBar BassControlBar;
    /**
     * Volume Control Bar
     */
    private CircularSeekBar VolumeControlBar;
    /**
     * Virtualizer Control Bar
     */
    private CircularSeekBar VirtualizerControlBar;
    /**
     * Shows the name of the selected preset
     */
    public static TextView PresetSpinner;
    /**
     * Preset picker popup, built by the Runnable posted in onCreate, and shown when the preset
     * label is clicked.
     */
    private Dialog dialog;
    private ListView listView;
    /**
     * Static so that the static setEqualizer can reach the service; it is assigned in
     * onServiceConnected.
     */
    public static MusicService musicSrv;
    /**
     * Non-null once onStart has bound and started the service; onDestroy unbinds only in that
     * case.
     */
    private Intent playPlayIntent;
    /**
     * Switch On/Off button for equalizer
     */
    private ImageButton onoff;
    private RelativeLayout main_bakgrouund;
    private LinearLayout bass_bakground;
    private LinearLayout virtualizer_background;
    private TextView bass_name;
    private TextView volume_name;
    private TextView virtualizer_name;
    private LinearLayout equalizerBody;
    private SharedPreferences sharedPreferences;
    private TextView equalizer_heading;
    /**
     * Theme background drawable from Utils, applied both to the screen and to the popup's image
     * view.
     */
    private int backgroundResource = 0;

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_equalizer);
        // Used only for its audio session id, so that a probe Equalizer can be created to read the
        // device's presets and frequencies; it is released once those are copied.
        final MediaPlayer TestMedia = new MediaPlayer();
        backgroundResource = new Utils().getCurrentTheme(this);
        final android.media.audiofx.Equalizer equalizer;
        try {
            equalizer = new android.media.audiofx.Equalizer(5, TestMedia.getAudioSessionId());
            if (equalizer == null){
                return;
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Without an equalizer the screen has nothing to show: it closes before it binds the
            // service, and TestMedia is released as below.
            TestMedia.release();
            finish();
            return;
        }

        // Without control, the probe equalizer still answers the queries below, so the screen only
        // warns and carries on.
        if (!equalizer.hasControl()) {
            Toast.makeText(this, "Equalizer does not have control",
                    Toast.LENGTH_LONG).show();
        }
        Log.e("Equalizer", "STATE - Oncreate - 1");
        // Same preference file that setEqualizer and getLastEqualizerPosition read, so saved keys
        // must match across them.
        sharedPreferences = getSharedPreferences(Constant.shared_preference_name, MODE_PRIVATE);
        /**
         * Frequency Band Text bindings
         */
        freq_text1 = (TextView) findViewById(R.id.freq_band1);
        freq_text2 = (TextView) findViewById(R.id.freq_band2);
        freq_text3 = (TextView) findViewById(R.id.freq_band3);
        freq_text4 = (TextView) findViewById(R.id.freq_band4);
        freq_text5 = (TextView) findViewById(R.id.freq_band5);
        main_bakgrouund = (RelativeLayout) findViewById(R.id.equalizer_main_background);
        if (main_bakgrouund != null) {
            main_bakgrouund.setBackgroundResource(backgroundResource);
            // The popup is built in a posted Runnable, so it runs after onCreate returns and the
            // layout has been drawn. By then PresetName has been filled, and Blurry has a rendered
            // background to capture.
            main_bakgrouund.post(new Runnable() {
                @Override
                public void run() {
                    dialog = new Dialog(Equalizer.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.equalizer_popup);
                    listView = (ListView) dialog.findViewById(R.id.equalizerGenresListView);
                    ImageView imgView = (ImageView) dialog.findViewById(R.id.imgView);
                    imgView.setBackgroundResource(backgroundResource);
                    if (main_bakgrouund != null) {
                        // Captures the drawn screen background and blurs it asynchronously into
                        // the popup's image view, behind the preset list.
                        Blurry.with(Equalizer.this).radius(10).sampling(4).async().capture(main_bakgrouund).into(imgView);
                    }

                    if (PresetName != null) {
                        listView.setAdapter(new MyAdapter());
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // Without a connected service, only the chosen row and label are
                                // saved; creatUI applies that row later from the saved position.
                                if (musicSrv != null) {
                                    // Row 0 restores the user's saved band offsets; any other row
                                    // selects platform preset position - 1, so row 3 selects
                                    // preset 2.
                                    if (position == 0) {
                                        cutomEqualizerValue();
                                    } else {
                                        MusicService.setEqualizerPreset((short) (position - 1));

                                        try {
                                            // Stores the preset's absolute band levels and the
                                            // level range, which setEqualizer reads back when it
                                            // restores the bands.
                                            SharedPreferences.Editor editor = sharedPreferences.edit();
                                            editor.putInt("LOWER_EQUALIZER_BUTTON", musicSrv.getBandLevelLow());
                                            editor.putInt("UPPER_EQUALIZER_BUTTON", musicSrv.getBandLevelHigh());
                                            editor.putInt("CURRENT_BAND_LEVEL_0", musicSrv.getBandLevel(0));
                                            editor.putInt("CURRENT_BAND_LEVEL_1", musicSrv.getBandLevel(1));
                                            editor.putInt("CURRENT_BAND_LEVEL_2", musicSrv.getBandLevel(2));
                                            editor.putInt("CURRENT_BAND_LEVEL_3", musicSrv.getBandLevel(3));
                                            editor.putInt("CURRENT_BAND_LEVEL_4", musicSrv.getBandLevel(4));
                                            editor.commit();


                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }


                                    }
                                    try {
                                        // Sliders are repositioned only while the equalizer is on;
                                        // when it is off, creatUI keeps them at the midpoint.
                                        if (Constant.equalizerON) {
                                            // Progress is the level minus the lowest level. With
                                            // lower = -1500 and a band at 300, the slider is set
                                            // to 1800.
                                            band1.setProgressAndThumb(musicSrv.getBandLevel(0) - lowerEqualizerBandLevel);
                                            band2.setProgressAndThumb(musicSrv.getBandLevel(1) - lowerEqualizerBandLevel);
                                            band3.setProgressAndThumb(musicSrv.getBandLevel(2) - lowerEqualizerBandLevel);
                                            band4.setProgressAndThumb(musicSrv.getBandLevel(3) - lowerEqualizerBandLevel);
                                            band5.setProgressAndThumb(musicSrv.getBandLevel(4) - lowerEqualizerBandLevel);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }


                                // The row is written to both the main file and the MUSIC_ backup
                                // file. creatUI reads the main one, and setEqualizer reads the
                                // backup.
                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                editor.putInt("EQUALIZER_", position); // last chosen preset position
                                editor.commit();
                                SharedPreferences sharedPref = Equalizer.this.getSharedPreferences("MUSIC_", Context.MODE_PRIVATE);
                                SharedPreferences.Editor backupEditor = sharedPref.edit();
                                backupEditor.putInt("EQUALIZER_BACKUP_", position);
                                backupEditor.commit();
                                PresetSpinner.setText(PresetName[position]);
                                dialog.dismiss();
                            }
                        });
                    }
                }
            });
        }
        equalizer_heading = (TextView) findViewById(R.id.equalizer_heading);
        // Constant.LANGUAGE_POSITION indexes every localized string array here, so each array
        // needs an entry at that position.
        equalizer_heading.setText(getResources().getStringArray(R.array.Equalizer)[Constant.LANGUAGE_POSITION]);
        equalizerBody = (LinearLayout) findViewById(R.id.equalizer_body);
        bass_bakground = (LinearLayout) findViewById(R.id.ll_bass_bakground);
        virtualizer_background = (LinearLayout) findViewById(R.id.ll_virtualizer_bakground);
        bass_name = (TextView) findViewById(R.id.bass_name);
        bass_name.setText(getResources().getStringArray(R.array.BASS)[Constant.LANGUAGE_POSITION]);
        volume_name = (TextView) findViewById(R.id.volume_name);
        volume_name.setText(getResources().getStringArray(R.array.VOLUME)[Constant.LANGUAGE_POSITION]);
        virtualizer_name = (TextView) findViewById(R.id.virtualizer_name);
        virtualizer_name.setText(getResources().getStringArray(R.array.VIRTUALIZER)[Constant.LANGUAGE_POSITION]);
        /**
         * Equalizer Preset List
         */
        PresetSpinner = (TextView) findViewById(R.id.eq_spinner);
        PresetSpinner.setOnClickListener(this);
        // One extra slot for the Custom row at index 0.
        PresetNumber = equalizer.getNumberOfPresets() + 1;
        Log.e("Equalizer", "STATE - 2");
        PresetName = new String[PresetNumber];
        PresetName[0] = getResources().getStringArray(R.array.Custom)[Constant.LANGUAGE_POSITION];
        for (int i = 1; i < PresetNumber; i++) {
            // Matches the platform's English preset name to a localized label. A name not listed
            // leaves that entry null, and its row then shows no text.
            switch (equalizer.getPresetName((short) (i - 1))) {
                case "Normal":
                    PresetName[i] = getResources().getStringArray(R.array.Normal)[Constant.LANGUAGE_POSITION];
                    break;
                case "Classical":
                    PresetName[i] = getResources().getStringArray(R.array.Classical)[Constant.LANGUAGE_POSITION];
                    break;
                case "Dance":
                    PresetName[i] = getResources().getStringArray(R.array.Dance)[Constant.LANGUAGE_POSITION];
                    break;
                case "Flat":
                    PresetName[i] = getResources().getStringArray(R.array.Flat)[Constant.LANGUAGE_POSITION];
                    break;
                case "Folk":
                    PresetName[i] = getResources().getStringArray(R.array.Folk)[Constant.LANGUAGE_POSITION];
                    break;
                case "Heavy Metal":
                    PresetName[i] = getResources().getStringArray(R.array.Heavy_Metal)[Constant.LANGUAGE_POSITION];
                    break;
                case "Hip Hop":
                    PresetName[i] = getResources().getStringArray(R.array.Hip_Hop)[Constant.LANGUAGE_POSITION];
                    break;
                case "Jazz":
                    PresetName[i] = getResources().getStringArray(R.array.Jazz)[Constant.LANGUAGE_POSITION];
                    break;
                case "Pop":
                    PresetName[i] = getResources().getStringArray(R.array.Pop)[Constant.LANGUAGE_POSITION];
                    break;
                case "Rock":
                    PresetName[i] = getResources().getStringArray(R.array.Rock)[Constant.LANGUAGE_POSITION];
                    break;
                default:
                    break;
            }
        }


          /* Freq Text Set Up for current EQ Bands*/
        freq_text1.setText((equalizer.getCenterFreq((short) 0)) / 1000 + " Hz");
        // getCenterFreq returns milliHertz, so dividing by 1000 gives whole Hertz with integer
        // truncation: 60000 becomes "60 Hz" and 910500 becomes "910 Hz".
        freq_text2.setText((equalizer.getCenterFreq((short) 1)) / 1000 + " Hz");
        freq_text3.setText((equalizer.getCenterFreq((short) 2)) / 1000 + " Hz");
        freq_text4.setText((equalizer.getCenterFreq((short) 3)) / 1000 + " Hz");
        freq_text5.setText((equalizer.getCenterFreq((short) 4)) / 1000 + " Hz");

        // Probe objects are released once names and frequencies are copied; nothing later in this
        // class touches them.
        equalizer.release();
        TestMedia.release();
        /**
         * Bass , Volume and Virtualizer Rotate Bar
         */
        BassControlBar = (CircularSeekBar) findViewById(R.id.bass_bar_control);
        VolumeControlBar = (CircularSeekBar) findViewById(R.id.volume_bar_control);
        VirtualizerControlBar = (CircularSeekBar) findViewById(R.id.virtualizer_bar_control);
        // Dial values are passed straight to the service as strengths, so the maximum of 1000
        // matches the 0–1000 strength scale of the platform bass boost and virtualizer effects.
        BassControlBar.setMax(1000);
        VirtualizerControlBar.setMax(1000);


        onoff = (ImageButton) findViewById(R.id.equalizer_on_off_switch);
        onoff.setOnClickListener(this);

        // Band sliders get their maximum and listeners in creatUI, because the level range is
        // known only once the service is connected.
        band1 = (VerticalSeekBar) findViewById(R.id.eq_band1);
        band2 = (VerticalSeekBar) findViewById(R.id.eq_band2);
        band3 = (VerticalSeekBar) findViewById(R.id.eq_band3);
        band4 = (VerticalSeekBar) findViewById(R.id.eq_band4);
        band5 = (VerticalSeekBar) findViewById(R.id.eq_band5);
    }

    /**
     * Requires a connected musicSrv. It runs on connection and again after every on/off toggle,
     * and each time it reloads the saved state, reapplies it to the service and reattaches the
     * listeners.
     */
    public void creatUI() {
        try {
            Log.e("Equalizer", "OnCreateUI");
            // The dial range follows the service's maximum stream volume. A failure in this block
            // skips only the volume dial, because the catch is local.
            VolumeControlBar.setMax(musicSrv.getMaxVolume());
            VolumeControlBar.setProgress(musicSrv.getStreamVolume());
            VolumeControlBar.setOnSeekBarChangeListener(new CircularSeekBar.OnCircularSeekBarChangeListener() {
                @Override
                public void onProgressChanged(CircularSeekBar circularSeekBar, int progress, boolean fromUser) {
                    musicSrv.setStreamingVolume(progress);
                }

                @Override
                public void onStopTrackingTouch(CircularSeekBar seekBar) {

                }

                @Override
                public void onStartTrackingTouch(CircularSeekBar seekBar) {

                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        BassControlBar.setOnSeekBarChangeListener(new CircularSeekBar.OnCircularSeekBarChangeListener() {// Set the on seekbar change listener
            @SuppressLint("ApplySharedPref")
            @Override
            public void onProgressChanged(CircularSeekBar circularSeekBar, int progress, boolean fromUser) {
                // A progress of 0 is ignored, so moving the dial to zero leaves the last strength
                // applied and saved.
                if (progress != 0) {
                    try {
                        // The effect is disabled, given the new strength and re-enabled, in that
                        // order, for every change while dragging.
                        musicSrv.setBassBoostEnabled(false);
                        musicSrv.setBassBoostStrength(progress);
                        musicSrv.setBassBoostEnabled(true);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putInt("BASSPROGRESS", progress);
                        editor.putBoolean("BASS", true);
                        // apply writes asynchronously, while most other saves in this class use
                        // commit.
                        editor.apply();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }

            public void onStopTrackingTouch(CircularSeekBar seekBar) {
                // Touch start and stop only swap the background drawable that highlights the dial
                // in use.
                bass_bakground.setBackgroundResource(R.drawable.bass_not_selected);
            }

            public void onStartTrackingTouch(CircularSeekBar seekBar) {
                bass_bakground.setBackgroundResource(R.drawable.bass_selected);
            }
        });
        VirtualizerControlBar.setOnSeekBarChangeListener(new CircularSeekBar.OnCircularSeekBarChangeListener() {
            // Set the on seekbar change listener
            @SuppressLint("ApplySharedPref")
            @Override
            public void onProgressChanged(CircularSeekBar circularSeekBar, int progress, boolean fromUser) {
                if (progress != 0) {
                    try {
                        musicSrv.setVirtualizerEnabled(false);
                        musicSrv.setVirtualizerStrength(progress);
                        musicSrv.setVirtualizerEnabled(true);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putInt("VPROGRESS", progress);
                        editor.putBoolean("VIRTUALIZER", true);
                        editor.apply();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onStopTrackingTouch(CircularSeekBar seekBar) {
                virtualizer_background.setBackgroundResource(R.drawable.virtualizer_not_selected);
            }

            @Override
            public void onStartTrackingTouch(CircularSeekBar seekBar) {
                virtualizer_background.setBackgroundResource(R.drawable.virtualizer_selected);
            }
        });

        // Both strengths default to 0 when nothing was saved.
        int BassProgress = sharedPreferences.getInt("BASSPROGRESS", 0);
        int VProgress = sharedPreferences.getInt("VPROGRESS", 0);
        // On/off defaults to on. The global flag set here decides which branches below, and later
        // in the click listener, run.
        Constant.equalizerON = sharedPreferences.getBoolean("EQUALIZER_ONOFF", true);
        try {
            // Saved strengths are pushed to the service here even when they are 0, unlike the
            // listeners, which skip 0.
            VirtualizerControlBar.setProgress(VProgress);
            musicSrv.setVirtualizerEnabled(true);
            musicSrv.setVirtualizerStrength(VProgress);
            BassControlBar.setProgress(BassProgress);
            musicSrv.setBassBoostEnabled(true);
            musicSrv.setBassBoostStrength(BassProgress);
            // Label comes from the saved row in the main preference file, with 0 (Custom) when
            // none was saved.
            PresetSpinner.setText(PresetName[getLastEqualizerPosition(this)]);
            lowerEqualizerBandLevel = musicSrv.getBandLevelLow();
            upperEqualizerBandLevel = musicSrv.getBandLevelHigh();
            // Slider range spans the whole level range: lower -1500 and upper 1500 give a maximum
            // of 3000.
            band1.setMax(upperEqualizerBandLevel - lowerEqualizerBandLevel);
            band2.setMax(upperEqualizerBandLevel - lowerEqualizerBandLevel);
            band3.setMax(upperEqualizerBandLevel - lowerEqualizerBandLevel);
            band4.setMax(upperEqualizerBandLevel - lowerEqualizerBandLevel);
            band5.setMax(upperEqualizerBandLevel - lowerEqualizerBandLevel);
            // Band levels are restored from the saved row: Custom reapplies the saved offsets, and
            // any other row reapplies the preset at row - 1.
            if (getLastEqualizerPosition(this) == 0) {
                cutomEqualizerValue();
            } else {
                MusicService.setEqualizerPreset((short) (getLastEqualizerPosition(this) - 1));
            }

            if (Constant.equalizerON) {
                // Switching on is a static call on MusicService, while switching off goes through
                // the bound instance.
                MusicService.equalizerON();
                equalizerBody.setAlpha(1.0f);
                setViewAndChildrenEnabled(equalizerBody, true);
            } else {
                musicSrv.equalizerOFF();
                // Dims the band area to 30% opacity and disables every descendant, so the sliders
                // cannot be dragged while the equalizer is off.
                equalizerBody.setAlpha(0.3f);
                setViewAndChildrenEnabled(equalizerBody, false);
            }

            if (Constant.equalizerON) {
                band1.setProgressAndThumb(musicSrv.getBandLevel(0) - lowerEqualizerBandLevel);
                band2.setProgressAndThumb(musicSrv.getBandLevel(1) - lowerEqualizerBandLevel);
                band3.setProgressAndThumb(musicSrv.getBandLevel(2) - lowerEqualizerBandLevel);
                band4.setProgressAndThumb(musicSrv.getBandLevel(3) - lowerEqualizerBandLevel);
                band5.setProgressAndThumb(musicSrv.getBandLevel(4) - lowerEqualizerBandLevel);
            } else {
                // When off, every slider shows the midpoint of the range: (1500 - (-1500)) / 2 =
                // 1500, which is level 0 for a symmetric range.
                band1.setProgressAndThumb((upperEqualizerBandLevel - lowerEqualizerBandLevel) / 2);
                band2.setProgressAndThumb((upperEqualizerBandLevel - lowerEqualizerBandLevel) / 2);
                band3.setProgressAndThumb((upperEqualizerBandLevel - lowerEqualizerBandLevel) / 2);
                band4.setProgressAndThumb((upperEqualizerBandLevel - lowerEqualizerBandLevel) / 2);
                band5.setProgressAndThumb((upperEqualizerBandLevel - lowerEqualizerBandLevel) / 2);
            }

            /**
             * Equalizer band control
             */
            band1.setOnSeekBarChangeListener(this);
            // Every band slider reports to this activity's onProgressChanged, which tells them
            // apart by view id.
            band2.setOnSeekBarChangeListener(this);
            band3.setOnSeekBarChangeListener(this);
            band4.setOnSeekBarChangeListener(this);
            band5.setOnSeekBarChangeListener(this);
        } catch (RemoteException e) {
        }
    }

    /**
     * On connection, the binder's service is stored in the static field before creatUI runs,
     * because creatUI uses it throughout.
     */
    private ServiceConnection musicConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            MusicService.MusicBinder binder = (MusicService.MusicBinder) service;
            //get service
            musicSrv = binder.getService();
            Log.e("Equalizer", "STATE - onServiceConnected - 3 ");
            creatUI();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        try {
            // onStart runs each time the screen returns to the foreground; the null check makes it
            // bind and start only once per activity instance.
            if (playPlayIntent == null) {
                Log.e("Equalizer", "STATE - Start");
                playPlayIntent = new Intent(this, MusicService.class);
                playPlayIntent.setAction("net.innova_bd.www.musicplayerclient.action.startforeground");
                // BIND_AUTO_CREATE creates the service if needed for the binding; startService
                // keeps it running independently of the binding.
                bindService(playPlayIntent, musicConnection, Context.BIND_AUTO_CREATE);
                startService(playPlayIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Converts slider progress back to an absolute level, lower + progress: with lower -1500
        // and progress 1800, the band is set to 300. The level the service then reports is saved.
        switch (seekBar.getId()) {
            case R.id.eq_band1:
                try {
                    // The sum is cast to short as the service call requires; it stays in range
                    // while progress is at most upper - lower.
                    musicSrv.setBandLevel((short) 0, (short) (lowerEqualizerBandLevel + progress));
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putInt("CURRENT_BAND_LEVEL_0", musicSrv.getBandLevel(0));
                    editor.commit();
                } catch (Exception e) {
                }
                break;
            case R.id.eq_band2:
                try {
                    musicSrv.setBandLevel((short) 1, (short) (lowerEqualizerBandLevel + progress));
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putInt("CURRENT_BAND_LEVEL_1", musicSrv.getBandLevel(1));
                    editor.commit();
                } catch (Exception e) {
                }
                break;
            case R.id.eq_band3:
                try {
                    musicSrv.setBandLevel((short) 2, (short) (lowerEqualizerBandLevel + progress));
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putInt("CURRENT_BAND_LEVEL_2", musicSrv.getBandLevel(2));
                    editor.commit();
                } catch (Exception e) {

                }
                break;
            case R.id.eq_band4:
                try {
                    musicSrv.setBandLevel((short) 3, (short) (lowerEqualizerBandLevel + progress));
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putInt("CURRENT_BAND_LEVEL_3", musicSrv.getBandLevel(3));
                    editor.commit();
                } catch (Exception e) {
                }
                break;
            case R.id.eq_band5:
                try {
                    musicSrv.setBandLevel((short) 4, (short) (lowerEqualizerBandLevel + progress));
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putInt("CURRENT_BAND_LEVEL_4", musicSrv.getBandLevel(4));
                    editor.commit();
                } catch (Exception e) {
                }
                break;
        }
        // The range is saved, and Custom (row 0) is marked as the chosen row in both preference
        // files.
        try {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt("LOWER_EQUALIZER_BUTTON", lowerEqualizerBandLevel);
            editor.putInt("UPPER_EQUALIZER_BUTTON", upperEqualizerBandLevel);
            editor.putInt("EQUALIZER_", 0);
            editor.commit();
            getSharedPreferences("MUSIC_", Context.MODE_PRIVATE).edit().putInt("EQUALIZER_BACKUP_", 0).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Saves all five offsets, so cutomEqualizerValue can rebuild the Custom curve later.
        saveBand();
        // Any band movement makes the label show Custom, and saves Custom as the chosen row,
        // because the levels no longer match a stored preset.
        PresetSpinner.setText(PresetName[0]);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        //do nothing
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        //do nothing
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.equalizer_on_off_switch:
                // Reads the volume before toggling and writes it back afterwards, so the volume
                // level and the dial stay where they were across the switch.
                int VolumeBackupLevel = musicSrv.getStreamVolume();
                if (Constant.equalizerON) {
                    Constant.equalizerON = false;
                    musicSrv.equalizerOFF();
                    equalizerBody.setAlpha(0.3f);
                    musicSrv.setStreamingVolume(VolumeBackupLevel);
                    VolumeControlBar.setProgress(VolumeBackupLevel);
                    setViewAndChildrenEnabled(equalizerBody, false);
                    Toast.makeText(Equalizer.this, getResources().getStringArray(R.array.Equalizer_OFF)[Constant.LANGUAGE_POSITION], Toast.LENGTH_SHORT).show();
                } else {
                    MusicService.equalizerON();
                    musicSrv.setStreamingVolume(VolumeBackupLevel);
                    VolumeControlBar.setProgress(VolumeBackupLevel);
                    Toast.makeText(Equalizer.this, getResources().getStringArray(R.array.Equalizer_ON)[Constant.LANGUAGE_POSITION], Toast.LENGTH_SHORT).show();
                    Constant.equalizerON = true;
                    equalizerBody.setAlpha(1.0f);
                    setViewAndChildrenEnabled(equalizerBody, true);
                }
                // On/off is saved before creatUI runs, because creatUI re-reads it from
                // preferences and would otherwise undo the toggle.
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean("EQUALIZER_ONOFF", Constant.equalizerON);
                editor.commit();
                creatUI();
                break;
            case R.id.eq_spinner:
                // Shows the popup built by the Runnable posted in onCreate.
                dialog.show();
                break;
        }
    }

    /**
     * Saves each band as an offset from the lowest level (BAND1..BAND5), together with the range.
     * This differs from the CURRENT_BAND_LEVEL keys, which hold absolute levels.
     */
    private void saveBand() {
        try {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt("BAND1", musicSrv.getBandLevel(0) - lowerEqualizerBandLevel);
            editor.putInt("BAND2", musicSrv.getBandLevel(1) - lowerEqualizerBandLevel);
            editor.putInt("BAND3", musicSrv.getBandLevel(2) - lowerEqualizerBandLevel);
            editor.putInt("BAND4", musicSrv.getBandLevel(3) - lowerEqualizerBandLevel);
            editor.putInt("BAND5", musicSrv.getBandLevel(4) - lowerEqualizerBandLevel);
            editor.putInt("LOWER_EQUALIZER_BUTTON", lowerEqualizerBandLevel);
            editor.putInt("UPPER_EQUALIZER_BUTTON", upperEqualizerBandLevel);
            editor.commit();
        } catch (Exception e) {
        }
    }

    /**
     * Set all EQ Band User defined Value
     */
    private void cutomEqualizerValue() {
        // If no offset was saved, each band defaults to the midpoint offset: with -1500 and 1500
        // that is 0 - (-1500) = 1500, i.e. level 0.
        short band_eq1 = (short) sharedPreferences.getInt("BAND1", ((upperEqualizerBandLevel + lowerEqualizerBandLevel) / 2 - lowerEqualizerBandLevel));
        short band_eq2 = (short) sharedPreferences.getInt("BAND2", ((upperEqualizerBandLevel + lowerEqualizerBandLevel) / 2 - lowerEqualizerBandLevel));
        short band_eq3 = (short) sharedPreferences.getInt("BAND3", ((upperEqualizerBandLevel + lowerEqualizerBandLevel) / 2 - lowerEqualizerBandLevel));
        short band_eq4 = (short) sharedPreferences.getInt("BAND4", ((upperEqualizerBandLevel + lowerEqualizerBandLevel) / 2 - lowerEqualizerBandLevel));
        short band_eq5 = (short) sharedPreferences.getInt("BAND5", ((upperEqualizerBandLevel + lowerEqualizerBandLevel) / 2 - lowerEqualizerBandLevel));
        try {
            // Converts each offset back to an absolute level: -1500 + 1500 = 0. Any service
            // failure is swallowed silently.
            musicSrv.setBandLevel((short) 0, (short) (lowerEqualizerBandLevel + band_eq1));
            musicSrv.setBandLevel((short) 1, (short) (lowerEqualizerBandLevel + band_eq2));
            musicSrv.setBandLevel((short) 2, (short) (lowerEqualizerBandLevel + band_eq3));
            musicSrv.setBandLevel((short) 3, (short) (lowerEqualizerBandLevel + band_eq4));
            musicSrv.setBandLevel((short) 4, (short) (lowerEqualizerBandLevel + band_eq5));
        } catch (Exception e) {
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The service was started as well, so it plays on once this screen unbinds.
        if (playPlayIntent != null) {
            unbindService(musicConnection);
        }
    }

    /**
     * Static Method to get last setting EQ position for Equalizer popup
     *
     * @param context povide get context
     * @return get last equalizer list item position
     */
    public static int getLastEqualizerPosition(Context context) {
        // Returns the row last chosen on this screen, defaulting to 0 (Custom).
        SharedPreferences prefs = context.getSharedPreferences(Constant.shared_preference_name, Context.MODE_PRIVATE);
        return prefs.getInt("EQUALIZER_", 0);
    }

    public static int getLastEqualizerBackupPosition(Context context) {
        // Reads the copy of the chosen row kept in the separate MUSIC_ file, defaulting to 0
        // (Custom). Both files are written together.
        SharedPreferences prefs = context.getSharedPreferences("MUSIC_", Context.MODE_PRIVATE);
        return prefs.getInt("EQUALIZER_BACKUP_", 0);
    }

    /**
     * Needs musicSrv to be connected; any failure, including a null service, is caught and logged.
     * It switches the equalizer on, reapplies virtualizer and bass strengths, then the preset, and
     * last the saved absolute band levels, which override the preset's bands.
     */
    public static void setEqualizer(Context context) {
        SharedPreferences sharedPreferences;
        int BassProgress = 0;
        int VProgress = 0;
        int LowerEqualizerBandLevel = 0;
        int UpperEqualizerBandLevel = 0;
        sharedPreferences = context.getSharedPreferences(Constant.shared_preference_name, MODE_PRIVATE);
        try {
            MusicService.equalizerON();
            BassProgress = sharedPreferences.getInt("BASSPROGRESS", 0);
            VProgress = sharedPreferences.getInt("VPROGRESS", 0);
            LowerEqualizerBandLevel = sharedPreferences.getInt("LOWER_EQUALIZER_BUTTON", 0);
            UpperEqualizerBandLevel = sharedPreferences.getInt("UPPER_EQUALIZER_BUTTON", 0);
            musicSrv.setVirtualizerEnabled(false);
            musicSrv.setVirtualizerStrength(VProgress);
            musicSrv.setVirtualizerEnabled(true);
            musicSrv.setBassBoostEnabled(false);
            musicSrv.setBassBoostStrength(BassProgress);
            musicSrv.setBassBoostEnabled(true);
            // Row 0 of the preset list is Custom, so row n is preset n - 1, as on the screen.
            if (getLastEqualizerBackupPosition(context) > 0) {
                MusicService.setEqualizerPreset((short) (getLastEqualizerBackupPosition(context) - 1));
            }
            // If a level was never saved, the default is the midpoint of the saved range. If the
            // range was never saved either, both bounds read 0 and the band is set to 0.
            musicSrv.setBandLevel((short) 0, (short) sharedPreferences.getInt("CURRENT_BAND_LEVEL_0", (LowerEqualizerBandLevel + UpperEqualizerBandLevel) / 2));
            musicSrv.setBandLevel((short) 1, (short) sharedPreferences.getInt("CURRENT_BAND_LEVEL_1", (LowerEqualizerBandLevel + UpperEqualizerBandLevel) / 2));
            musicSrv.setBandLevel((short) 2, (short) sharedPreferences.getInt("CURRENT_BAND_LEVEL_2", (LowerEqualizerBandLevel + UpperEqualizerBandLevel) / 2));
            musicSrv.setBandLevel((short) 3, (short) sharedPreferences.getInt("CURRENT_BAND_LEVEL_3", (LowerEqualizerBandLevel + UpperEqualizerBandLevel) / 2));
            musicSrv.setBandLevel((short) 4, (short) sharedPreferences.getInt("CURRENT_BAND_LEVEL_4", (LowerEqualizerBandLevel + UpperEqualizerBandLevel) / 2));
            Log.e("Equalizer", "setEqualizer Worked");
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Equalizer", "setEqualizer Issue-2");
        }

    }

    /**
     * Supplies one row per PresetName entry, so a list position is the same row index the click
     * listener maps to a preset.
     */
    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return PresetName.length;
        }

        @Override
        public Object getItem(int position) {
            return PresetName[position];
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; the click listener uses only the position.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            // Reuses recycled row views, keeping the label view in a ViewHolder set as the row's
            // tag, so findViewById runs only when a row is first inflated.
            if (convertView == null) {

                holder = new ViewHolder();

                convertView = LayoutInflater.from(Equalizer.this).inflate(R.layout.layout_equalizer_popup, parent, false);
                holder.tvPresetName = (TextView) convertView.findViewById(R.id.tv_genre_name);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.tvPresetName.setText(PresetName[position]);

            return convertView;
        }
    }


    private class ConvertViews extends AsyncTask<Void, Void, Void> {

        private Bitmap bmp;

        public ConvertViews(Bitmap bmp) {
            this.bmp = bmp;
        }

        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }

    /**
     * Caches a row's label view; it is stored as the row view's tag by the adapter.
     */
    static class ViewHolder {
        TextView tvPresetName;
    }

    /**
     * Walks the tree depth-first, setting the flag on the view and every descendant, because
     * disabling a ViewGroup does not disable its children.
     */
    private static void setViewAndChildrenEnabled(View view, boolean enabled) {
        view.setEnabled(enabled);
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View child = viewGroup.getChildAt(i);
                setViewAndChildrenEnabled(child, enabled);
            }
        }
    }
}
