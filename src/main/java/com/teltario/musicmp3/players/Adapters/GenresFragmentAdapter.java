package com.teltario.musicmp3.players.Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltario.musicmp3.players.Beans.Genres_Bean;
import com.teltario.musicmp3.players.R;

import java.util.Collections;
import java.util.List;

/**
 * Lists genres, matching each row's name against a fixed set to pick its label, icon and
 * background. Several genres share a drawable, such as Classical, Soul and Inspirational all using
 * soul_back.
 */
public class GenresFragmentAdapter extends RecyclerView.Adapter<GenresFragmentAdapter.MyViewHolder> {

    /**
     * The constructor replaces this with the caller's list itself, so changes to that list appear
     * only after the caller notifies the adapter.
     */
    List<Genres_Bean> data = Collections.emptyList();
    Context context;
    ClickListhener clickListhener;
    LongClickListhener longClickListhener;
    private LayoutInflater inflater;

    public GenresFragmentAdapter(Context context, List<Genres_Bean> data) {
        // Built once from the given context and reused for every row, rather than fetched per
        // inflate.
        inflater = LayoutInflater.from(context);
        this.data = data;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Passing the parent gives the row its layout params. attachToRoot stays false because
        // RecyclerView adds the row itself.
        View v = inflater.inflate(R.layout.generes_fragment_list_view, viewGroup, false);
        MyViewHolder holder = new MyViewHolder(v);
        return holder;
    }


    /**
     * Optional. Until one is set, taps on rows do nothing.
     */
    public void setClickListhener(ClickListhener clickListhener) {
        this.clickListhener = clickListhener;

    }

    /**
     * Optional. Until one is set, long presses report unhandled.
     */
    public void setLongClickListhener(LongClickListhener longClickListhener) {
        this.longClickListhener = longClickListhener;

    }

