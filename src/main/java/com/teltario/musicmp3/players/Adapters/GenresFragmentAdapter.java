/*
 * Feeds a RecyclerView with one row per genre entry: each row is inflated from a genre list
 * layout. On bind, the entry's genre name is matched case-insensitively against a fixed set of
 * names to pick the row's label, icon and background drawable. Click and long-click listeners are
 * optional and set after construction, and the view holder passes taps to them with its current
 * position. The list given to the constructor is held by reference, so item count and binding both
 * read that same list.
 */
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
import com.teltario.musicmp3.players.Utils.GenresConstant;

import java.util.Collections;
import java.util.List;

/**
 * The generic parameter is the inner holder, so onBindViewHolder receives the three child views
 * already looked up instead of searching the row each time.
 */
public class GenresFragmentAdapter extends RecyclerView.Adapter<GenresFragmentAdapter.MyViewHolder> {

    /**
     * The empty list is only an initial value; the constructor always overwrites it with the
     * caller's list.
     */
    List<Genres_Bean> data = Collections.emptyList();
    Context context;
    /**
     * Both listener fields stay null until their setters run; the holder checks for null before
     * each callback, so with no listener set a tap does nothing.
     */
    ClickListhener clickListhener;
    LongClickListhener longClickListhener;
    private LayoutInflater inflater;

    /**
     * The inflater is built once from the given context, and the same context later supplies the
     * resources for the background drawables in onBindViewHolder.
     */
    public GenresFragmentAdapter(Context context, List<Genres_Bean> data) {
        inflater = LayoutInflater.from(context);
        this.data = data;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because the RecyclerView adds the row itself; the parent is still
        // passed so the layout's root layout params are applied.
        View v = inflater.inflate(R.layout.generes_fragment_list_view, viewGroup, false);
        MyViewHolder holder = new MyViewHolder(v);
        return holder;
    }


    /**
     * Can be called at any time, even after holders exist, because holders read this field when a
     * click happens rather than keeping their own copy.
     */
    public void setClickListhener(ClickListhener clickListhener) {
        this.clickListhener = clickListhener;

    }

    public void setLongClickListhener(LongClickListhener longClickListhener) {
        this.longClickListhener = longClickListhener;

    }

