package com.teltario.musicmp3.players;

import static com.teltario.musicmp3.players.MusicServiceTest.play;
import static com.teltario.musicmp3.players.Host.playing;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import com.teltario.musicmp3.players.Beans.Song;
import com.teltario.musicmp3.players.Database.DatabaseDao;
import com.teltario.musicmp3.players.Services.MusicService;
import com.teltario.musicmp3.players.Utils.Constant;
import com.teltario.musicmp3.players.Utils.Utils;
import com.teltario.musicmp3.players.Widgets.ProviderClass;
import com.teltario.musicmp3.players.Widgets.WidgetService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

import java.util.ArrayList;
import java.util.List;

/** The home-screen widget: ProviderClass, WidgetService, ListProvider. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = WidgetTest.RunningServices.class)
public class WidgetTest {

    private int id;
    private List<Song> songs;

    @Before
    public void setUp() throws Exception {
        Host.setUp();
        // All songs as the widget lists them when nothing was queued
        songs = Constant.getAllSongsFromDir(Host.app, Host.musicDir.getPath(), true);
        // The user places the widget on the home screen
        id = shadowOf(AppWidgetManager.getInstance(Host.app)).createWidget(ProviderClass.class, R.layout.app_widget_layout_new);
        Host.idle();
    }

    /** The widget as the home screen shows it now. */
    private View widget() {
        return shadowOf(AppWidgetManager.getInstance(Host.app)).getViewFor(id);
    }

    private void tap(int viewId) {
        widget().findViewById(viewId).performClick();
        Host.idle();
    }

    private String shown() {
        return ((TextView) widget().findViewById(R.id.textViewSongPlaying)).getText().toString();
    }

    /**
     * Taps the title in row i of the widget's list. The home screen fills the list with the
     * collection items WidgetService makes (Robolectric's host leaves it empty).
     */
    private void tapRow(int i) {
        ListView list = widget().findViewById(R.id.listViewSong);
        final RemoteViewsService.RemoteViewsFactory rows = rows();
        list.setAdapter(new BaseAdapter() {
            public int getCount() { return rows.getCount(); }
            public Object getItem(int p) { return null; }
            public long getItemId(int p) { return rows.getItemId(p); }
            public View getView(int p, View convert, ViewGroup parent) {
                RemoteViews row = rows.getViewAt(p);
                row.addFlags(RemoteViews.FLAG_WIDGET_IS_COLLECTION_CHILD);
                return row.apply(parent.getContext(), parent);
            }
        });
        View root = widget();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        TextView title = list.getChildAt(i).findViewById(R.id.songName);
        title.performClick();
        Host.idle();
    }

    /** The rows of a widget's song list, as WidgetService makes them for the home screen. */
    private RemoteViewsService.RemoteViewsFactory rows() {
        return Robolectric.buildService(WidgetService.class).create().get()
                .onGetViewFactory(new Intent(Host.app, WidgetService.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
    }

    @Test
    public void buttonsPlayNextAndPreviousAndTheWidgetShowsWhatPlays() {
        assertEquals("No song playing", shown());
        // The app plays the last song of its queue
        List<Song> queue = songs.subList(1, 5);
        MusicService.setList(queue);
        play(3);
        assertEquals(queue.get(3).getTitle(), shown());

        tap(R.id.btnPrevious);
        assertTrue(MusicService.isPlaying());
        assertEquals(queue.get(2).getData(), playing());
        assertEquals(queue.get(2).getTitle(), shown());
        tap(R.id.btnNext);
        assertEquals(queue.get(3).getData(), playing());
        tap(R.id.btnNext);
        assertEquals(queue.get(0).getData(), playing());
        assertEquals(queue.get(0).getTitle(), shown());

        // Play pauses, and plays on
        tap(R.id.btnPlay);
        assertFalse(MusicService.isPlaying());
        assertEquals("No song playing", shown());
        tap(R.id.btnPlay);
        assertTrue(MusicService.isPlaying());
        assertEquals(queue.get(0).getData(), playing());
        assertEquals(queue.get(0).getTitle(), shown());

        // Previous with shuffle on, in a two-song queue: a song of the queue plays
        Utils.setShuffle(Host.app, true);
        List<Song> two = songs.subList(0, 2);
        MusicService.setList(two);
        play(1);
        tap(R.id.btnPrevious);
        assertTrue(MusicService.isPlaying());
        assertTrue(playing().equals(two.get(0).getData()) || playing().equals(two.get(1).getData()));
    }

    @Test
    public void playWithNoServiceAndAnEmptyQueuePlaysFromTheSavedPosition() throws Exception {
        // An earlier run saved row 3; this process has no service and no queue
        Utils.setLastPosition(Host.app, 3);
        Host.musicService.destroy();
        Constant.allSongs.clear();

        tap(R.id.btnPlay);
        assertTrue(MusicService.isRunning);
        assertTrue(MusicService.isPlaying());
        assertEquals(songs.get(3).getData(), playing());
        assertEquals(songs.get(3).getTitle(), shown());
        // Counted once the service the widget started is up
        assertEquals(songs.get(3).getData(), new DatabaseDao().getSongsByTimestamp(Host.app).get(0).getData());

        // Stopped again: Next rebuilds the queue the same way, and the library keeps its songs
        Host.musicService.destroy();
        tap(R.id.btnNext);
        assertTrue(MusicService.isPlaying());
        assertEquals(songs.size(), Constant.allSongs.size());
    }

    @Test
    public void aTapOnARowPlaysThatRow() {
        // Nothing queued: the list shows all songs
        tapRow(2);
        assertTrue(MusicService.isPlaying());
        assertEquals(songs.get(2).getData(), playing());
        assertEquals(songs.get(2).getTitle(), shown());
        // While one plays
        tapRow(4);
        assertTrue(MusicService.isPlaying());
        assertEquals(songs.get(4).getData(), playing());
        assertEquals(songs.get(4).getTitle(), shown());
    }

    @Test
    public void aListMadeLaterLeavesAnEarlierOneItsRows() {
        // All songs while nothing is queued; a later list, two queued songs
        RemoteViewsService.RemoteViewsFactory first = rows();
        MusicService.setList(songs.subList(0, 2));
        assertEquals(2, rows().getCount());
        assertEquals(songs.size(), first.getCount());
        first.getViewAt(songs.size() - 1);
    }

    /** The platform lists the app's own running services, so MusicService while it runs. */
    @Implements(ActivityManager.class)
    public static class RunningServices extends ShadowActivityManager {
        @Implementation
        @Override
        protected List<ActivityManager.RunningServiceInfo> getRunningServices(int maxNum) {
            List<ActivityManager.RunningServiceInfo> running = new ArrayList<>();
            if (MusicService.isRunning) {
                ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
                info.service = new ComponentName(Host.app, MusicService.class);
                running.add(info);
            }
            return running;
        }
    }
}