    @Override
    public void onBindViewHolder(MyViewHolder viewHolder, int position) {
        Genres_Bean current = data.get(position);

        // Names are trimmed and compared ignoring case, so " rock " and "ROCK" both show as
        // "Rock". Each test is an exact match on a distinct name, so at most one branch runs and
        // their order has no effect.
        if (current.getGenereName().trim().equalsIgnoreCase("Club")) {
            viewHolder.songGenre.setText("Club");
            viewHolder.songGenreIcon.setImageResource(R.drawable.club_icon);
            viewHolder.getSongGenreBackground.setBackground(context.getResources().getDrawable(R.drawable.club_back));
        } else if (current.getGenereName().trim().equalsIgnoreCase("Blues")) {
            viewHolder.songGenre.setText("Blues");
            viewHolder.songGenreIcon.setImageResource(R.drawable.blues_icon);
            viewHolder.getSongGenreBackground.setBackground(context.getResources().getDrawable(R.drawable.blues_back));
        } else if (current.getGenereName().trim().equalsIgnoreCase("Classical")) {
            viewHolder.songGenre.setText("Classical");
            viewHolder.songGenreIcon.setImageResource(R.drawable.classical_icon);
            viewHolder.getSongGenreBackground.setBackground(context.getResources().getDrawable(R.drawable.soul_back));
        } else if (current.getGenereName().trim().equalsIgnoreCase("Country")) {
            viewHolder.songGenre.setText("Country");
            viewHolder.songGenreIcon.setImageResource(R.drawable.country_music_icon);
            viewHolder.getSongGenreBackground.setBackground(context.getResources().getDrawable(R.drawable.dance_back));
        } else if (current.getGenereName().trim().equalsIgnoreCase("Soul")) {
            viewHolder.songGenre.setText("Soul");
            viewHolder.songGenreIcon.setImageResource(R.drawable.soul_icon);
            viewHolder.getSongGenreBackground.setBackground(context.getResources().getDrawable(R.drawable.soul_back));
        } else if (current.getGenereName().trim().equalsIgnoreCase("Dance")) {
            viewHolder.songGenre.setText("Dance");
            viewHolder.songGenreIcon.setImageResource(R.drawable.dance_music_icon);
            viewHolder.getSongGenreBackground.setBackground(context.getResources().getDrawable(R.drawable.dance_back));
        } else if (current.getGenereName().trim().equalsIgnoreCase("Alternative")) {
            viewHolder.songGenre.setText("Alternative");
            viewHolder.songGenreIcon.setImageResource(R.drawable.alternative_music_icon);
            viewHolder.getSongGenreBackground.setBackground(context.getResources().getDrawable(R.drawable.alternative_back));
        } else if (current.getGenereName().trim().equalsIgnoreCase("Ghazal")) {
            viewHolder.songGenre.setText("Ghazal");
            viewHolder.songGenreIcon.setImageResource(R.drawable.ghazal_icon);
            viewHolder.getSongGenreBackground.setBackground(context.getResources().getDrawable(R.drawable.european_music_back));
        } else if (current.getGenereName().trim().equalsIgnoreCase("Bhajan")) {
            viewHolder.songGenre.setText("Bhajan");
            viewHolder.songGenreIcon.setImageResource(R.drawable.classical_icon);
            viewHolder.getSongGenreBackground.setBackground(context.getResources().getDrawable(R.drawable.raggae_back));
        } else if (current.getGenereName().trim().equalsIgnoreCase("Electronic")) {
            viewHolder.songGenre.setText("Electronic");
            viewHolder.songGenreIcon.setImageResource(R.drawable.electronic_icon);
            viewHolder.getSongGenreBackground.setBackground(context.getResources().getDrawable(R.drawable.electronics_back));
        } else if (current.getGenereName().trim().equalsIgnoreCase("European")) {
            viewHolder.songGenre.setText("European");
            viewHolder.songGenreIcon.setImageResource(R.drawable.europian_music_icon);
            viewHolder.getSongGenreBackground.setBackground(context.getResources().getDrawable(R.drawable.european_music_back));
        } else if (current.getGenereName().trim().equalsIgnoreCase("Hip-Hop")) {
            viewHolder.songGenre.setText("Hip-Hop");
            viewHolder.songGenreIcon.setImageResource(R.drawable.hiphop_icon);
            viewHolder.getSongGenreBackground.setBackground(context.getResources().getDrawable(R.drawable.hip_hop_back));
        } else if (current.getGenereName().trim().equalsIgnoreCase("Metal")) {
            viewHolder.songGenre.setText("Metal");
            viewHolder.songGenreIcon.setImageResource(R.drawable.classical_icon);
            viewHolder.getSongGenreBackground.setBackground(context.getResources().getDrawable(R.drawable.rock_img));
        } else if (current.getGenereName().trim().equalsIgnoreCase("Rap")) {
            viewHolder.songGenre.setText("Rap");
            viewHolder.songGenreIcon.setImageResource(R.drawable.rock_icon);
            viewHolder.getSongGenreBackground.setBackground(context.getResources().getDrawable(R.drawable.hip_hop_back));
        } else if (current.getGenereName().trim().equalsIgnoreCase("Inspirational")) {
            viewHolder.songGenre.setText("Inspirational");
            viewHolder.songGenreIcon.setImageResource(R.drawable.classical_icon);
            viewHolder.getSongGenreBackground.setBackground(context.getResources().getDrawable(R.drawable.soul_back));
        } else if (current.getGenereName().trim().equalsIgnoreCase("Jazz")) {
            viewHolder.songGenre.setText("Jazz");
            viewHolder.songGenreIcon.setImageResource(R.drawable.jazz_icon);
            viewHolder.getSongGenreBackground.setBackground(context.getResources().getDrawable(R.drawable.alternative_back));
        } else if (current.getGenereName().trim().equalsIgnoreCase("Latin")) {
            viewHolder.songGenre.setText("Latin");
            viewHolder.songGenreIcon.setImageResource(R.drawable.latin_icon);
            viewHolder.getSongGenreBackground.setBackground(context.getResources().getDrawable(R.drawable.dance_back));
        } else if (current.getGenereName().trim().equalsIgnoreCase("Opera")) {
            viewHolder.songGenre.setText("Opera");
            viewHolder.songGenreIcon.setImageResource(R.drawable.opera);
            viewHolder.getSongGenreBackground.setBackground(context.getResources().getDrawable(R.drawable.european_music_back));
        } else if (current.getGenereName().trim().equalsIgnoreCase("Pop")) {
            viewHolder.songGenre.setText("Pop");
            viewHolder.songGenreIcon.setImageResource(R.drawable.pop);
            viewHolder.getSongGenreBackground.setBackground(context.getResources().getDrawable(R.drawable.club_back));
        } else if (current.getGenereName().trim().equalsIgnoreCase("New Age")) {
            viewHolder.songGenre.setText("New Age");
            viewHolder.songGenreIcon.setImageResource(R.drawable.new_age);
            viewHolder.getSongGenreBackground.setBackground(context.getResources().getDrawable(R.drawable.electronics_back));
        } else if (current.getGenereName().trim().equalsIgnoreCase("Rock")) {
            viewHolder.songGenre.setText("Rock");
            viewHolder.songGenreIcon.setImageResource(R.drawable.rock_icon);
            viewHolder.getSongGenreBackground.setBackground(context.getResources().getDrawable(R.drawable.rock_img));
        } else if (current.getGenereName().trim().equalsIgnoreCase("Rnb")) {
            viewHolder.songGenre.setText("Rnb");
            viewHolder.songGenreIcon.setImageResource(R.drawable.rnb_icon);
            viewHolder.getSongGenreBackground.setBackground(context.getResources().getDrawable(R.drawable.dance_back));
        } else if (current.getGenereName().trim().equalsIgnoreCase("Raggae")) {
            viewHolder.songGenre.setText("Raggae");
            viewHolder.songGenreIcon.setImageResource(R.drawable.ragge_icon);
            viewHolder.getSongGenreBackground.setBackground(context.getResources().getDrawable(R.drawable.raggae_back));
        } else if (current.getGenereName().trim().equalsIgnoreCase("MISCELLANEOUS")) {
            viewHolder.songGenre.setText("Miscellaneous");
            viewHolder.songGenreIcon.setImageResource(R.drawable.new_age);
            viewHolder.getSongGenreBackground.setBackground(context.getResources().getDrawable(R.drawable.blues_back));
        }



    }