    @Override
    public void onBindViewHolder(MyViewHolder viewHolder, int position) {
        // A stored name that differs from a constant only in case or surrounding spaces still
        // matches, and the label shown is the constant itself, not the stored spelling.
        Genres_Bean current = data.get(position);

        // Branches are tested top to bottom and the first match wins; the name is read and trimmed
        // again in each condition. If no branch matches, none of the three views is set in this
        // call, so a reused holder keeps what it showed for its previous position.
        if (current.getGenereName().trim().equalsIgnoreCase(GenresConstant.CLUB)) {
            viewHolder.songGenre.setText(GenresConstant.CLUB);
            viewHolder.songGenreIcon.setImageResource(R.drawable.club_icon);
            // The background goes on the row's parent layout, so it is drawn behind the icon and
            // the label.
            viewHolder.songGenreBackground.setBackground(context.getResources().getDrawable(R.drawable.club_back));
        } else if (current.getGenereName().trim().equalsIgnoreCase(GenresConstant.BLUES)) {
            viewHolder.songGenre.setText(GenresConstant.BLUES);
            viewHolder.songGenreIcon.setImageResource(R.drawable.blues_icon);
            viewHolder.songGenreBackground.setBackground(context.getResources().getDrawable(R.drawable.blues_back));
        } else if (current.getGenereName().trim().equalsIgnoreCase(GenresConstant.CLASSICAL)) {
            viewHolder.songGenre.setText(GenresConstant.CLASSICAL);
            viewHolder.songGenreIcon.setImageResource(R.drawable.classical_icon);
            // Several genres share drawables: this background is also used for SOUL and
            // INSPIRATIONAL, and classical_icon also appears for BHAJAN, METAL and INSPIRATIONAL.
            viewHolder.songGenreBackground.setBackground(context.getResources().getDrawable(R.drawable.soul_back));
        } else if (current.getGenereName().trim().equalsIgnoreCase(GenresConstant.COUNTRY_MUSIC)) {
            viewHolder.songGenre.setText(GenresConstant.COUNTRY_MUSIC);
            viewHolder.songGenreIcon.setImageResource(R.drawable.country_music_icon);
            viewHolder.songGenreBackground.setBackground(context.getResources().getDrawable(R.drawable.dance_back));
        } else if (current.getGenereName().trim().equalsIgnoreCase(GenresConstant.SOUL)) {
            viewHolder.songGenre.setText(GenresConstant.SOUL);
            viewHolder.songGenreIcon.setImageResource(R.drawable.soul_icon);
            viewHolder.songGenreBackground.setBackground(context.getResources().getDrawable(R.drawable.soul_back));
        } else if (current.getGenereName().trim().equalsIgnoreCase(GenresConstant.DANCE_MUSIC)) {
            viewHolder.songGenre.setText(GenresConstant.DANCE_MUSIC);
            viewHolder.songGenreIcon.setImageResource(R.drawable.dance_music_icon);
            viewHolder.songGenreBackground.setBackground(context.getResources().getDrawable(R.drawable.dance_back));
        } else if (current.getGenereName().trim().equalsIgnoreCase(GenresConstant.ALTERNATIVE)) {
            viewHolder.songGenre.setText(GenresConstant.ALTERNATIVE);
            viewHolder.songGenreIcon.setImageResource(R.drawable.alternative_music_icon);
            viewHolder.songGenreBackground.setBackground(context.getResources().getDrawable(R.drawable.alternative_back));
        } else if (current.getGenereName().trim().equalsIgnoreCase(GenresConstant.GHAZAL)) {
            viewHolder.songGenre.setText(GenresConstant.GHAZAL);
            viewHolder.songGenreIcon.setImageResource(R.drawable.ghazal_icon);
            viewHolder.songGenreBackground.setBackground(context.getResources().getDrawable(R.drawable.european_music_back));
        } else if (current.getGenereName().trim().equalsIgnoreCase(GenresConstant.BHAJAN)) {
            viewHolder.songGenre.setText(GenresConstant.BHAJAN);
            viewHolder.songGenreIcon.setImageResource(R.drawable.classical_icon);
            viewHolder.songGenreBackground.setBackground(context.getResources().getDrawable(R.drawable.raggae_back));
        } else if (current.getGenereName().trim().equalsIgnoreCase(GenresConstant.ELECTRONIC)) {
            viewHolder.songGenre.setText(GenresConstant.ELECTRONIC);
            viewHolder.songGenreIcon.setImageResource(R.drawable.electronic_icon);
            viewHolder.songGenreBackground.setBackground(context.getResources().getDrawable(R.drawable.electronics_back));
        } else if (current.getGenereName().trim().equalsIgnoreCase(GenresConstant.EUROPEAN_MUSIC)) {
            viewHolder.songGenre.setText(GenresConstant.EUROPEAN_MUSIC);
            viewHolder.songGenreIcon.setImageResource(R.drawable.europian_music_icon);
            viewHolder.songGenreBackground.setBackground(context.getResources().getDrawable(R.drawable.european_music_back));
        } else if (current.getGenereName().trim().equalsIgnoreCase(GenresConstant.HIP_HOP)) {
            viewHolder.songGenre.setText(GenresConstant.HIP_HOP);
            viewHolder.songGenreIcon.setImageResource(R.drawable.hiphop_icon);
            viewHolder.songGenreBackground.setBackground(context.getResources().getDrawable(R.drawable.hip_hop_back));
        } else if (current.getGenereName().trim().equalsIgnoreCase(GenresConstant.METAL)) {
            viewHolder.songGenre.setText(GenresConstant.METAL);
            viewHolder.songGenreIcon.setImageResource(R.drawable.classical_icon);
            // METAL shares rock_img with ROCK, and RAP below shares hip_hop_back with HIP_HOP and
            // rock_icon with ROCK.
            viewHolder.songGenreBackground.setBackground(context.getResources().getDrawable(R.drawable.rock_img));
        } else if (current.getGenereName().trim().equalsIgnoreCase(GenresConstant.RAP)) {
            viewHolder.songGenre.setText(GenresConstant.RAP);
            viewHolder.songGenreIcon.setImageResource(R.drawable.rock_icon);
            viewHolder.songGenreBackground.setBackground(context.getResources().getDrawable(R.drawable.hip_hop_back));
        } else if (current.getGenereName().trim().equalsIgnoreCase(GenresConstant.INSPIRATIONAL)) {
            viewHolder.songGenre.setText(GenresConstant.INSPIRATIONAL);
            viewHolder.songGenreIcon.setImageResource(R.drawable.classical_icon);
            viewHolder.songGenreBackground.setBackground(context.getResources().getDrawable(R.drawable.soul_back));
        } else if (current.getGenereName().trim().equalsIgnoreCase(GenresConstant.JAZZ)) {
            viewHolder.songGenre.setText(GenresConstant.JAZZ);
            viewHolder.songGenreIcon.setImageResource(R.drawable.jazz_icon);
            viewHolder.songGenreBackground.setBackground(context.getResources().getDrawable(R.drawable.alternative_back));
        } else if (current.getGenereName().trim().equalsIgnoreCase(GenresConstant.LATIN)) {
            viewHolder.songGenre.setText(GenresConstant.LATIN);
            viewHolder.songGenreIcon.setImageResource(R.drawable.latin_icon);
            viewHolder.songGenreBackground.setBackground(context.getResources().getDrawable(R.drawable.dance_back));
        } else if (current.getGenereName().trim().equalsIgnoreCase(GenresConstant.OPERA)) {
            viewHolder.songGenre.setText(GenresConstant.OPERA);
            viewHolder.songGenreIcon.setImageResource(R.drawable.opera);
            viewHolder.songGenreBackground.setBackground(context.getResources().getDrawable(R.drawable.european_music_back));
        } else if (current.getGenereName().trim().equalsIgnoreCase(GenresConstant.POP)) {
            viewHolder.songGenre.setText(GenresConstant.POP);
            viewHolder.songGenreIcon.setImageResource(R.drawable.pop);
            viewHolder.songGenreBackground.setBackground(context.getResources().getDrawable(R.drawable.club_back));
        } else if (current.getGenereName().trim().equalsIgnoreCase(GenresConstant.NEW_AGE)) {
            viewHolder.songGenre.setText(GenresConstant.NEW_AGE);
            viewHolder.songGenreIcon.setImageResource(R.drawable.new_age);
            viewHolder.songGenreBackground.setBackground(context.getResources().getDrawable(R.drawable.electronics_back));
        } else if (current.getGenereName().trim().equalsIgnoreCase(GenresConstant.ROCK)) {
            viewHolder.songGenre.setText(GenresConstant.ROCK);
            viewHolder.songGenreIcon.setImageResource(R.drawable.rock_icon);
            viewHolder.songGenreBackground.setBackground(context.getResources().getDrawable(R.drawable.rock_img));
        } else if (current.getGenereName().trim().equalsIgnoreCase(GenresConstant.RNB)) {
            viewHolder.songGenre.setText(GenresConstant.RNB);
            viewHolder.songGenreIcon.setImageResource(R.drawable.rnb_icon);
            viewHolder.songGenreBackground.setBackground(context.getResources().getDrawable(R.drawable.dance_back));
        } else if (current.getGenereName().trim().equalsIgnoreCase(GenresConstant.RAGGAE)) {
            viewHolder.songGenre.setText(GenresConstant.RAGGAE);
            viewHolder.songGenreIcon.setImageResource(R.drawable.ragge_icon);
            viewHolder.songGenreBackground.setBackground(context.getResources().getDrawable(R.drawable.raggae_back));
        } else if (current.getGenereName().trim().equalsIgnoreCase("MISCELLANEOUS")) {
            viewHolder.songGenre.setText("Miscellaneous");
            viewHolder.songGenreIcon.setImageResource(R.drawable.new_age);
            viewHolder.songGenreBackground.setBackground(context.getResources().getDrawable(R.drawable.blues_back));
        }



    }

