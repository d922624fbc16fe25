/*
 * Shows the artist name of each ArtistsBean in artist rows of a RecyclerView and routes taps to
 * listeners set by the caller. Each holder is its own click and long-click listener. A tap on the
 * menu button goes to MenuClicked when one is set, and any other tap goes to ClickListhener. A
 * long press on the row goes to LongClickListhener. The isMenuShown flag, fixed at construction,
 * hides the menu button on every row when false.
 */
package com.teltario.musicmp3.players.Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.teltario.musicmp3.players.Beans.ArtistsBean;
import com.teltario.musicmp3.players.R;
import com.balysv.materialripple.MaterialRippleLayout;

import java.util.Collections;
import java.util.List;

public class ArtistsAdapter extends RecyclerView.Adapter<ArtistsAdapter.MyViewHolder> {

    List<ArtistsBean> data = Collections.emptyList();
    private LayoutInflater inflater;
    Context context;
    ClickListhener clickListhener;
    LongClickListhener longClickListhener;
    private MenuClicked menuClicked;
    /**
     * Only read in each holder's constructor, so it shapes rows as they are created.
     */
    boolean isMenuShown = false;

    public ArtistsAdapter(Context context, List<ArtistsBean> data, boolean isMenuShown) {
        inflater = LayoutInflater.from(context);
        this.data = data;
        this.context = context;
        this.isMenuShown = isMenuShown;
    }

    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.artist, parent, false);
        MyViewHolder holder = new MyViewHolder(v);
        return holder;
    }

    public void setClickListhener(ClickListhener clickListhener) {
        this.clickListhener = clickListhener;
    }

    public void setMenuClickListener(MenuClicked menuClicked) {
        this.menuClicked = menuClicked;
    }

    public void setLongClickListhener(LongClickListhener longClickListhener) {
        this.longClickListhener = longClickListhener;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        ArtistsBean current = data.get(position);
        holder.songArtist.setText(current.getArtist());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        TextView songArtist;
        ImageButton btn_menu;
        MaterialRippleLayout rippleView;

        public MyViewHolder(View itemView) {
            super(itemView);
            rippleView = (MaterialRippleLayout) itemView.findViewById(R.id.ArtistRippleView);
            // Taps are taken on the ripple layout, while long presses are registered on the row's
            // root view.
            rippleView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
            songArtist = (TextView) itemView.findViewById(R.id.artist_title);
            btn_menu = (ImageButton) itemView.findViewById(R.id.btn_menu);
            btn_menu.setOnClickListener(this);

            if (!isMenuShown) {
                // INVISIBLE rather than GONE keeps the button's space in the row, so titles sit in
                // the same place with or without the menu.
                btn_menu.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onClick(View v) {
            // The menu check comes first. If the button is tapped while no MenuClicked is set, the
            // tap falls through to the item listener, which then receives the button as its view.
            if (v == btn_menu && menuClicked != null) {
                menuClicked.menuClicked(v, getPosition());
            } else if (clickListhener != null) {
                clickListhener.ItemClick(v, getPosition());
            }
        }

        @Override
        public boolean onLongClick(View v) {
            // Starts false so that, without a listener, the press is left to default handling
            // instead of being consumed.
            boolean isLongClick = false;
            if (longClickListhener != null) {
                longClickListhener.ItemLongClick(v, getPosition());
                isLongClick = true;

            }
            return isLongClick;
        }
    }

    /**
     * Implemented by the hosting screen to react to a row tap, with the position read at tap time.
     */
    public interface ClickListhener {
        void ItemClick(View v, int position);
    }

    public interface LongClickListhener {
        void ItemLongClick(View v, int position);
    }

    /**
     * Receives the menu button view, which a caller can use as the anchor for a popup, along with
     * the row position.
     */
    public interface MenuClicked {
        void menuClicked(View v, int position);
    }
}
