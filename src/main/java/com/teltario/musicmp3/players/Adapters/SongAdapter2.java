/*
 * Shows song rows from the song2 layout with the full title, an artist line and a duration, keeps
 * a multi-selection by position, and filters by title. Taps, long presses and the menu button go
 * to listener interfaces the host sets, and the adapter recolors rows to mark the playing song.
 * Row color is worked out at bind time from the static nextFlag2, the position stored through
 * Utils, oldIndex, and the last song id stored through Utils while MusicService is playing.
 * setData and the filter share one lock, and selection keys are positions in the current list.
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SongAdapter2 extends RecyclerView.Adapter<SongAdapter2.MyViewHolder> implements Filterable{

    ClickListhener clickListhener;
    LongClickListhener longClickListhener;
    MenuClicked menuClicked;

    /**
     * The constructor keeps the caller's list and setData refills it in place; after a search,
     * publishResults points this field at the result list.
     */
    List<Song> data = Collections.emptyList();
    /**
     * Null until the first search, which makes it the unfiltered source that later searches run
     * against.
     */
    private List<Song> searchFilterList;
    private LayoutInflater inflater;
    Context context;
    /**
     * Only true entries are kept, so size() is the selected count.
     */
    private SparseBooleanArray selectedItems;
    /**
     * Position last marked as playing, -1 for none.
     */
    private int oldIndex = -1;
    /**
     * Static and separate from SongAdapter.nextFlag; while true, the next bind with no selection
     * highlights the stored last position and then clears it.
     */
    public static boolean nextFlag2=false;

    public SongAdapter2(Context context, List<Song> data){
        inflater = LayoutInflater.from(context);
        this.data=data;
        this.context=context;
        selectedItems = new SparseBooleanArray();

    }

    public synchronized void setData(List<Song> data){
        this.data.clear();
        this.data.addAll(data);
        // Old positions no longer match the new rows, so the selection starts over; once a search
        // has run, the unfiltered list is refilled too.
        selectedItems = new SparseBooleanArray();
        if(searchFilterList!=null){
            this.searchFilterList.clear();
            this.searchFilterList.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View v=inflater.inflate(R.layout.song2,viewGroup,false);
        MyViewHolder holder=new MyViewHolder(v);
        return holder;
    }

    public void setClickListhener(ClickListhener clickListhener){
        this.clickListhener=clickListhener;
    }
    public void setLongClickListhener(LongClickListhener longClickListhener){
        this.longClickListhener=longClickListhener;
    }
    public void setMenuClickListener(MenuClicked menuClicked){
        this.menuClicked=menuClicked;
    }

    @Override
    public void onBindViewHolder(MyViewHolder viewHolder, int position) {
        Song current=data.get(position);
        // Unlike SongAdapter, the title is shown with any extension.
        viewHolder.songTitle.setText(current.getTitle());
        viewHolder.songArtist.setText("by "+current.getArtist());
        viewHolder.songDuration.setText(Utilities.milliSecondsToTimer(current.getLength()));
        viewHolder.itemView.setActivated(selectedItems.get(position, false));
        // These defaults stay while any row is selected, as the highlighting below runs only with
        // an empty selection.
        viewHolder.songTitle.setTextColor(context.getResources().getColor(R.color.white));
        viewHolder.songArtist.setTextColor(context.getResources().getColor(R.color.gray_artist_duration));
        viewHolder.songDuration.setTextColor(context.getResources().getColor(R.color.gray_artist_duration));
        if(getSelectedItems().size()<=0){
            if(nextFlag2){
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

            if(nextFlag2){
                // Stores the position so a later tap unhighlights it through notifyItemChanged.
                oldIndex = Utils.getLastPosition(context);
            }

            // Without nextFlag2, the last tapped row keeps the highlight.
            if(position==oldIndex){
                if(!nextFlag2){
                    viewHolder.songTitle.setTextColor(context.getResources().getColor(R.color.play_text));
                    viewHolder.songArtist.setTextColor(context.getResources().getColor(R.color.play_text));
                    viewHolder.songDuration.setTextColor(context.getResources().getColor(R.color.play_text));

                }
            }

            // Cleared in the first bind that sees it; later rows still match the stored position
            // through oldIndex.
            if(nextFlag2){
                nextFlag2=false;
            }

            // Each path sets all three colors, so this block decides the final look. It compares
            // against the song id stored through Utils, and the cast means the context passed to
            // the constructor must be an Activity.
            if(MusicService.isPlaying()){
                if(Utils.getLastSongId((Activity) context)==current.getId()){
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

        }
    }

    @Override
    public int getItemCount() {
        // Unlike SongAdapter, a null data list is not handled here.
        return data.size();
    }

    public List<Song> getData() {
        return data;
    }

    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        TextView songTitle,songArtist,songDuration;
        ImageButton btn_menu;

        public MyViewHolder(View itemView) {
            super(itemView);
            songTitle= (TextView) itemView.findViewById(R.id.song_title);
            songArtist= (TextView) itemView.findViewById(R.id.song_artist);
            songDuration=(TextView)itemView.findViewById(R.id.song_duration);
            btn_menu=(ImageButton)itemView.findViewById(R.id.btn_menu);
            itemView.setOnClickListener(this);
            btn_menu.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }
        @Override
        public void onClick(View v) {
            // The menu button reaches only the menu listener; without one, its tap falls through
            // to the row path.
            if (v==btn_menu && menuClicked!=null){
                menuClicked.menuClicked(v,getPosition());
            }else if(clickListhener != null){
                // After the listener runs, the old marked row is queued for rebind, this position
                // becomes oldIndex, and this row is painted straight away.
                clickListhener.ItemClick(v, getPosition());
                notifyItemChanged(oldIndex);
                oldIndex = getPosition();
                ((TextView)itemView.findViewById(R.id.song_title))
                        .setTextColor(context.getResources().getColor(R.color.play_text));
                ((TextView)itemView.findViewById(R.id.song_artist))
                        .setTextColor(context.getResources().getColor(R.color.play_text));
                ((TextView)itemView.findViewById(R.id.song_duration))
                        .setTextColor(context.getResources().getColor(R.color.play_text));
            }
        }
        @Override
        public boolean onLongClick(View v) {
            if(longClickListhener != null){
                longClickListhener.ItemLongClick(v,getPosition());
            }
            // Returning true consumes the long press, so no click follows it.
            return true;
        }
    }
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults oReturn = new FilterResults();
                List<Song> results = new ArrayList<>();
                // setData refills the lists on the UI thread, so both hold this adapter's lock.
                synchronized (SongAdapter2.this) {
                    if (searchFilterList == null) searchFilterList = data;
                    if (constraint != null) {
                        if (searchFilterList != null && searchFilterList.size() > 0) {
                            for (final Song g : searchFilterList) {

                                // Case-insensitive substring match on the title: "rock" matches
                                // "Rock Anthem" and "Hard ROCK".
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
                // The unfiltered list stays in searchFilterList; selection keys are read against
                // the new positions.
                data = (List<Song>) results.values;
                notifyDataSetChanged();

            }
        };
    }
    /**
     * Deleting rather than storing false keeps size() equal to the number selected; only that row
     * is rebound.
     */
    public void toggleSelection(int pos) {

        if (selectedItems.get(pos, false)) {
            selectedItems.delete(pos);
        }
        else {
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
     * Keys are returned in ascending order, as SparseBooleanArray keeps them sorted.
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
        // All rows are rebound so highlighting can return once nothing is selected.
        notifyDataSetChanged();
    }

    public interface ClickListhener{
        public void ItemClick(View v,int position);
    }
    public interface LongClickListhener{
        public void ItemLongClick(View v,int position);
    }
    public interface MenuClicked{
        public void menuClicked(View v,int position);
    }
}
