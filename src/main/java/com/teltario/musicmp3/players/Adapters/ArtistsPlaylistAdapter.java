/*
 * Shows the artist name of each ArtistsBean using the same artist layout as ArtistsAdapter, but
 * the menu button always stays visible. Each holder handles its own taps and long presses. A tap
 * on the menu button goes to MenuClicked, and other taps go to ClickListhener. Long presses on the
 * ripple layout go to LongClickListhener.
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

public class ArtistsPlaylistAdapter extends RecyclerView.Adapter<ArtistsPlaylistAdapter.MyViewHolder> {

    List<ArtistsBean> data = Collections.emptyList();
    private LayoutInflater inflater;
    Context context;
    ClickListhener clickListhener;
    LongClickListhener longClickListhener;
    /**
     * Must be set before any menu button can be tapped, since onClick calls it without checking
     * for null.
     */
    MenuClicked menuClicked;

    /**
     * The caller's list is held by reference, and the context is only used for the inflater and
     * kept in a field.
     */
    public ArtistsPlaylistAdapter(Context context, List<ArtistsBean> data) {
        inflater = LayoutInflater.from(context);
        this.data = data;
        this.context = context;
    }

    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.artist, parent, false);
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
            rippleView.setOnClickListener(this);
            // Both taps and long presses are registered on the ripple layout here, not on the root
            // view.
            rippleView.setOnLongClickListener(this);
            songArtist = (TextView) itemView.findViewById(R.id.artist_title);
            btn_menu = (ImageButton) itemView.findViewById(R.id.btn_menu);
            btn_menu.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // An identity comparison tells the menu button apart from the ripple layout, the only
            // two views this holder listens to for taps.
            if (v == btn_menu) {
                menuClicked.menuClicked(v, getPosition());
            } else if (clickListhener != null) {
                clickListhener.ItemClick(v, getPosition());
            }
        }

        @Override
        public boolean onLongClick(View v) {
            // Starts false so that, without a listener, the press is not consumed.
            boolean isLongClick = false;
            if (longClickListhener != null) {
                longClickListhener.ItemLongClick(v, getPosition());
                isLongClick = true;
            }
            return isLongClick;
        }
    }

    public interface ClickListhener {
        void ItemClick(View v, int position);
    }

    public interface LongClickListhener {
        void ItemLongClick(View v, int position);
    }

    public interface MenuClicked {
        void menuClicked(View v, int position);
    }
}
