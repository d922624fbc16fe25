package com.teltario.musicmp3.players;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.RemoteViews;

import com.google.gson.Gson;
import com.teltario.musicmp3.players.Beans.Song;
import com.teltario.musicmp3.players.Services.MusicService;
import com.teltario.musicmp3.players.Utils.Constant;
import com.teltario.musicmp3.players.Widgets.ListProvider;
import com.teltario.musicmp3.players.Widgets.ProviderClass;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of songs comes back whole, every field, through a widget row's intent (Parcelable) and
 * through a saved playlist (Gson in the "MUSIC_PLAYER" preferences).
 */
@RunWith(RobolectricTestRunner.class)
public class SongTest {

    @Before
    public void setUp() throws Exception {
        Host.setUp();
    }

    @Test
    public void songListThroughAWidgetRow() throws Exception {
        // The splash's scan fills Constant.allSongs, which the widget lists
        Host.startLauncher();
        Host.idle();
        List<String> scanned = scannedWithGenres();
        assertTrue(scanned.size() >= 2);

        // The row's fill-in intent, parcelled to the home screen and back as RemoteViews are
        RemoteViews row = new ListProvider(Host.app, new Intent()).getViewAt(1);
        Parcel p = Parcel.obtain();
        row.writeToParcel(p, 0);
        p.setDataPosition(0);
        Intent fillIn = null;
        List<?> actions = ReflectionHelpers.getField(RemoteViews.CREATOR.createFromParcel(p), "mActions");
        p.recycle();
        for (Object action : actions) {
            if (action.getClass().getSimpleName().equals("SetOnClickResponse")) {
                fillIn = ReflectionHelpers.getField(ReflectionHelpers.getField(action, "mResponse"), "mFillIntent");
            }
        }

        // The tap merges it into ProviderClass's template and ProviderClass plays the list
        Intent tap = new Intent(Host.app, ProviderClass.class).setAction(ProviderClass.EXTRA_ITEM);
        tap.fillIn(fillIn, 0);
        Host.app.sendBroadcast(tap);
        Host.idle();
        assertEquals(scanned, fields(MusicService.song));
        assertEquals(1, MusicService.songPosn);
    }

    @Test
    public void songListThroughASavedPlaylist() {
        ActivityController<? extends Activity> main = Host.launchToMain();
        List<String> scanned = scannedWithGenres();
        // Saved as the song menus save a playlist: Gson JSON under the playlist's name
        Host.app.getSharedPreferences("MUSIC_PLAYER", 0).edit()
                .putString("Favourite", new Gson().toJson(new ArrayList<>(Constant.allSongs))).commit();

        // Playlists page: Last Played, Recently Added, Most Played, Favourite, ...
        Host.find(main.get().getWindow().getDecorView(), ViewPager.class).setCurrentItem(2, false);
        Host.idle();
        RecyclerView rows = (RecyclerView) main.get().findViewById(R.id.playlist_view);
        rows.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.artist_title).performClick();
        ActivityController<? extends Activity> album = Host.follow(main);
        assertEquals(Album.class, album.get().getClass());
        assertEquals(scanned, fields(Constant.currentPlaylist));
    }

    /** The scanned songs with their genres too (the scan leaves them null), so every field is set. */
    private static List<String> scannedWithGenres() {
        for (Song s : Constant.allSongs) Constant.setSongGenres(Host.app, s);
        return fields(Constant.allSongs);
    }

    /** Every field of each song, as text. */
    private static List<String> fields(List<Song> songs) {
        List<String> out = new ArrayList<>();
        for (Song s : songs) {
            out.add(s.getId() + "|" + s.getTitle() + "|" + s.getArtist() + "|" + s.getAlbum() + "|"
                    + s.getGeneres() + "|" + s.getLength() + "|" + s.getDateAdded() + "|" + s.getData()
                    + "|" + s.getAlbumId() + "|" + s.getSize());
        }
        return out;
    }
}
