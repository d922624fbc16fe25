/*
 * Binds a list of Albums_Bean items to album_list rows in a RecyclerView, showing each album's
 * name and its cover art, or a fallback picture when Utilities.getAlbumart returns null. Row taps
 * and long presses are passed on, with the holder's position, to the listeners set through the
 * setters. Each row's play button rebuilds the shared Constant.currentPlaylist from
 * Constant.allSongs and opens a popup. From that popup the user can either open the Play activity
 * at the first song or insert the songs into MusicService's list after the current song.
 */
package com.teltario.musicmp3.players.Adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.teltario.musicmp3.players.Beans.Albums_Bean;
import com.teltario.musicmp3.players.Beans.Song;
import com.teltario.musicmp3.players.Play;
import com.teltario.musicmp3.players.R;
import com.teltario.musicmp3.players.Services.MusicService;
import com.teltario.musicmp3.players.Utils.Constant;
import com.teltario.musicmp3.players.Utils.SingleInstance;
import com.teltario.musicmp3.players.Utils.Utilities;
import com.balysv.materialripple.MaterialRippleLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Albums Adapter contains the album list data
 */

public class AlbumsAdapter extends RecyclerView.Adapter<AlbumsAdapter.MyViewHolder> {

    /**
     * Starts as an empty list, and the constructor replaces it with the caller's list. The adapter
     * holds that list by reference, so the caller must notify the adapter when the list changes
     * for the rows to update.
     */
    List<Albums_Bean> data = Collections.emptyList();
    private LayoutInflater inflater;
    /**
     * The fragment supplies the activity for art lookup, popup theming and starting Play, and also
     * the resources for menu titles, so binding and the play popup rely on it being attached.
     */
    Fragment fragment;
    /**
     * Both listeners are optional. When one is null, taps are ignored and long presses report that
     * they were not handled.
     */
    ClickListhener clickListhener;
    LongClickListhener longClickListhener;

