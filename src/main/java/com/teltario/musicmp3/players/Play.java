/*
 * Drives the now-playing screen for MusicService. onStart binds to and starts the service, and
 * once the connection arrives it loads a queue from an opened file, from the service's existing
 * list, or from Constant.currentPlaylist, then shows and plays the chosen song. A runnable on the
 * shared handler polls the service about every 300 ms to move the seek bar, time labels and play
 * icon, and reloads the title, album art and queue rows when the playing song's id changes.
 * Buttons, swipes, the queue panel and two popup menus either change the index and call playMusic,
 * or act on a song: delete, share, ringtone, playlists, sleep timer, shuffle and repeat. Queues
 * and playlists are stored as Gson JSON in SharedPreferences, while the queue, repeat mode and
 * language index live in static Constant fields shared with the rest of the app; musicSrv stays
 * null until onServiceConnected runs.
 */
package com.teltario.musicmp3.players;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.teltario.musicmp3.players.Adapters.ArtistsAdapter;
import com.teltario.musicmp3.players.Adapters.SongAdapter;
import com.teltario.musicmp3.players.Adapters.SongAdapter2;
import com.teltario.musicmp3.players.Beans.ArtistsBean;
import com.teltario.musicmp3.players.Beans.Song;
import com.teltario.musicmp3.players.Listeners.OnSwipeTouchListener;
import com.teltario.musicmp3.players.Services.MusicService;
import com.teltario.musicmp3.players.Utils.BlurFilter;
import com.teltario.musicmp3.players.Utils.Constant;
import com.teltario.musicmp3.players.Utils.PathUtils;
import com.teltario.musicmp3.players.Utils.SingleInstance;
import com.teltario.musicmp3.players.Utils.Utilities;
import com.teltario.musicmp3.players.Utils.Utils;
import com.teltario.musicmp3.players.WheelPicker.core.AbstractWheelPicker;
import com.teltario.musicmp3.players.WheelPicker.widget.WheelTimePicker_timer;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.TimeZone;

import jp.wasabeef.blurry.Blurry;

/**
 * The activity is its own seek bar, click, queue-row and row-menu listener, so one onClick switch
 * handles the screen buttons and the buttons of every dialog it builds.
 */
