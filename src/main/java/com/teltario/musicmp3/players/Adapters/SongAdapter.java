/*
 * Feeds a RecyclerView with song rows (title, "by" artist, duration), keeps a multi-selection by
 * position, and narrows the list by a title search. Taps, long presses and the row menu button go
 * to listener interfaces set by the host; the adapter itself only recolors rows. A row's color is
 * worked out at bind time from shared state: the static nextFlag, the last position stored through
 * Utils, oldIndex, and the song MusicService is playing. setData and the filter both read and
 * replace the song lists, and selection keys are positions in whichever list is current.
 */
package com.teltario.musicmp3.players.Adapters;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.TextView;

import com.teltario.musicmp3.players.Beans.Song;
import com.teltario.musicmp3.players.R;
import com.teltario.musicmp3.players.Services.MusicService;
import com.teltario.musicmp3.players.Utils.Utilities;
import com.teltario.musicmp3.players.Utils.Utils;
import com.balysv.materialripple.MaterialRippleLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SongAdapter extends RecyclerView.Adapter<SongAdapter.MyViewHolder> implements Filterable {
    /**
     * Static, so setting it from anywhere affects every instance. While true, the next bind that
     * finds no selection highlights the row at Utils.getLastPosition, copies that position into
     * oldIndex, and then clears the flag, so it acts only once.
     */
    public static boolean nextFlag=false;


    /**
     * Rows are drawn from this list. The constructor keeps the caller's list itself and setData
     * clears and refills it in place, so the caller's list changes with it; after a search,
     * publishResults points this field at the filtered list instead.
     */
    public List<Song> data = Collections.emptyList();

    /**
     * Null until the first search, which points it at the data of that moment. Later searches run
     * against this unfiltered list rather than the narrowed data, so widening a query brings songs
     * back.
     */
    public List<Song> searchFilterList;
    ClickListhener clickListhener;
    LongClickListhener longClickListhener;
    MenuClicked menuClicked;
    int lastPositionForAnimation = -1;
    private LayoutInflater inflater;
    Context context;
    /**
     * Keyed by adapter position and holding only true entries, so its size is the selected count.
     */
    private SparseBooleanArray selectedItems;
    /**
     * Position last marked as playing, -1 for none; set by a row tap or by nextFlag during bind,
     * and rebound when another row is tapped.
     */
    private int oldIndex = -1;
    /**
     * Rebuilt by each search; for a non-null query publishResults hands this same list to data.
     */
    public List<Song> results;
    public Activity activity;

    public SongAdapter(Context context, List<Song> data,boolean played) {
        inflater = LayoutInflater.from(context);
        this.data = data;
        this.context = context;
        selectedItems = new SparseBooleanArray();
    }

    /**
     * Holds the same lock as performFiltering. Clears the selection because old positions no
     * longer match the new rows; once a search has run, the unfiltered list gets the same songs,
     * so the next search covers the new set.
     */
    public synchronized void setData(List<Song> data) {
        this.data.clear();
        this.data.addAll(data);
        selectedItems = new SparseBooleanArray();
        if (searchFilterList != null) {
            this.searchFilterList.clear();
            this.searchFilterList.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        // The parent is passed so the row gets its layout params, but attachToRoot is false
        // because RecyclerView attaches the row itself.
        View v = inflater.inflate(R.layout.song, viewGroup, false);
        MyViewHolder holder = new MyViewHolder(v);
        return holder;
    }

    public void setClickListhener(ClickListhener clickListhener) {
        this.clickListhener = clickListhener;
    }

    public void setLongClickListhener(LongClickListhener longClickListhener) {
        this.longClickListhener = longClickListhener;
    }

    public void setMenuClickListener(MenuClicked menuClicked) {
        this.menuClicked = menuClicked;
    }

    @Override
    public void onBindViewHolder(MyViewHolder viewHolder, int position) {
        Song current = data.get(position);
            // Drops everything from the last dot on: "Intro.v2.mp3" shows as "Intro.v2", while
            // "Intro" is shown whole.
            if(current.getTitle().contains(".")){
                viewHolder.songTitle.setText(current.getTitle().substring(0,current.getTitle().lastIndexOf(".")));
            }else{
                viewHolder.songTitle.setText(""+current.getTitle());
            }


        viewHolder.songArtist.setText("by " + current.getArtist());
        viewHolder.songDuration.setText(Utilities.milliSecondsToTimer(current.getLength()));
        viewHolder.itemView.setActivated(selectedItems.get(position, false));
        // Default colors. While any row is selected they stay, since all highlighting below runs
        // only when nothing is selected.
        viewHolder.songTitle.setTextColor(context.getResources().getColor(R.color.white));
        viewHolder.songArtist.setTextColor(context.getResources().getColor(R.color.gray_artist_duration));
        viewHolder.songDuration.setTextColor(context.getResources().getColor(R.color.gray_artist_duration));

        if (getSelectedItems().size() <= 0) {
            // With nextFlag set, only the stored last position is highlighted.
            if(nextFlag){
               if(position == Utils.getLastPosition(context)){
                   viewHolder.songTitle.setTextColor(context.getResources().getColor(R.color.play_text));
                   viewHolder.songArtist.setTextColor(context.getResources().getColor(R.color.play_text));
                   viewHolder.songDuration.setTextColor(context.getResources().getColor(R.color.play_text));
               }else{
                   viewHolder.songTitle.setTextColor(context.getResources().getColor(R.color.white));
                   viewHolder.songArtist.setTextColor(context.getResources().getColor(R.color.gray_artist_duration));
                   viewHolder.songDuration.setTextColor(context.getResources().getColor(R.color.gray_artist_duration));
               }

            }else{
                viewHolder.songTitle.setTextColor(context.getResources().getColor(R.color.white));
                viewHolder.songArtist.setTextColor(context.getResources().getColor(R.color.gray_artist_duration));
                viewHolder.songDuration.setTextColor(context.getResources().getColor(R.color.gray_artist_duration));
            }

            if(nextFlag){
                // oldIndex takes the stored position, so the next row tap rebinds this row through
                // notifyItemChanged.
                oldIndex = Utils.getLastPosition(context);
            }
            if (position == oldIndex) {
                if(!nextFlag) {
                    viewHolder.songTitle.setTextColor(context.getResources().getColor(R.color.play_text));
                    viewHolder.songArtist.setTextColor(context.getResources().getColor(R.color.play_text));
                    viewHolder.songDuration.setTextColor(context.getResources().getColor(R.color.play_text));
                }
            }

            // Cleared in the first bind that sees it; rows bound after that still match the stored
            // position through oldIndex, which now holds it.
            if(nextFlag){
                nextFlag=false;
            }

            // Each path here sets all three colors, so when it completes it decides the final
            // look: lit only when the service runs, is playing, and its current song has this
            // row's id. Matching ids rather than positions keeps the right row lit in a filtered
            // list.
            if (MusicService.isRunning && MusicService.isPlaying()) {
                try{
                    if(MusicService.song.get(MusicService.songPosn).getId() == current.getId()) {
                        viewHolder.songTitle.setTextColor(context.getResources().getColor(R.color.play_text));
                        viewHolder.songArtist.setTextColor(context.getResources().getColor(R.color.play_text));
                        viewHolder.songDuration.setTextColor(context.getResources().getColor(R.color.play_text));
                    } else {
                        viewHolder.songTitle.setTextColor(context.getResources().getColor(R.color.white));
                        viewHolder.songArtist.setTextColor(context.getResources().getColor(R.color.gray_artist_duration));
                        viewHolder.songDuration.setTextColor(context.getResources().getColor(R.color.gray_artist_duration));
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            } else {
                viewHolder.songTitle.setTextColor(context.getResources().getColor(R.color.white));
                viewHolder.songArtist.setTextColor(context.getResources().getColor(R.color.gray_artist_duration));
                viewHolder.songDuration.setTextColor(context.getResources().getColor(R.color.gray_artist_duration));
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return data!=null?data.size():0;
    }

    public List<Song> getData() {
        return data;
    }

    /**
     * Views are looked up once per created row; the menu button and the whole row share one
     * onClick.
     */
    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        TextView songTitle, songArtist, songDuration;
        ImageButton btn_menu;
        MaterialRippleLayout rippleView;
        public MyViewHolder(View itemView) {
            super(itemView);

            rippleView= (MaterialRippleLayout) itemView.findViewById(R.id.ripple_song_list_view);
            songTitle = (TextView) itemView.findViewById(R.id.song_title);
            songArtist = (TextView) itemView.findViewById(R.id.song_artist);
            songDuration = (TextView) itemView.findViewById(R.id.song_duration);
            btn_menu = (ImageButton) itemView.findViewById(R.id.btn_menu);
            itemView.setOnClickListener(this);
            btn_menu.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The menu button goes only to the menu listener; with none set, its tap falls through
            // to the row path below.
            if (v == btn_menu && menuClicked != null) {
                menuClicked.menuClicked(v, getPosition());
            } else if (clickListhener != null) {
                // After the listener runs, the previously marked row is queued for rebind, this
                // position becomes oldIndex, and this row's three texts are painted at once rather
                // than waiting for a rebind.
                clickListhener.ItemClick(v, getPosition());
                notifyItemChanged(oldIndex);
                oldIndex = getPosition();
                ((TextView) itemView.findViewById(R.id.song_title))
                        .setTextColor(context.getResources().getColor(R.color.play_text));
                ((TextView) itemView.findViewById(R.id.song_artist))
                        .setTextColor(context.getResources().getColor(R.color.play_text));
                ((TextView) itemView.findViewById(R.id.song_duration))
                        .setTextColor(context.getResources().getColor(R.color.play_text));
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (longClickListhener != null) {
                longClickListhener.ItemLongClick(v, getPosition());
            }
            // Returning true consumes the long press, so no click follows it, even with no
            // listener set.
            return true;
        }

    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

              FilterResults oReturn = new FilterResults();
                results = new ArrayList<Song>();
                // setData refills the lists on the UI thread, so both hold this adapter's lock.
                synchronized (SongAdapter.this) {
                    if (searchFilterList == null) searchFilterList = data;
                    if (constraint != null) {
                        if (searchFilterList != null && searchFilterList.size() > 0) {
                            for (final Song g : searchFilterList) {

                                // Case-insensitive substring match on the raw title, extension
                                // included: the query "MP3" matches "song.mp3" although the row
                                // shows "song".
                                if (g.getTitle().toLowerCase().contains(constraint.toString().toLowerCase()))
                                    results.add(g);
                            }
                        }
                        oReturn.values = results;
                    } else {
                        // A null constraint, like an empty one, keeps every song.
                        oReturn.values = new ArrayList<>(searchFilterList);
                    }
                }
                return oReturn;

            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // data now points to the result list, while the unfiltered list stays in
                // searchFilterList. Selection keys are left as they are and are read against the
                // new positions.
                data = (List<Song>) results.values;

                notifyDataSetChanged();

            }
        };

    }

    /**
     * Removing the key rather than storing false keeps size() equal to the selected count; only
     * that one row is rebound.
     */
    public void toggleSelection(int pos) {

        if (selectedItems.get(pos, false)) {
            selectedItems.delete(pos);
        } else {
            selectedItems.put(pos, true);
        }
        notifyItemChanged(pos);
    }

    public boolean getSelectionValue(int pos) {

        return selectedItems.get(pos, false);
    }

    public int getSelectedItemsCount() {
        return selectedItems.size();
    }

    /**
     * Keys come out in ascending position order, since SparseBooleanArray keeps its keys sorted.
     */
    public List<Integer> getSelectedItems() {
        List<Integer> items =
                new ArrayList<Integer>(selectedItems.size());
        for (int i = 0; i < selectedItems.size(); i++) {
            items.add(selectedItems.keyAt(i));
        }
        return items;

    }

    public void clearSelections() {
        selectedItems.clear();
        // Every row is rebound, since any could have been marked and highlighting resumes once the
        // selection is empty.
        notifyDataSetChanged();
    }

    /**
     * Called with the tapped view and the holder's position at tap time.
     */
    public interface ClickListhener {
        public void ItemClick(View v, int position);
    }

    public interface LongClickListhener {
        public void ItemLongClick(View v, int position);
    }

    public interface MenuClicked {
        public void menuClicked(View v, int position);
    }
}