    @Override
    public int getItemCount() {
        // Reads the held list's size at call time; if the caller changes that list it must notify
        // the adapter itself, since nothing in this class calls a notify method.
        return data.size();
    }


    /**
     * Callbacks receive the clicked row view and the holder's position at the moment of the click.
     */
    public interface ClickListhener {
        public void ItemClick(View v, int position);
    }

    public interface LongClickListhener {
        public void ItemLongClick(View v, int position);
    }

    /**
     * Non-static inner class, so it can read the adapter's listener fields; it handles both clicks
     * and long clicks for its whole row.
     */
    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {


        TextView songGenre;
        ImageView songGenreIcon;
        RelativeLayout songGenreBackground;


        public MyViewHolder(View itemView) {
            super(itemView);

            // Listeners are attached to the whole item view, so a tap anywhere in the row counts,
            // not only on the label or the icon.
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);

            // Looked up once per holder and reused on every bind; the casts require the genre row
            // layout to hold these three ids with these view types.
            songGenre = (TextView) itemView.findViewById(R.id.generes_item_name);
            songGenreIcon = (ImageView) itemView.findViewById(R.id.generes_item_icon);
            songGenreBackground = (RelativeLayout) itemView.findViewById(R.id.generes_item_parent_view);
        }

        @Override
        public void onClick(View v) {
            if (clickListhener != null) {

                // getPosition gives the holder's current position, the same index onBindViewHolder
                // used in data, so the callback can look up the matching entry.
                clickListhener.ItemClick(v, getPosition());
            }
        }

        @Override
        public boolean onLongClick(View v) {
            // Returning true only when a listener exists consumes the long press; with no
            // listener, false reports it as unhandled.
            if (longClickListhener != null) {
                longClickListhener.ItemLongClick(v, getPosition());
                return true;
            }

            return false;
        }
    }
}