public class Play extends AppCompatActivity
        implements
        SeekBar.OnSeekBarChangeListener,
        View.OnClickListener,
        SongAdapter.ClickListhener,
        SongAdapter.MenuClicked {
    /**
     * The queue as last read from the service; playMusic, playPrevious and the share dialogs index
     * into it with currentSongIndex, so it must be set before any of them runs.
     */
    private List<Song> songList;
    /**
     * Circular album art view; setAlbumArt fills it from a background task whenever the poll sees
     * a new song id.
     */
    static CircleImageView album_art;
    private ImageButton btnPlay;
    /**
     * Shared handler that runs both the progress poll and the sleep timer; removeCallbacks on it
     * with the matching runnable cancels either one on its own.
     */
    public static Handler mHandler = new Handler();
    /**
     * Set in onCreate and rewritten by the poll on every tick; its range is 0 to 100, set by
     * playMusic.
     */
    public static SeekBar songProgressBar;
    public static TextView songTitleLabel;
    public static TextView songTotalDurationLabel;
    public static TextView songCurrentDurationLabel;
    private CollapsingToolbarLayout collapsingToolbarLayout;
    private AppBarLayout appBarLayout;
    private CoordinatorLayout main_view;
    /**
     * Read by the scroll view's touch listener: while false, touches are consumed and the page
     * does not scroll; it is true only while the queue panel is open.
     */
    private boolean scroll = false;
    /**
     * Id of the song the poll last displayed. A different id from the service makes the poll
     * reload the title, album art and queue rows; starting at 0 makes the first tick reload them
     * for any song whose id is not 0.
     */
    public long old_ID = 0L;
    /**
     * True while the playback controls are shown and the queue panel is hidden; the playlist
     * button and a queue row click flip it.
     */
    public boolean isPlaylistHidden = true;
    /**
     * Comes from the ISPLAYLIST extra; when true, swiping a row out of the queue also rewrites the
     * stored playlist saved under playListName.
     */
    public boolean isPLayList = false;
    public String playListName = "";
    private MediaMetadataRetriever metaRetriver;
    private LinearLayout playButtonContainer;
    private LinearLayout playListContainer;
    /**
     * The wanted play state: playMusic passes it to the service and picks the button icon from it.
     * The poll overwrites it from the service's real state unless a previous or next tap is still
     * pending.
     */
    private boolean play = true;
    /**
     * Index into the service's song list. The poll resets it to the service's position on every
     * tick, so a change made here only holds until it is pushed with playMusic.
     */
    private int currentSongIndex = 0;
    private MusicService musicSrv;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    private Gson gson;
    private String json;
    private boolean isShuffle = false;
    /**
     * Used by setAlbumArt to make the blurred screen background from the album art.
     */
    BlurFilter blurFilter = new BlurFilter();
    public static TextView songArtist;
    private Intent playPlayIntent;
    String TAG = "Play";
    private List<ArtistsBean> playlistItem;
    private ImageView addToPlaylistImgView;
    private ImageView savePlaylistImgView;
    private Dialog addToPlaylist;
    private Dialog savePLaylist;
    private Dialog deleteDialog;
    private EditText etPlayListName;
    private LinearLayout delete_menu;
    private TextView btnDeleteOK;
    private TextView btnDeleteCancel;
    private static final int RESULT_LOAD_IMAGE = 555;
    private static final int RESULT_LOAD_PLAY_IMAGE = 666;
    private Dialog shareDialog;
    private LinearLayout shareContent;
    private CircleImageView shareImage;
    private EditText shareText;
    /**
     * Theme drawable id from Utils, set as the background of the sleep timer wheel and the
     * playlist dialogs.
     */
    private int backgroundResource = 0;
    /**
     * Set by Next and Previous and cleared by Pause; while set, the play button restarts the
     * current index through playMusic instead of resuming the stored position.
     */
    private boolean nextPressed;
    SongAdapter songAdapter;

    /**
     * MediaStore uri chosen as the new ringtone, kept in a field so it can be applied once the
     * write-settings permission is found granted.
     */
    Uri uriRingtone;
    /**
     * While either is set, the poll leaves the play icon alone so the icon playMusic set is not
     * overwritten before the new song starts; setAlbumArt clears both once the new art is shown.
     */
    boolean isPreviousClicked, isNextClicked;

    private ServiceConnection musicConnection = new ServiceConnection() {
        // Three ways to fill the queue: a data uri in the intent (a file opened from outside), a
        // return from the song menu (keep what the service already plays) or the shared
        // Constant.currentPlaylist starting at Constant.songPosition.
        public void onServiceConnected(ComponentName name, IBinder service) {
            MusicService.MusicBinder binder = (MusicService.MusicBinder) service;
            musicSrv = binder.getService();
            // An opened file replaces both allSongs and the queue with a one-song list; if the
            // path cannot be resolved or no song is found, get(0) or the lookup throws and only
            // the toast is shown.
            if (getIntent().getData() != null) {
                Constant.allSongs.clear();
                Constant.currentPlaylist.clear();
                try {
                    String filepath = PathUtils.getPath(Play.this, getIntent().getData());
                    Constant.allSongs.addAll(Constant.getSongFromFileUri(Play.this, filepath));
                    // The queue gets its own Song object built from the first scanned song's
                    // fields rather than the same instance held in allSongs.
                    Constant.currentPlaylist.add(new Song(Constant.allSongs.get(0).getId(),
                            Constant.allSongs.get(0).getTitle(), Constant.allSongs.get(0).getArtist(),
                            Constant.allSongs.get(0).getAlbum(), Constant.allSongs.get(0).getGeneres(),
                            Constant.allSongs.get(0).getLength(), Constant.allSongs.get(0).getDateAdded(),
                            Constant.allSongs.get(0).getData(), Constant.allSongs.get(0).getAlbumId(),
                            Constant.allSongs.get(0).getSize()));
                    musicSrv.setList(Constant.currentPlaylist);
                    currentSongIndex = 0;

                    songList = musicSrv.getSongList();
                    songAdapter.setData(songList);
                    playMusic();
                } catch (Exception ignored) {
                    Toast.makeText(Play.this, getResources().getStringArray(R.array.Failed_to_add_music_Music_not_found)[Constant.LANGUAGE_POSITION],
                            Toast.LENGTH_SHORT).show();
                }
            } else if (Constant.comeFromSongMenu) {
                // Constant.currentPlaylist now refers to the service's own list, so later edits to
                // either one are seen through both.
                Constant.currentPlaylist = musicSrv.getSongList();
                songList = musicSrv.getSongList();
                songAdapter.setData(songList);
                saveLastPlayList();
                currentSongIndex = musicSrv.getSongPosn();
                long totalDuration = musicSrv.getDuration();
                long currentDuration = musicSrv.getCuurentPosition();

                // Displaying Total Duration time
                songTitleLabel.setText(songList.get(currentSongIndex).getTitle());
                songArtist.setText("by ".concat(songList.get(currentSongIndex).getArtist()));
                songTotalDurationLabel.setText("" + Utilities.milliSecondsToTimer(totalDuration));
                // Displaying time completed playing
                songCurrentDurationLabel.setText("" + Utilities.milliSecondsToTimer(currentDuration));
                // Gives the seek bar position for the current time; playMusic has set the bar's
                // maximum to 100, so the value is read as a percentage.
                int progress = Utilities.getProgressPercentage(currentDuration, totalDuration);
                songProgressBar.setProgress(progress);
                updateProgressBar();
            } else {
                // The default path pushes the shared queue into the service, saves it as the last
                // played list and plays from Constant.songPosition.
                musicSrv.setList(Constant.currentPlaylist);
                saveLastPlayList();
                currentSongIndex = Constant.songPosition;
                songList = musicSrv.getSongList();
                songAdapter.setData(songList);
                playMusic();
            }
            // Shuffle starts from the service's state. An explicit SHUFFLE extra overrides it.
            isShuffle = musicSrv.getShuffle();
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                isShuffle = bundle.getBoolean("SHUFFLE", isShuffle);
            }
            // setupShuffleView writes the final flag back to the service and to preferences;
            // turning it on there also resets the repeat mode, so setupRepeatView runs after it.
            setupShuffleView();
            setupRepeatView();
        }

        // No state is reset here, so musicSrv keeps the last service reference after a disconnect.
        public void onServiceDisconnected(ComponentName name) {

        }
    };
    /**
     * Text of the last value chosen on the sleep timer wheel; the Done button appends ":00" and
     * parses it as hh:mm:ss. It stays empty until the wheel reports a selection.
     */
    private String sleepTimerData = "";

    private Runnable mUpdateTimeTaskSleepTimer = new Runnable() {
        // Runs once when the timer fires and only pauses; it does not stop the service or clear
        // the queue, and nothing happens if the song is already paused.
        public void run() {
            if (musicSrv.isPlaying()) {
                musicSrv.pauseSong();
            }
        }
    };


    /**
     * Used in onCreate to choose which menu size dimension is subtracted from the screen height
     * for the queue panel.
     */
    public boolean isTablet(Context context) {
        // Both large and extra-large screens count as tablets.
        boolean xlarge = ((context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
        boolean large = ((context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
        return (xlarge || large);
    }


    /**
     * Update timer on seekbar
     */
    private Runnable mUpdateTimeTask = new Runnable() {
        // Polls the service and reposts itself every 300 ms. An exception thrown before the repost
        // ends the chain until updateProgressBar is called again; while musicSrv is null the task
        // only reposts.
        public void run() {
            try {
                if (musicSrv != null) {

                    if (!isPreviousClicked && !isNextClicked) {
                        if (musicSrv.isPlaying()) {
                            btnPlay.setImageResource(R.drawable.pause);
                            play = true;
                        } else {
                            btnPlay.setImageResource(R.drawable.play_with_circle);
                            play = false;
                        }
                    }
                    // The service may move on by itself when a song ends, so the index is taken
                    // from it on each tick instead of being kept here.
                    currentSongIndex = musicSrv.getSongPosn();
                    long totalDuration = musicSrv.getDuration();
                    long currentDuration = musicSrv.getCuurentPosition();

                    // Displaying Total Duration time
                    songArtist.setText("by ".concat(musicSrv.getSongList().get(currentSongIndex).getArtist()));
                    songTotalDurationLabel.setText("" + Utilities.milliSecondsToTimer(totalDuration));
                    // Displaying time completed playing
                    songCurrentDurationLabel.setText("" + Utilities.milliSecondsToTimer(currentDuration));
                    int progress = Utilities.getProgressPercentage(currentDuration, totalDuration);
                    songProgressBar.setProgress(progress);
                    // Title, art and list refresh only when the id changes, which keeps the image
                    // decode and blur in setAlbumArt from running on every tick.
                    if (old_ID != musicSrv.getCurrentID()) {
                        songTitleLabel.setText(musicSrv.getSongList().get(currentSongIndex).getTitle());
                        setAlbumArt();
                        SongAdapter2.nextFlag2 = true;
                        songAdapter.notifyDataSetChanged();
                    }
                    old_ID = musicSrv.getCurrentID();

                }
                mHandler.postDelayed(this, 300);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    };
    private String currSongPath = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play);
        sharedPreferences = getSharedPreferences(Constant.shared_preference_name, MODE_PRIVATE);
        playlistItem = new ArrayList<>();
        isPLayList = getIntent().getBooleanExtra("ISPLAYLIST", false);
        playListName = getIntent().getStringExtra("PLALISTNAME");
        int menuSize;

        // The queue panel is later made as tall as the screen minus this menu size, with a larger
        // dimension on large and extra-large screens.
        if (isTablet(this)) {
            menuSize = getResources().getDimensionPixelSize(R.dimen.menu_size1);
        } else {
            menuSize = getResources().getDimensionPixelSize(R.dimen.menu_size);
        }

        backgroundResource = new Utils().getCurrentTheme(this);
        // The delete confirmation dialog is built once and reused; its OK and Cancel buttons are
        // handled in onClick.
        deleteDialog = new Dialog(this);
        deleteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        deleteDialog.setContentView(R.layout.delete_confirm);
        delete_menu = (LinearLayout) deleteDialog.findViewById(R.id.ll_delete_menu);
        btnDeleteCancel = (TextView) deleteDialog.findViewById(R.id.btn_delete_cancel);
        btnDeleteOK = (TextView) deleteDialog.findViewById(R.id.btn_delete_ok);
        btnDeleteCancel.setOnClickListener(this);
        btnDeleteOK.setOnClickListener(this);
        TextView delete_text = (TextView) deleteDialog.findViewById(R.id.delete_text);
        delete_text.setText(getResources().getStringArray(R.array.Are_you_sure_you_want_to_delete_selected_track)[Constant.LANGUAGE_POSITION]);
        isPreviousClicked = false;
        isNextClicked = false;
        appBarLayout = (AppBarLayout) findViewById(R.id.MyAppbar);
        collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapse_toolbar);
        LinearLayout playButtonHolder = (LinearLayout) findViewById(R.id.play_button_holder);
        if (playButtonHolder != null) {
            playButtonHolder.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in));
        }
        main_view = (CoordinatorLayout) findViewById(R.id.main_content);
        playButtonContainer = (LinearLayout) findViewById(R.id.play_button_container);
        playListContainer = (LinearLayout) findViewById(R.id.playlistcontainer);
        NestedScrollView scroolView = (NestedScrollView) findViewById(R.id.scrool_view);
        if (scroolView != null) {
            // Returning true consumes the touch, so the scroll view cannot scroll while the
            // playback controls are shown; the playlist button sets scroll to true to free it.
            scroolView.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    return !scroll;
                }
            });
        }
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int height = displaymetrics.heightPixels;
        // For example, a 1920 px tall display with a 200 px menu size gives a 1720 px queue panel.
        playListContainer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height - menuSize));
        metaRetriver = new MediaMetadataRetriever();
        btnPlay = (ImageButton) findViewById(R.id.play_play);
        ImageButton btnNext = (ImageButton) findViewById(R.id.play_next);
        ImageButton btnPrevious = (ImageButton) findViewById(R.id.play_previous);
        ImageButton btnShare = (ImageButton) findViewById(R.id.play_btn_share);
        ImageButton btnAddToPlaylist = (ImageButton) findViewById(R.id.play_btn_add_to_playlist);
        songTitleLabel = (TextView) findViewById(R.id.play_song_name);
        songArtist = (TextView) findViewById(R.id.play_artist);
        songCurrentDurationLabel = (TextView) findViewById(R.id.play_elapsed_time);
        songTotalDurationLabel = (TextView) findViewById(R.id.play_total_time);
        songProgressBar = (SeekBar) findViewById(R.id.play_progress);
        album_art = (CircleImageView) findViewById(R.id.play_album_art);
        // Only onStopTrackingTouch acts, so seeking happens once, when the user lets go of the
        // thumb.
        songProgressBar.setOnSeekBarChangeListener(this);
        ImageButton btnPlaylist = (ImageButton) findViewById(R.id.play_playlist);
        ImageButton btnSuffle = (ImageButton) findViewById(R.id.play_suffle);
        ImageButton btnReapeat = (ImageButton) findViewById(R.id.play_repeat);
        ImageButton btnPlayEqualizer = (ImageButton) findViewById(R.id.play_equalizer);
        ImageButton btn_menu = (ImageButton) findViewById(R.id.btn_menu);
        album_art.setOnClickListener(this);
        btnPlay.setOnClickListener(this);
        btn_menu.setOnClickListener(this);

        if (btnPlaylist != null) {
            btnPlaylist.setOnClickListener(this);
        }
        if (btnReapeat != null) {
            btnReapeat.setOnClickListener(this);
        }
        if (btnSuffle != null) {
            btnSuffle.setOnClickListener(this);
        }
        if (btnNext != null) {
            btnNext.setOnClickListener(this);
        }
        if (btnPrevious != null) {
            btnPrevious.setOnClickListener(this);
        }
        if (btnShare != null) {
            btnShare.setOnClickListener(this);
        }
        if (btnAddToPlaylist != null) {
            btnAddToPlaylist.setOnClickListener(this);
        }
        if (btnPlayEqualizer != null) {
            btnPlayEqualizer.setOnClickListener(this);
        }
        AppBarLayout.LayoutParams params =
                (AppBarLayout.LayoutParams) collapsingToolbarLayout.getLayoutParams();
        // Starts with the toolbar set to snap; the playlist button switches it to scroll and
        // exit-until-collapsed while the queue panel is open.
        params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP);
        collapsingToolbarLayout.setLayoutParams(params);
        // Starts empty; each connection path in onServiceConnected gives it the service's list.
        songAdapter = new SongAdapter(this, new ArrayList<Song>(), false);

        setupGestures();
    }

    private void setupGestures() {
        // A swipe right over the main view plays the previous song and a swipe left the next one,
        // taking the same path as the buttons but without setting the pending-tap flags.
        main_view.setOnTouchListener(new OnSwipeTouchListener(this) {
            @Override
            public void onSwipeRight() {
                playPrevious();
            }

            @Override
            public void onSwipeLeft() {
                playNext();
            }
        });
    }

    @Override
    protected void onStart() {
        // The intent is created only once per activity instance, so a later onStart after onStop
        // does not bind again.
        super.onStart();
        if (playPlayIntent == null) {
            playPlayIntent = new Intent(this, MusicService.class);
            playPlayIntent.setAction("net.innova_bd.www.musicplayerclient.action.startforeground");
            // The service is both bound and started, so it keeps running after onDestroy unbinds
            // it.
            bindService(playPlayIntent, musicConnection, Context.BIND_AUTO_CREATE);
            startService(playPlayIntent);
        }
    }

    /**
     * Called on every tap of the playlist button; each call sets the adapter and layout manager
     * again and attaches another swipe helper to the list.
     */
    private void setupPlaylistList() {
        RecyclerView songView = (RecyclerView) findViewById(R.id.playlist_view);
        songAdapter.setClickListhener(this);
        songAdapter.setMenuClickListener(this);
        if (songView != null) {
            songView.setAdapter(songAdapter);
            songView.setLayoutManager(new LinearLayoutManager(this));
        }
        // Dragging is turned off (no drag directions and onMove refuses), and a swipe either way
        // removes the row from the queue.
        ItemTouchHelper.SimpleCallback simpleItemTouchCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                // With one song left, a swipe does not change the queue.
                if (Constant.currentPlaylist.size() > 1) {
                    // A removed row above the playing one moves it up by one.
                    if (viewHolder.getAdapterPosition() < currentSongIndex) {
                        currentSongIndex--;
                    }
                    Constant.currentPlaylist.
                            remove(viewHolder.getAdapterPosition());
                    // The playing last row removed, the first song takes over, as Next does there.
                    if (currentSongIndex >= Constant.currentPlaylist.size()) {
                        currentSongIndex = 0;
                    }
                    // When the screen shows a stored playlist, its saved JSON is replaced with the
                    // edited queue under the same name.
                    if (isPLayList) {
                        editor = sharedPreferences.edit();
                        gson = new Gson();
                        json = gson.toJson(Constant.currentPlaylist);
                        editor.putString(playListName, json);
                        editor.apply();
                    }
                    musicSrv.setList(Constant.currentPlaylist);
                    saveLastPlayList();
                    // playMusic then sets the service to currentSongIndex and restarts that song,
                    // so the removal always restarts playback of the song at the adjusted index.
                    musicSrv.setSong(0);
                    songList = musicSrv.getSongList();
                    songAdapter.setData(songList);
                    playMusic();
                }
            }
        };
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(simpleItemTouchCallback);
        itemTouchHelper.attachToRecyclerView(songView);
    }

    /**
     * Copies the stream into the file in 1024-byte chunks until read returns 0 or less; both
     * streams are closed in the finally block, and errors are only printed.
     */
    private void copyInputStreamToFile(InputStream in, File file) {
        OutputStream out = null;

        try {
            out = new FileOutputStream(file);
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Ensure that the streams are closed even if there's an exception.
            try {
                if (out != null) {
                    out.close();
                }

                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Update timer on seekbar
     */
    public void updateProgressBar() {
        // Starts the poll after 100 ms; after that it reposts itself every 300 ms.
        mHandler.postDelayed(mUpdateTimeTask, 100);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (musicSrv != null) {

            mHandler.removeCallbacks(mUpdateTimeTask);
            int totalDuration = musicSrv.getDuration();
            int currentPosition = Utilities.progressToTimer(seekBar.getProgress(), totalDuration);
            musicSrv.seekTo(currentPosition);
            updateProgressBar();
        }
    }


    /**
     * Stores the whole shared queue as JSON under Constant.LAST_PLAYED_MENU, replacing the
     * previous value.
     */
    private void saveLastPlayList() {
        editor = sharedPreferences.edit();
        gson = new Gson();
        json = gson.toJson(Constant.currentPlaylist);
        editor.putString(Constant.LAST_PLAYED_MENU, json);
        editor.apply();
    }

    /**
     * Sets the service's static song index, calls playSong with the current play flag on a new
     * MusicService object, and resets the labels and seek bar to zero until the next poll tick
     * fills them in. Any exception, such as an index outside songList, is printed and the
     * remaining steps are skipped.
     */
    private void playMusic() {
        try {
            //set the data source
            MusicService.setSong(currentSongIndex);
            new MusicService().playSong(play);
            if (play) {
                btnPlay.setImageResource(R.drawable.pause);
            } else {
                btnPlay.setImageResource(R.drawable.play_with_circle);
            }

            songTitleLabel.setText(songList.get(currentSongIndex).getTitle());
            // The artist line joins the localized "by" string for Constant.LANGUAGE_POSITION with
            // the artist name.
            songArtist.setText(getResources().getStringArray(R.array.by)[Constant.LANGUAGE_POSITION] + " ".concat(songList.get(currentSongIndex).getArtist()));
            songProgressBar.setProgress(0);
            songProgressBar.setMax(100);
            songTotalDurationLabel.setText("0:00");
            songCurrentDurationLabel.setText("0:00");
            updateProgressBar();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only picks the next index; playNext calls playMusic afterwards to play it. With songList
     * null or empty the non-shuffle branch leaves the index unchanged.
     */
    private void playNextSong() {
        if (isShuffle) {
            // A list of one song, or an empty one, sets the index to 0, since nextInt needs a
            // bound above zero.
            if (musicSrv.getSongList().size() <= 1)
                currentSongIndex = 0;
            else {
                Random rand = new Random();
                // Any song but the current one: the pick ranges over size - 1 slots and skips the
                // current index, as the service does when a song ends.
                int next = rand.nextInt((musicSrv.getSongList().size() - 1));
                // For example, with 5 songs and index 2 playing, nextInt(4) gives 0 to 3; 0 and 1
                // stay, 2 and 3 become 3 and 4, so index 2 cannot be picked.
                currentSongIndex = next >= currentSongIndex ? next + 1 : next;
            }
        } else {
            if (songList != null && !songList.isEmpty()) {
                // Without shuffle the index moves up by one and wraps from the last song to 0.
                if (currentSongIndex < (musicSrv.getSongList().size() - 1)) {
                    currentSongIndex = currentSongIndex + 1;
                } else {
                    currentSongIndex = 0;
                }
            }
        }

    }

    private void deleteSongsFromMediaStore(String songId) {
        // The id is passed as a selection argument to the "_ID IN (?)" clause, so only the
        // MediaStore row with that id is deleted.
        String[] songIds = {songId};
        String where = MediaStore.Audio.Media._ID + " IN (" + "?" + ")";
        getContentResolver().delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, where, songIds);
    }

    private void updateSongsList() {
        Log.e("SonsFragment", "UpdatedSongList");
        // Rescans all songs from two directory levels above external storage into
        // Constant.allSongs, replacing what it held.
        Constant.allSongs.clear();
        Constant.allSongs.addAll(Constant.getAllSongsFromDir(this, Environment.getExternalStorageDirectory().getParentFile().getParentFile().getAbsolutePath(), true));
    }

    private void updateSongsFromConstant() {
        Log.e("SonsFragment", "UpdatesSongFromConstant");
    }

    @Override
    public void onClick(final View v) {
        // Handles the screen buttons together with the buttons of the delete, new-playlist and
        // share dialogs, since this activity is registered as the click listener of each.
        switch (v.getId()) {
            case R.id.btn_menu:
                // Creating the instance of PopupMenu
                Context wrapper = new ContextThemeWrapper(this, R.style.PopupMenu);
                PopupMenu popup = new PopupMenu(wrapper, v);
                popup.getMenuInflater().inflate(R.menu.popup_menu_play, popup.getMenu());
                // Each menu title is taken from a string array at Constant.LANGUAGE_POSITION, the
                // app's language index.
                popup.getMenu().findItem(R.id.action_sleep_time).setTitle(getResources().getStringArray(R.array.Sleep_Timer)[Constant.LANGUAGE_POSITION]);
                popup.getMenu().findItem(R.id.action_add_to_play_list).setTitle(getResources().getStringArray(R.array.Add_to_Playlist)[Constant.LANGUAGE_POSITION]);
                popup.getMenu().findItem(R.id.action_equalizer).setTitle(getResources().getStringArray(R.array.Equalizer)[Constant.LANGUAGE_POSITION]);
                popup.getMenu().findItem(R.id.action_set_ringtone).setTitle(getResources().getStringArray(R.array.Set_as_ringtone)[Constant.LANGUAGE_POSITION]);
                popup.getMenu().findItem(R.id.action_share).setTitle(getResources().getStringArray(R.array.Share_Track)[Constant.LANGUAGE_POSITION]);
                popup.getMenu().findItem(R.id.action_delete).setTitle(getResources().getStringArray(R.array.Delete)[Constant.LANGUAGE_POSITION]);
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.action_delete:
                                deleteDialog.show();
                                break;
                            case R.id.action_share:
                                setupShareDialog();
                                break;
                            case R.id.action_equalizer:
                                Intent intent = new Intent(Play.this, Equalizer.class);
                                startActivity(intent);
                                break;
                            case R.id.action_sleep_time:
                                openSlipTimerDialog();

                                break;
                            case R.id.action_add_to_play_list:
                                setupPlaylistDialog();

                                break;
                            // Sets the currently playing song, taken from the service's list at
                            // currentSongIndex, as the phone ringtone.
                            case R.id.action_set_ringtone: {
                                Log.e("Case", " 14");
                                try {
                                    String currSongPath = musicSrv.getSongList().get(currentSongIndex).getData();
                                    File ringtoneFile = new File(currSongPath);
                                    //create content values with basic information about file

                                    ContentValues content = new ContentValues();
                                    content.put(MediaStore.MediaColumns.DATA, ringtoneFile.getAbsolutePath());
                                    content.put(MediaStore.MediaColumns.TITLE, musicSrv.getSongList().get(currentSongIndex).getTitle());
                                    content.put(MediaStore.MediaColumns.SIZE, 215454);
                                    content.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
                                    content.put(MediaStore.Audio.Media.DURATION, 230);
                                    content.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                                    content.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
                                    content.put(MediaStore.Audio.Media.IS_ALARM, false);
                                    content.put(MediaStore.Audio.Media.IS_MUSIC, false);

                                    //prepare a new MediaStore entry and insert it
                                    Uri newUri = MediaStore.Audio.Media.getContentUriForPath(ringtoneFile.getAbsolutePath());
                                    // The song's own MediaStore row is only flagged as a ringtone,
                                    // so the library keeps it as it was. Without that row, any row
                                    // holding this file path is deleted first, so the insert below
                                    // adds a single entry flagged as a ringtone.
                                    Uri songUri = Constant.flagAsRingtone(Play.this, newUri, musicSrv.getSongList().get(currentSongIndex));
                                    if (songUri != null) {
                                        newUri = songUri;
                                    } else {
                                        getContentResolver().delete(newUri, MediaStore.MediaColumns.DATA + "=?", new String[]{ringtoneFile.getAbsolutePath()});
                                        newUri = getContentResolver().insert(newUri, content);
                                    }


                                    uriRingtone = newUri;

                                    // From Android M on, changing the default ringtone needs the
                                    // write-settings grant, so youDesirePermissionCode checks it
                                    // and applies uriRingtone or opens the settings page; older
                                    // versions set it at once.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                        youDesirePermissionCode(Play.this);
                                    } else {
                                        RingtoneManager.setActualDefaultRingtoneUri(getApplicationContext(), RingtoneManager.TYPE_RINGTONE, newUri);
                                        Toast.makeText(Play.this, getResources().getStringArray(R.array.Ringtone_changed_successfully)[Constant.LANGUAGE_POSITION], Toast.LENGTH_LONG).show();
                                    }


                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                            break;
                        }
                        // Returning false reports the item as not consumed here.
                        return false;
                    }
                });

                popup.show();//showing popup menu

                break;
            case R.id.play_btn_share:
                setupShareDialog();
                break;
            case R.id.play_btn_add_to_playlist:
                setupPlaylistDialog();
                break;
            case R.id.play_playlist:
                // Each tap runs setupPlaylistList, so the adapter and swipe helper are attached
                // again before the panel is shown.
                setupPlaylistList();
                // isPlaylistHidden is true while the playback controls are visible. A tap then
                // shows the list, lets it scroll and lets the toolbar collapse. The next tap
                // undoes each of these.
                if (isPlaylistHidden) {
                    appBarLayout.setExpanded(true);
                    scroll = true;
                    isPlaylistHidden = false;
                    playButtonContainer.setVisibility(View.GONE);
                    playListContainer.setVisibility(View.VISIBLE);
                    AppBarLayout.LayoutParams params =
                            (AppBarLayout.LayoutParams) collapsingToolbarLayout.getLayoutParams();
                    params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);
                    collapsingToolbarLayout.setLayoutParams(params);
                } else {
                    appBarLayout.setExpanded(true);
                    scroll = false;
                    playListContainer.setVisibility(View.GONE);
                    playButtonContainer.setVisibility(View.VISIBLE);
                    isPlaylistHidden = true;
                    AppBarLayout.LayoutParams params =
                            (AppBarLayout.LayoutParams) collapsingToolbarLayout.getLayoutParams();
                    params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP);
                    collapsingToolbarLayout.setLayoutParams(params);


                }
                break;
            case R.id.play_equalizer:
                startActivity(new Intent(this, Equalizer.class));
                break;

            case R.id.play_suffle:
                // The new value is saved here and again in setupShuffleView, which also pushes it
                // to the service and, when shuffle is turned on, resets the repeat mode.
                isShuffle = !isShuffle;
                Utils.setShuffle(this, isShuffle);
                setupShuffleView();

                break;
            case R.id.play_repeat:
                handleRepeatView();
                break;
            case R.id.play_previous:
                // The pending-tap flag keeps the poll from resetting the icon; play is forced true
                // when music is playing so the previous song starts at once, and otherwise it
                // keeps its last value.
                isPreviousClicked = true;
                if (musicSrv.isPlaying())
                    play = true;
                playPrevious();
                break;
            case R.id.play_play:

                // play is true while the pause icon is shown. Pausing stores the playback position
                // through Utils and marks that a song was selected; resuming after Next or
                // Previous restarts the index through playMusic, otherwise it continues from the
                // service's position.
                if (play) {
                    btnPlay.setImageResource(R.drawable.play_with_circle);
                    if (musicSrv.isPlaying()) {
                        Constant.nothingSelected = false;
                        Utils.setCurrentTimeOfLastSong(this, MusicService.player.getCurrentPosition());
                        musicSrv.pauseSong();
                    }
                    play = false;
                    nextPressed = false;
                } else {
                    btnPlay.setImageResource(R.drawable.pause);
                    play = true;
                    if (nextPressed) {
                        playMusic();
                    } else {
                        if (!Constant.nothingSelected && musicSrv != null) {
                            musicSrv.playCurrentPosition();
                        } else {
                            playMusic();
                        }
                    }
                }
                break;
            case R.id.play_next:
                // Same pending-tap handling as Previous: a playing song makes the next song start
                // playing as well.
                isNextClicked = true;
                if (musicSrv.isPlaying())
                    play = true;
                playNext();
                // Each Next lowers the queue insertion offset by one, and from 0 it goes to -1;
                // the row menu's Add to Queue resets any value of 0 or less to 1 before inserting.
                if (SingleInstance.getInstance().getIndexCount() >= 0) {
                    SingleInstance.getInstance().setIndexCount(SingleInstance.getInstance().getIndexCount() - 1);
                }

                break;

            case R.id.btn_delete_cancel:
                Log.e("Case", " 18");
                deleteDialog.dismiss();
                break;
            case R.id.btn_delete_ok:
                Log.e("Case", " 19");
                // Deletes the current song's file and its MediaStore row, removes it from the
                // service's list, then plays on; errors are only printed.
                try {
                    String currSongPath = musicSrv.getSongList().get(currentSongIndex).getData();
                    File file = new File(currSongPath);
                    if (file.exists()) {
                        file.delete();
                    }
                    deleteSongsFromMediaStore(String.valueOf(musicSrv.getSongList().get(currentSongIndex).getId()));
                    deleteDialog.dismiss();
                    // The song also leaves the queue; playback moves on to the one that took its
                    // place.
                    musicSrv.getSongList().remove(currentSongIndex);
                    // The index is lowered so that playNext, moving up by one without shuffle,
                    // lands on the song that slid into the removed slot: deleting index 3 plays
                    // the former index 4, and deleting index 0 gives -1 and then 0.
                    currentSongIndex--;
                    songAdapter.setData(musicSrv.getSongList());
                    playNext();
                    // After the deletion the full song list is rescanned from storage so
                    // Constant.allSongs no longer holds the file.
                    updateSongsList();
                    updateSongsFromConstant();

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.btn_playlist_cancel:
                savePLaylist.dismiss();
                break;
            case R.id.btn_playlist_done:
                // An empty name makes no playlist; the dialog stays open for one.
                if (etPlayListName.getText().toString().trim().isEmpty()) {
                    Toast.makeText(this, getResources().getStringArray(R.array.PlayList_Name_cannot_be_empty)[Constant.LANGUAGE_POSITION], Toast.LENGTH_SHORT).show();
                    break;
                }
                // The name is added to the names list even if the same name is already present;
                // the songs saved under that name below are then replaced.
                if (etPlayListName.getText() != null) {
                    Constant.name_playlist.add(new ArtistsBean(etPlayListName.getText().toString()));
                }
                //save playlist
                editor = sharedPreferences.edit();
                gson = new Gson();
                json = gson.toJson(Constant.name_playlist);
                editor.putString(Constant.PLAYLIST_MENU, json);
                editor.apply();
                //save playlist items
                List<Song> playlist = new ArrayList<>();
                // The new playlist is stored under its own name with the chosen song as its only
                // entry (the current song, or the queue row's), next to the updated list of names.
                playlist.add(currentSelectedSong);
                editor = sharedPreferences.edit();
                gson = new Gson();
                json = gson.toJson(playlist);
                editor.putString(etPlayListName.getText().toString(), json);
                editor.apply();
                // Reloads the names from preferences so the add-to-playlist list includes the new
                // playlist the next time it is built.
                getPlaylistItem();
                savePLaylist.dismiss();
                break;

            case R.id.share_image:
                Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // Opens the gallery picker with request code RESULT_LOAD_IMAGE for the share
                // card's image.
                startActivityForResult(pickIntent, RESULT_LOAD_IMAGE);
                break;

            case R.id.btn_share_cancel:
                shareDialog.dismiss();
                break;
            case R.id.btn_share_share:
                // The cursor is hidden so it is not drawn into the captured image, and shown again
                // once the chooser is started.
                shareText.setCursorVisible(false);
                Bitmap bitmap = Utilities.getBitmapFromView(shareContent);
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/jpeg");
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.TITLE, "Music App image");
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                // A new MediaStore image row is inserted for each share, and the card is written
                // into it as a JPEG at quality 100; if writing fails, the error is printed and the
                // uri is still shared.
                Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                OutputStream outstream;
                try {
                    outstream = getContentResolver().openOutputStream(uri);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outstream);
                    outstream.close();
                } catch (Exception e) {
                    System.err.println(e.toString());
                }

                share.putExtra(Intent.EXTRA_STREAM, uri);
                startActivity(Intent.createChooser(share, "Share Image"));
                shareText.setCursorVisible(true);
                shareDialog.dismiss();

                break;
        }
    }

    /**
     * Applies uriRingtone as the default ringtone when the app may write system settings: from M
     * on that is Settings.System.canWrite, before M the WRITE_SETTINGS permission check. Without
     * the grant on M and later it opens this app's write-settings page with request code
     * CONSTANT_WRITE_SETTING.
     */
    public void youDesirePermissionCode(Activity context) {
        boolean permission;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.System.canWrite(context)) {
                permission = true;
            } else {
                permission = false;
            }
        } else {
            int result = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_SETTINGS);
            permission = result == PackageManager.PERMISSION_GRANTED;
        }

        if (permission) {
            RingtoneManager.setActualDefaultRingtoneUri(context.getApplicationContext(), RingtoneManager.TYPE_RINGTONE, uriRingtone);
            Toast.makeText(this, getResources().getStringArray(R.array.Ringtone_changed_successfully)[Constant.LANGUAGE_POSITION], Toast.LENGTH_LONG).show();
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.parse("package:" + context.getPackageName()));
                startActivityForResult(intent, Utils.CONSTANT_WRITE_SETTING);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int permsRequestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(permsRequestCode, permissions, grantResults);
        // Acts only on that request code and reads only the first grant result, applying the
        // stored uriRingtone when it was granted.
        if (permsRequestCode == Utils.CONSTANT_WRITE_SETTING) {
            // The request code matches the one used when opening the settings page.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                RingtoneManager.setActualDefaultRingtoneUri(getApplicationContext(), RingtoneManager.TYPE_RINGTONE, uriRingtone);
                Toast.makeText(this, getResources().getStringArray(R.array.Ringtone_changed_successfully)[Constant.LANGUAGE_POSITION], Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Shows a full-screen wheel to choose the sleep timer; Done turns the chosen text into
     * milliseconds and schedules the pause on the shared handler.
     */
    private void openSlipTimerDialog() {
        final Dialog timerDialog = new Dialog(this);
        timerDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        timerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        timerDialog.setContentView(R.layout.wheel_picker);
        timerDialog.setCancelable(true);
        TextView cancel_btn_sleep = (TextView) timerDialog.findViewById(R.id.cancel_btn_sleep);
        TextView done_btn_sleep = (TextView) timerDialog.findViewById(R.id.done_btn_sleep);
        LinearLayout ll_wheelView = (LinearLayout) timerDialog.findViewById(R.id.ll_wheelView);
        ll_wheelView.setVisibility(View.VISIBLE);
        RelativeLayout wheel_timer = (RelativeLayout) timerDialog.findViewById(R.id.wheel_timer);
        wheel_timer.setVisibility(View.VISIBLE);
        wheel_timer.setBackgroundResource(backgroundResource);
        WheelTimePicker_timer sleepTimerPicker = (WheelTimePicker_timer) timerDialog.findViewById(R.id.wheel_for_sleep_timer);
        sleepTimerPicker.setOnWheelChangeListener(new AbstractWheelPicker.SimpleWheelChangeListener() {
            public void onWheelSelected(int index, String data) {
                // Records each selection as it happens, so Done uses whatever the wheel last
                // reported.
                sleepTimerData = data;
            }

            @Override
            public void onWheelScrollStateChanged(int state) {

            }
        });
        cancel_btn_sleep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                timerDialog.dismiss();
            }
        });
        done_btn_sleep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SimpleDateFormat sdf = new SimpleDateFormat("hh:mm:ss");
                // Parsing in UTC makes the result a plain duration; for example a selection of
                // 01:30 becomes 01:30:00 and yields 5,400,000 ms, so playback pauses 90 minutes
                // later.
                sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                long time = 0;
                try {
                    time = sdf.parse(sleepTimerData + ":00").getTime();

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Any earlier sleep timer is cancelled first, so only the latest choice stands; a
                // failed parse leaves time at 0, which cancels the timer without setting a new
                // one.
                mHandler.removeCallbacks(mUpdateTimeTaskSleepTimer);

                if (time != 0) {
                    mHandler.postDelayed(mUpdateTimeTaskSleepTimer, time);
                }

                timerDialog.dismiss();
            }
        });
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(timerDialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        timerDialog.show();
        // The full-screen width and height are applied after show so they replace the dialog's
        // default window size.
        timerDialog.getWindow().setAttributes(lp);
    }


    @Override
    public void ItemClick(View view, int position) {
        appBarLayout.setExpanded(true);
        scroll = false;
        playListContainer.setVisibility(View.GONE);
        playButtonContainer.setVisibility(View.VISIBLE);
        currentSongIndex = position;
        play = true;
        isPlaylistHidden = true;
        playMusic();
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {

            // Only records that music is playing; a paused song leaves Constant.musicPlaying as it
            // was.
            if (musicSrv.isPlaying()) {
                Constant.musicPlaying = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Records the service's playing state, true or false, for the screen shown next.
        Constant.musicPlaying = musicSrv.isPlaying();
    }

    private void getPlaylistItem() {
        // Rebuilds Constant.name_playlist from preferences (empty when nothing is stored) and the
        // display list from it: row 0 is "Create new", then one row per name, so display row i
        // stands for stored name i - 1.
        gson = new Gson();
        json = sharedPreferences.getString(Constant.PLAYLIST_MENU, "");
        Type type = new TypeToken<ArrayList<ArtistsBean>>() {
        }.getType();
        Constant.name_playlist = gson.fromJson(json, type);
        if (Constant.name_playlist == null) {
            Constant.name_playlist = new ArrayList<>();
        }
        playlistItem.clear();
        playlistItem.add(new ArtistsBean(getResources().getStringArray(R.array.Create_new)[Constant.LANGUAGE_POSITION]));
        if (Constant.name_playlist.size() > 0) {
            for (int i = 0; i < Constant.name_playlist.size(); i++) {
                // The five built-in playlist names are shown in the current language; any other
                // name is shown as stored.
                switch (Constant.name_playlist.get(i).getArtist()) {
                    case "Most Played":
                        playlistItem.add(new ArtistsBean(getResources().getStringArray(R.array.Most_Played)[Constant.LANGUAGE_POSITION]));
                        break;
                    case "Favourite":
                        playlistItem.add(new ArtistsBean(getResources().getStringArray(R.array.Favourite)[Constant.LANGUAGE_POSITION]));
                        break;
                    case "Travel":
                        playlistItem.add(new ArtistsBean(getResources().getStringArray(R.array.Travel)[Constant.LANGUAGE_POSITION]));
                        break;
                    case "Party":
                        playlistItem.add(new ArtistsBean(getResources().getStringArray(R.array.Party)[Constant.LANGUAGE_POSITION]));
                        break;
                    case "Gym":
                        playlistItem.add(new ArtistsBean(getResources().getStringArray(R.array.Gym)[Constant.LANGUAGE_POSITION]));
                        break;
                    default:
                        playlistItem.add(Constant.name_playlist.get(i));
                        break;
                }
            }
        }
    }

    private void setupPlaylistDialog() {
        // Adds the song the service is playing now; currentSelectedSong is also set so that
        // choosing "Create new" saves this same song in the new playlist.
        currentSelectedSong = musicSrv.getSongList().get(musicSrv.getSongPosn());
        addToPlaylist = new Dialog(this);
        addToPlaylist.requestWindowFeature(Window.FEATURE_NO_TITLE);
        addToPlaylist.setContentView(R.layout.add_to_playlist);
        addToPlaylistImgView = (ImageView) addToPlaylist.findViewById(R.id.imgView);
        TextView addToPlaylistHeading = (TextView) addToPlaylist.findViewById(R.id.add_to_playList_heading);

        addToPlaylistHeading.setText(getResources().getStringArray(R.array.Add_to_Playlist)[Constant.LANGUAGE_POSITION]);

        addToPlaylistImgView.setBackgroundResource(backgroundResource);

        getPlaylistItem();
        RecyclerView plaListView = (RecyclerView) addToPlaylist.findViewById(R.id.play_list_view);
        ArtistsAdapter playListMenuAdapter = new ArtistsAdapter(this, playlistItem, false);
        playListMenuAdapter.setClickListhener(new ArtistsAdapter.ClickListhener() {
            @Override
            public void ItemClick(View view, int position) {
                // Row 0 opens the new-playlist dialog; any other row appends the song to the
                // playlist stored under name_playlist at position - 1.
                if (position == 0) {
                    addToPlaylist.dismiss();
                    addNewPlaylistDialog();
                } else {
                    gson = new Gson();
                    json = sharedPreferences.getString(Constant.name_playlist.get(position - 1).getArtist(), "");
                    Type type = new TypeToken<ArrayList<Song>>() {
                    }.getType();
                    List<Song> playlistSongs = gson.fromJson(json, type);
                    if (playlistSongs == null) {
                        playlistSongs = new ArrayList<>();
                    }
                    playlistSongs.add(musicSrv.getSongList().get(musicSrv.getSongPosn()));
                    // drop duplicate songs by id
                    for (int j = 0; j < playlistSongs.size(); j++) {
                        for (int k = j + 1; k < playlistSongs.size(); k++) {
                            if (playlistSongs.get(j).getId() == playlistSongs.get(k).getId()) {
                                playlistSongs.remove(k);
                                k--;
                            }
                        }
                    }
                    //save playlist items
                    editor = sharedPreferences.edit();
                    gson = new Gson();
                    json = gson.toJson(playlistSongs);
                    editor.putString(Constant.name_playlist.get(position - 1).getArtist(), json);
                    editor.apply();

                    addToPlaylist.dismiss();
                }
            }
        });

        plaListView.setAdapter(playListMenuAdapter);
        plaListView.setLayoutManager(new LinearLayoutManager(this));
        // Captures the main view asynchronously and places a blurred copy in the dialog's image
        // view as its backdrop.
        Blurry.with(this).radius(10).sampling(8).async().capture(main_view).into(addToPlaylistImgView);
        addToPlaylist.show();
    }

    /**
     * Same dialog as setupPlaylistDialog, but it adds currentSelectedSong, which the queue row
     * menu sets before calling it.
     */
    private void setupPlaylistDialogCurrent() {
        addToPlaylist = new Dialog(this);
        addToPlaylist.requestWindowFeature(Window.FEATURE_NO_TITLE);
        addToPlaylist.setContentView(R.layout.add_to_playlist);
        addToPlaylistImgView = (ImageView) addToPlaylist.findViewById(R.id.imgView);
        TextView addToPlaylistHeading = (TextView) addToPlaylist.findViewById(R.id.add_to_playList_heading);
        addToPlaylistHeading.setText(getResources().getStringArray(R.array.Add_to_Playlist)[Constant.LANGUAGE_POSITION]);
        addToPlaylistImgView.setBackgroundResource(backgroundResource);

        getPlaylistItem();
        RecyclerView plaListView = (RecyclerView) addToPlaylist.findViewById(R.id.play_list_view);
        ArtistsAdapter playListMenuAdapter = new ArtistsAdapter(this, playlistItem, false);
        playListMenuAdapter.setClickListhener(new ArtistsAdapter.ClickListhener() {
            @Override
            public void ItemClick(View view, int position) {
                if (position == 0) {
                    addToPlaylist.dismiss();
                    addNewPlaylistDialog();
                } else {
                    gson = new Gson();
                    json = sharedPreferences.getString(Constant.name_playlist.get(position - 1).getArtist(), "");
                    Type type = new TypeToken<ArrayList<Song>>() {
                    }.getType();
                    List<Song> playlistSongs = gson.fromJson(json, type);
                    if (playlistSongs == null) {
                        playlistSongs = new ArrayList<>();
                    }
                    playlistSongs.add(currentSelectedSong);
                    // drop duplicate songs by id
                    for (int j = 0; j < playlistSongs.size(); j++) {
                        for (int k = j + 1; k < playlistSongs.size(); k++) {
                            if (playlistSongs.get(j).getId() == playlistSongs.get(k).getId()) {
                                playlistSongs.remove(k);
                                k--;
                            }
                        }
                    }
                    //save playlist items
                    editor = sharedPreferences.edit();
                    gson = new Gson();
                    json = gson.toJson(playlistSongs);
                    editor.putString(Constant.name_playlist.get(position - 1).getArtist(), json);
                    editor.apply();
                    addToPlaylist.dismiss();
                }
            }
        });

        plaListView.setAdapter(playListMenuAdapter);
        plaListView.setLayoutManager(new LinearLayoutManager(this));
        Blurry.with(this).radius(10).sampling(8).async().capture(main_view).into(addToPlaylistImgView);
        addToPlaylist.show();
    }

    /**
     * Asks for a new playlist name; Done and Cancel are handled in onClick, where the name and
     * currentSelectedSong are saved.
     */
    private void addNewPlaylistDialog() {
        savePLaylist = new Dialog(this);
        savePLaylist.requestWindowFeature(Window.FEATURE_NO_TITLE);
        savePLaylist.setContentView(R.layout.save_play_list);
        TextView savePlaylistNameAs = (TextView) savePLaylist.findViewById(R.id.save_playlis_as_heading);
        savePlaylistNameAs.setText(getResources().getStringArray(R.array.Save_Playlist_as)[Constant.LANGUAGE_POSITION]);

        TextView savePlaylistName = (TextView) savePLaylist.findViewById(R.id.save_playlist_name);
        savePlaylistName.setText(getResources().getStringArray(R.array.Name)[Constant.LANGUAGE_POSITION]);
        savePlaylistImgView = (ImageView) savePLaylist.findViewById(R.id.imgView);
        Blurry.with(this).radius(10).sampling(8).async().capture(main_view).into(savePlaylistImgView);
        savePlaylistImgView.setBackgroundResource(backgroundResource);
        etPlayListName = (EditText) savePLaylist.findViewById(R.id.et_play_list_name);
        TextView playListCancel = (TextView) savePLaylist.findViewById(R.id.btn_playlist_cancel);
        TextView playListDone = (TextView) savePLaylist.findViewById(R.id.btn_playlist_done);
        playListDone.setText(getResources().getStringArray(R.array.Done)[Constant.LANGUAGE_POSITION]);
        playListCancel.setText(getResources().getStringArray(R.array.Cancel)[Constant.LANGUAGE_POSITION]);

        playListCancel.setOnClickListener(this);
        playListDone.setOnClickListener(this);
        savePLaylist.show();
    }

    /**
     * Builds the share card for the song at the service's current position: its album art, or one
     * of the round images at Constant.randomNumberAlbumArt when there is none, and a "Listening to
     * ... by ..." line with title and artist in bold.
     */
    private void setupShareDialog() {
        shareDialog = new Dialog(this);
        shareDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        shareDialog.setContentView(R.layout.sharelayout);
        shareContent = (LinearLayout) shareDialog.findViewById(R.id.share_content);
        shareImage = (CircleImageView) shareDialog.findViewById(R.id.share_image);
        shareText = (EditText) shareDialog.findViewById(R.id.share_edit_text);
        TextView btnShareShare = (TextView) shareDialog.findViewById(R.id.btn_share_share);
        TextView btnShareCancel = (TextView) shareDialog.findViewById(R.id.btn_share_cancel);
        btnShareShare.setText(getResources().getStringArray(R.array.Share_Track)[Constant.LANGUAGE_POSITION]);
        btnShareCancel.setText(getResources().getStringArray(R.array.Cancel)[Constant.LANGUAGE_POSITION]);
        btnShareCancel.setOnClickListener(this);
        btnShareShare.setOnClickListener(this);
        shareImage.setOnClickListener(this);
        shareDialog.show();
        try {
            Bitmap art = Utilities.getAlbumart(Play.this, songList.get(musicSrv.getSongPosn()).getAlbumId());
            if (art != null) {
                shareImage.setImageDrawable(new BitmapDrawable(getResources(), art));
            } else {
                shareImage.setImageResource(Constant.roundImages[Constant.randomNumberAlbumArt]);
            }

            String text = getResources().getStringArray(R.array.Listening_to)[Constant.LANGUAGE_POSITION] +
                    " <b>" + Constant.currentPlaylist.get(musicSrv.getSongPosn()).getTitle() + "</b> " +
                    getResources().getStringArray(R.array.by)[Constant.LANGUAGE_POSITION] +
                    " <b>" + Constant.currentPlaylist.get(musicSrv.getSongPosn()).getArtist() + "</b>";
            // Html.fromHtml turns the <b> tags into bold text in the editable card.
            shareText.setText(Html.fromHtml(text));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the progress updates and unbinds. Because the service was also started, playback
        // (and a sleep timer) can continue after this screen is gone.
        mHandler.removeCallbacks(mUpdateTimeTask);
        unbindService(musicConnection);
    }

    /**
     * Decodes the album art off the main thread and makes a blurred copy; the sharp image goes to
     * album_art and the blurred one becomes the screen background 700 ms later.
     */
    private void setAlbumArt() {
        new AsyncTask<Drawable[], Drawable[], Drawable[]>() {


            @Override
            protected void onPostExecute(final Drawable[] images) {
                album_art.setImageDrawable(images[0]);

                // Clearing the pending-tap flags here lets the poll update the play icon again
                // once the new song's art is shown.
                isPreviousClicked = false;
                isNextClicked = false;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        main_view.setBackground(images[1]);
                    }
                }, 700);
            }


            @Override
            protected Drawable[] doInBackground(Drawable[]... params) {
                // If decoding throws, both entries stay null and onPostExecute sets null
                // drawables; without album art the default art is used for both images.
                Drawable[] images = new Drawable[2];
                try {
                    Bitmap art = Utilities.getAlbumart(Play.this, musicSrv.getSongList().get(musicSrv.getSongPosn()).getAlbumId());
                    if (art != null) {
                        images[0] = new BitmapDrawable(getResources(), art);
                        images[1] = new BitmapDrawable(getResources(), blurFilter.fastblur(art, 1f, 65));

                    } else {
                        art = Utilities.getDefaultAlbumArt(Play.this);
                        images[0] = new BitmapDrawable(getResources(), art);
                        images[1] = new BitmapDrawable(getResources(), blurFilter.fastblur(art, 1f, 65));

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return images;
            }
        }.execute();
    }

    /**
     * Function to play the next song
     */
    private void playNext() {

        // Picks a new random round image for the share card fallback and moves Constant.photo
        // through 0 to 9, returning to 0 after 9.
        Constant.randomNumberAlbumArt = Constant.getRandomNumberRange(Constant.roundImages.length - 1);
        if (Constant.photo < 9) {
            Constant.photo++;
        } else {
            Constant.photo = 0;
        }
        // Marks a pending restart so the play button replays this index, then picks the next index
        // and plays it.
        nextPressed = true;
        playNextSong();
        playMusic();

    }

    private void playPrevious() {
        // Flags and the random image are set even when the queue is empty, but only a non-empty
        // queue changes the index and plays.
        nextPressed = true;
        Constant.randomNumberAlbumArt = Constant.getRandomNumberRange(Constant.roundImages.length - 1);
        if (songList != null && !songList.isEmpty()) {
            if (currentSongIndex > 0) {
                // The index moves back by one and wraps from 0 to the last song, for example from
                // 0 to 4 in a queue of 5.
                currentSongIndex = currentSongIndex - 1;
            } else {
                // play last song
                currentSongIndex = songList.size() - 1;
            }
            playMusic();
        }
    }

    private void setupShuffleView() {
        // Shows the shuffle state, writes it to the service and to preferences, and when shuffle
        // is on resets the repeat mode to 0 and refreshes the repeat button.
        ImageButton shuffle = (ImageButton) findViewById(R.id.play_suffle);
        if (isShuffle == false) {
            isShuffle = false;
            musicSrv.setShuffle(isShuffle);
            Utils.setShuffle(this, isShuffle);
            shuffle.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.btn_suffle_off));
        } else {
            isShuffle = true;
            Utils.setShuffle(this, isShuffle);
            shuffle.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.btn_suffle_on));
            musicSrv.setShuffle(isShuffle);
            Utils.setShuffle(this, isShuffle);
            // Switching shuffle on sets repeat mode back to 0, the same value handleRepeatView
            // treats as Repeat Off, and shows it.
            Constant.reapeatAll = 0;
            setupRepeatView();
        }
    }

    private void handleRepeatView() {
        ImageButton repeat = (ImageButton) findViewById(R.id.play_repeat);
        // Each tap moves the repeat mode through 0, 1, 2 and back to 0, showing Repeat One, Repeat
        // All and Repeat Off in turn. Every step switches shuffle off, and its button shows it, so
        // shuffle and repeat are never active together.
        if (Constant.reapeatAll == 0) {
            Toast.makeText(getApplicationContext(), getResources().getStringArray(R.array.Repeat_One)[Constant.LANGUAGE_POSITION], Toast.LENGTH_SHORT).show();
            repeat.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.btn_repeat_one));
            isShuffle = false;
            musicSrv.setShuffle(isShuffle);
            Utils.setShuffle(this, isShuffle);
            Constant.reapeatAll = 1;
        } else if (Constant.reapeatAll == 1) {
            Constant.reapeatAll = 2;
            Toast.makeText(getApplicationContext(), getResources().getStringArray(R.array.Repeat_All)[Constant.LANGUAGE_POSITION], Toast.LENGTH_SHORT).show();
            repeat.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.btn_repeat_all));
            isShuffle = false;
            musicSrv.setShuffle(isShuffle);
            Utils.setShuffle(this, isShuffle);
        } else {
            isShuffle = false;
            musicSrv.setShuffle(isShuffle);
            Utils.setShuffle(this, isShuffle);
            Constant.reapeatAll = 0;
            Toast.makeText(getApplicationContext(), getResources().getStringArray(R.array.Repeat_Off)[Constant.LANGUAGE_POSITION], Toast.LENGTH_SHORT).show();
            repeat.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.btn_repeat_none));
        }
        // Shuffle is already false here, so this only shows the off icon and writes the off state
        // to the service and preferences once more.
        setupShuffleView();
    }

    private void setupRepeatView() {
        // Repeat mode 0 shows no repeat, 1 repeat one, and any other value repeat all.
        ImageButton repeat = (ImageButton) findViewById(R.id.play_repeat);
        if (Constant.reapeatAll == 0) {
            repeat.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.btn_repeat_none));
        } else if (Constant.reapeatAll == 1) {
            repeat.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.btn_repeat_one));
        } else {
            repeat.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.btn_repeat_all));
        }
    }


    /**
     * The song the add-to-playlist and new-playlist flows save; setupPlaylistDialog sets it to the
     * playing song and the row menu to the chosen row.
     */
    private Song currentSelectedSong = null;

    @Override
    public void menuClicked(View v, final int itemPosition) {
        currentSongIndex = itemPosition;
        // A position past the end of the shared queue falls back to its last song's path, which
        // the Delete item uses.
        if (itemPosition >= Constant.currentPlaylist.size()) {
            currSongPath = Constant.currentPlaylist.get(Constant.currentPlaylist.size() - 1).getData();
        } else {
            currSongPath = Constant.currentPlaylist.get(itemPosition).getData();
        }

        // Creating the instance of PopupMenu
        Context wrapper = new ContextThemeWrapper(this, R.style.PopupMenu);

        PopupMenu popup = new PopupMenu(wrapper, v);
        popup.setOnDismissListener(new PopupMenu.OnDismissListener() {
            @Override
            public void onDismiss(PopupMenu popupMenu) {
                songAdapter.clearSelections();
            }
        });

        popup.getMenuInflater().inflate(R.menu.popup_menu_album_without_remove, popup.getMenu());
        popup.getMenu().findItem(R.id.play_next).setTitle(getResources().getStringArray(R.array.Add_to_Queue)[Constant.LANGUAGE_POSITION]);
        popup.getMenu().findItem(R.id.set_as_ringtone).setTitle(getResources().getStringArray(R.array.Set_as_ringtone)[Constant.LANGUAGE_POSITION]);
        popup.getMenu().findItem(R.id.action_add_playlist).setTitle(getResources().getStringArray(R.array.Add_to_Playlist)[Constant.LANGUAGE_POSITION]);
        popup.getMenu().findItem(R.id.share).setTitle(getResources().getStringArray(R.array.Share_Track)[Constant.LANGUAGE_POSITION]);
        popup.getMenu().findItem(R.id.action_delete).setTitle(getResources().getStringArray(R.array.Delete)[Constant.LANGUAGE_POSITION]);

        //registering popup with OnMenuItemClickListener
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.play_next:
                        // An offset of 0 or less is reset to 1 so the first queued song goes
                        // straight after the playing one.
                        if (SingleInstance.getInstance().getIndexCount() <= 0) {
                            SingleInstance.getInstance().setIndexCount(1);
                        }
                        // Inserts into the service's list right after the current song plus the
                        // offset; a shorter list gets the song at its end. The queue panel shows
                        // it.
                        musicSrv.getSongList().add(Math.min(musicSrv.getSongPosn() + SingleInstance.getInstance().getIndexCount(), musicSrv.getSongList().size()), Constant.currentPlaylist.get(itemPosition));
                        songAdapter.setData(musicSrv.getSongList());
                        // The offset grows after each insert so successive picks keep their order:
                        // with index 2 playing, the first pick goes to 3 and the next to 4.
                        SingleInstance.getInstance().setIndexCount(SingleInstance.getInstance().getIndexCount() + 1);
                        break;
                    case R.id.set_as_ringtone:
                        try {
                            // Does the same as the player menu's ringtone item, but for the song
                            // in the chosen row of the shared queue.
                            currentSongIndex = itemPosition;
                            currSongPath = Constant.currentPlaylist.get(itemPosition).getData();
                            File ringtoneFile = new File(currSongPath);
                            //create content values with basic information about file

                            ContentValues content = new ContentValues();
                            content.put(MediaStore.MediaColumns.DATA, ringtoneFile.getAbsolutePath());
                            content.put(MediaStore.MediaColumns.TITLE, Constant.currentPlaylist.get(currentSongIndex).getTitle());
                            content.put(MediaStore.MediaColumns.SIZE, 215454);
                            content.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
                            content.put(MediaStore.Audio.Media.DURATION, 230);
                            content.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                            content.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
                            content.put(MediaStore.Audio.Media.IS_ALARM, false);
                            content.put(MediaStore.Audio.Media.IS_MUSIC, false);

                            //prepare a new MediaStore entry and insert it
                            Uri newUri = MediaStore.Audio.Media.getContentUriForPath(ringtoneFile.getAbsolutePath());
                            // As in the player's menu: the song's own row is only flagged.
                            Uri songUri = Constant.flagAsRingtone(Play.this, newUri, Constant.currentPlaylist.get(currentSongIndex));
                            if (songUri != null) {
                                newUri = songUri;
                            } else {
                                getContentResolver().delete(newUri, MediaStore.MediaColumns.DATA + "=?", new String[]{ringtoneFile.getAbsolutePath()});
                                newUri = getContentResolver().insert(newUri, content);
                            }

                            uriRingtone = newUri;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                youDesirePermissionCode(Play.this);
                            } else {
                                RingtoneManager.setActualDefaultRingtoneUri(getApplicationContext(), RingtoneManager.TYPE_RINGTONE, newUri);
                                Toast.makeText(Play.this, getResources().getStringArray(R.array.Ringtone_changed_successfully)[Constant.LANGUAGE_POSITION], Toast.LENGTH_LONG).show();
                            }


                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        break;
                    case R.id.share:
                        // Builds the same share card as setupShareDialog, but for the chosen row,
                        // with the button labels left as the layout sets them.
                        shareDialog = new Dialog(Play.this);
                        shareDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        shareDialog.setContentView(R.layout.sharelayout);
                        shareContent = (LinearLayout) shareDialog.findViewById(R.id.share_content);
                        shareImage = (CircleImageView) shareDialog.findViewById(R.id.share_image);
                        shareText = (EditText) shareDialog.findViewById(R.id.share_edit_text);
                        TextView btnShareShare = (TextView) shareDialog.findViewById(R.id.btn_share_share);
                        TextView btnShareCancel = (TextView) shareDialog.findViewById(R.id.btn_share_cancel);

                        btnShareCancel.setOnClickListener(Play.this);
                        btnShareShare.setOnClickListener(Play.this);
                        shareImage.setOnClickListener(Play.this);
                        shareDialog.show();
                        try {
                            Bitmap art = Utilities.getAlbumart(Play.this, songList.get(itemPosition).getAlbumId());
                            if (art != null) {
                                shareImage.setImageDrawable(new BitmapDrawable(getResources(), art));
                            } else {
                                shareImage.setImageResource(Constant.roundImages[Constant.randomNumberAlbumArt]);
                            }

                            String text = getResources().getStringArray(R.array.Listening_to)[Constant.LANGUAGE_POSITION] +
                                    " <b>" + Constant.currentPlaylist.get(itemPosition).getTitle() +
                                    "</b> " + getResources().getStringArray(R.array.by)[Constant.LANGUAGE_POSITION] +
                                    " <b>" + Constant.currentPlaylist.get(itemPosition).getArtist() + "</b>";
                            shareText.setText(Html.fromHtml(text));

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case R.id.action_delete:
                        // Deletes the file at the path stored when the menu opened, reads the
                        // MediaStore id from the adapter before the row is removed, then deletes
                        // that MediaStore row.
                        File file = new File(currSongPath);
                        if (file.exists()) {
                            file.delete();
                        }
                        String[] songIds = {String.valueOf(songAdapter.getData().get(itemPosition).getId())};
                        // The song leaves the queue as well as its row; the one playing keeps its
                        // place.
                        musicSrv.getSongList().remove(itemPosition);
                        // Keeps the playing song in place: with index 5 playing, deleting row 2
                        // makes the service's position 4, which is the same song.
                        if (itemPosition < musicSrv.getSongPosn()) {
                            musicSrv.setSong(musicSrv.getSongPosn() - 1);
                        }
                        songAdapter.setData(musicSrv.getSongList());
                        String where = MediaStore.Audio.Media._ID + " IN (" + "?" + ")";
                        getContentResolver().delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, where, songIds);
                        break;
                    case R.id.action_add_playlist:
                        // The chosen row becomes the song to save, and setupPlaylistDialogCurrent
                        // offers the playlists to add it to.
                        currentSelectedSong = Constant.currentPlaylist.get(itemPosition);
                        setupPlaylistDialogCurrent();
                        break;
                }

                return false;
            }
        });
        popup.show();//showing popup menu
    }
}