    /**
     * The inflater is taken from the fragment's activity here, once, so the fragment must already
     * be attached when the adapter is built.
     */
    public AlbumsAdapter(Fragment fragment, List<Albums_Bean> data) {
        inflater = LayoutInflater.from(fragment.getActivity());
        this.data = data;
        this.fragment = fragment;
    }

    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false for attachToRoot lets RecyclerView add the row itself, while the parent
        // still supplies the layout params.
        View v = inflater.inflate(R.layout.album_list, parent, false);
        MyViewHolder holder = new MyViewHolder(v);
        return holder;
    }

    public void setClickListhener(ClickListhener clickListhener) {
        this.clickListhener = clickListhener;
    }

    public void setLongClickListhener(LongClickListhener longClickListhener) {
        this.longClickListhener = longClickListhener;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Albums_Bean current = data.get(position);
        holder.albumTitle.setText(current.getAlbumName());
        Bitmap albumimage;
        // Art is looked up by album id on every bind, on the thread that binds rows.
        albumimage = Utilities.getAlbumart(fragment.getActivity(), data.get(position).getAlbumId());
        if (albumimage != null) {
            holder.albumImage.setImageBitmap(albumimage);
        } else {
            // The bound passed is length - 1, so the value returned must be a valid index into
            // Constant.roundImages for this line to work.
            holder.albumImage.setImageResource(Constant.roundImages[Constant.getRandomNumberRange(Constant.roundImages.length - 1)]);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Listeners are attached once per holder in its constructor. They read the position when the
     * tap happens, so a recycled holder reports the row it currently shows.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView albumTitle;
        ImageView albumImage;
        LinearLayout albumsParentView;
        ImageView playAlbum;
        MaterialRippleLayout rippleView;

        public MyViewHolder(View itemView) {
            super(itemView);
            albumTitle = (TextView) itemView.findViewById(R.id.artist_title);
            albumImage = (ImageView) itemView.findViewById(R.id.album_img);
            albumsParentView = (LinearLayout) itemView.findViewById(R.id.albums_parent_view);
            playAlbum = (ImageView) itemView.findViewById(R.id.album_play_button);
            rippleView = (MaterialRippleLayout) itemView.findViewById(R.id.albums_ripple_View);

            albumsParentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (clickListhener != null) {
                        // getPosition() is read at tap time, not when the holder was created.
                        clickListhener.ItemClick(view, getPosition());
                    }
                }
            });


            albumsParentView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    boolean isLongClick = false;
                    if (longClickListhener != null) {
                        longClickListhener.ItemLongClick(view, getPosition());
                        isLongClick = true;

                    }
                    // Returning true consumes the long press so that no click follows it; false
                    // leaves the press to default handling.
                    return isLongClick;
                }
            });

            playAlbum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A fresh list replaces the shared playlist on every play-button tap, before
                    // any menu choice is made. Other code that reads Constant.currentPlaylist
                    // therefore sees this album's songs even if the popup is dismissed.
                    Constant.currentPlaylist = new ArrayList<>();
                    Log.e("position selected", "" + getLayoutPosition());
                    // Songs are matched by album name, so different albums with the same name end
                    // up in one playlist. A row without a name takes the songs without one.
                    String currentAlbum = data.get(getLayoutPosition()).getAlbumName();
                    for (int i = 0; i < Constant.allSongs.size(); i++) {
                        if (TextUtils.equals(currentAlbum, Constant.allSongs.get(i).getAlbum())) {
                            // Each match is copied field by field into a new Song, so the playlist
                            // holds separate objects from those in Constant.allSongs.
                            Constant.currentPlaylist.add(new Song(Constant.allSongs.get(i).getId(), Constant.allSongs.get(i).getTitle(), Constant.allSongs.get(i).getArtist(), Constant.allSongs.get(i).getAlbum(), Constant.allSongs.get(i).getGeneres(), Constant.allSongs.get(i).getLength(), Constant.allSongs.get(i).getDateAdded(), Constant.allSongs.get(i).getData(), Constant.allSongs.get(i).getAlbumId(), Constant.allSongs.get(i).getSize()));
                        }
                    }
                    Log.e("album songs count", "" + Constant.currentPlaylist.size());

                    // The themed wrapper makes the popup use R.style.PopupMenu instead of the
                    // activity's theme.
                    Context wrapper = new ContextThemeWrapper(fragment.getActivity(), R.style.PopupMenu);
                    PopupMenu popup = new PopupMenu(wrapper, view);
                    popup.getMenuInflater().inflate(R.menu.popup_menu_album2, popup.getMenu());
                    // Menu titles come from string arrays indexed by Constant.LANGUAGE_POSITION,
                    // which must be within the length of each array.
                    popup.getMenu().findItem(R.id.action_play).setTitle(fragment.getResources().getStringArray(R.array.Play)[Constant.LANGUAGE_POSITION]);
                    popup.getMenu().findItem(R.id.action_play_next).setTitle(fragment.getResources().getStringArray(R.array.Add_to_Queue)[Constant.LANGUAGE_POSITION]);

                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {

                            switch (item.getItemId()) {
                                case R.id.action_play:
                                    if (Constant.currentPlaylist != null) {
                                        // The Play activity receives its start index and mode
                                        // through Constant fields, not through Intent extras:
                                        // songPosition 0 starts from the first song of
                                        // currentPlaylist.
                                        Constant.songPosition = 0;
                                        Constant.comeFromSongMenu = false;
                                        fragment.startActivity(new Intent(fragment.getActivity(), Play.class));
                                    }
                                    break;
                                case R.id.action_play_next:
                                    /**
                                     * Add these songs to current playlist
                                     */
                                    for (int i = 0; i < Constant.currentPlaylist.size(); i++) {
                                        // Songs are inserted at songPosn + indexCount. If that
                                        // offset reaches the end of the list, indexCount is
                                        // clamped to size - songPosn. Example: size 5, songPosn 2,
                                        // indexCount 4 gives indexCount 3, so the song goes in at
                                        // index 5, after the last item. An empty queue takes them
                                        // from index 0.
                                        if (MusicService.getSongList().size() <= MusicService.getSongPosn() + SingleInstance.getInstance().getIndexCount()) {
                                            SingleInstance.getInstance().setIndexCount(MusicService.getSongList().size() - MusicService.getSongPosn());
                                        }
                                        // Math.min keeps the index at or below size, the largest
                                        // index List.add accepts.
                                        MusicService.getSongList().add(Math.min(MusicService.getSongPosn() + SingleInstance.getInstance().getIndexCount(), MusicService.getSongList().size()), Constant.currentPlaylist.get(i));
                                        Log.e("MusicListSize", MusicService.getSongList().size() + " added");
                                        // indexCount grows after each insert so that the next song
                                        // lands after this one, which keeps the album's order. The
                                        // count lives in SingleInstance, so a later Add to Queue
                                        // tap inserts after these songs. For example, with
                                        // songPosn 2 and indexCount 1, three songs go in at
                                        // indexes 3, 4 and 5.
                                        SingleInstance.getInstance().setIndexCount(SingleInstance.getInstance().getIndexCount() + 1);
                                    }
                                    break;
                            }
                            // Returning false tells PopupMenu that this listener did not consume
                            // the item.
                            return false;
                        }
                    });
                    popup.show();
                }
            });
        }

    }

    /**
     * Implemented by the hosting screen to react to a row tap; the position passed is the holder's
     * position at the time of the tap.
     */
    public interface ClickListhener {
        void ItemClick(View v, int position);
    }

    public interface LongClickListhener {
        void ItemLongClick(View v, int position);
    }
}