    @Override
    public int getItemCount() {
        // The row count always follows the held list, so the list must be non-null once the
        // adapter is attached.
        return data.size();
    }


    /**
     * Position is the holder's position when tapped, not when it was bound.
     */
    public interface ClickListhener {
        public void ItemClick(View v, int position);
    }

    public interface LongClickListhener {
        public void ItemLongClick(View v, int position);
    }

    /**
     * The holder listens on the whole row, so a tap anywhere on it counts, not only on the text or
     * icon.
     */
    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {


        TextView songGenre;
        ImageView songGenreIcon;
        RelativeLayout getSongGenreBackground;


        public MyViewHolder(View itemView) {
            super(itemView);

            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);

            songGenre = (TextView) itemView.findViewById(R.id.generes_item_name);
            songGenreIcon = (ImageView) itemView.findViewById(R.id.generes_item_icon);
            getSongGenreBackground = (RelativeLayout) itemView.findViewById(R.id.generes_item_parent_view);
        }

        @Override
        public void onClick(View v) {
            // Taps are dropped silently while no click listener is set.
            if (clickListhener != null) {

                // The position is read at tap time, so it reflects moves since binding.
                clickListhener.ItemClick(v, getPosition());
            }
        }

        @Override
        public boolean onLongClick(View v) {
            // Returning true consumes the long press, so the row's click does not also fire when
            // the finger lifts.
            if (longClickListhener != null) {
                longClickListhener.ItemLongClick(v, getPosition());
                return true;
            }

            // Returning false leaves the long press unhandled, so Android goes on to deliver an
            // ordinary click on release.
            return false;
        }
    }
}
