/*
 * Shows a mixed list of folders and files in a RecyclerView, choosing a row layout for each entry
 * from its folder flag and binding a title and a duration text for both kinds. Taps are not
 * handled here: each holder casts the owning fragment to MyFilesFragment and calls its menuClicked
 * or viewClicked with the row position. The list passed in remains the adapter's own instance;
 * setFolderList refills it in place and redraws the rows.
 */
package com.teltario.musicmp3.players.Adapters;

import android.annotation.SuppressLint;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.teltario.musicmp3.players.Beans.Myfiles_Bean;
import com.teltario.musicmp3.players.Fragments.MyFilesFragment;
import com.teltario.musicmp3.players.R;
import com.balysv.materialripple.MaterialRippleLayout;

import java.util.List;

public class MyFilesListAdapter extends RecyclerView.Adapter<MyFilesListAdapter.MyViewHolder> {
    private List<Myfiles_Bean> folderList;
    private Fragment fragment;
    /**
     * getItemViewType returns only these two codes, and onCreateViewHolder switches on them to
     * pick the file or folder layout.
     */
    private static final int IS_FILE = 1;
    private static final int IS_FOLDER = 2;

    public MyFilesListAdapter(Fragment fragment, List<Myfiles_Bean> folderList) {
        this.fragment = fragment;
        this.folderList = folderList;
    }


    @Override
    public int getItemViewType(int position) {
        return folderList.get(position).isFolder() ? IS_FOLDER : IS_FILE;
    }

    @Override
    public MyFilesListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The holder stays null only for a view type other than the two codes, which
        // getItemViewType never returns.
        MyFilesListAdapter.MyViewHolder viewHolder = null;

        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());

        switch (viewType) {

            case IS_FILE:
                View fileRowView = layoutInflater.inflate(R.layout.myfiles_fragment_items_song, parent, false);
                viewHolder = new MyFilesListAdapter.MyViewHolder(fileRowView);
                break;
            case IS_FOLDER:
                View folderRowView = layoutInflater.inflate(R.layout.myfiles_fragment_items, parent, false);
                viewHolder = new MyFilesListAdapter.MyViewHolder(folderRowView);
                break;


        }


        return viewHolder;


    }

    @Override
    @SuppressLint("LongLogTag")
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Myfiles_Bean myFiles = folderList.get(position);

        // Both row layouts are bound the same way, so each must contain the folders_title and
        // folders_duration views.
        holder.folderTitleView.setText(myFiles.getFolderName());
        holder.folderDuration.setText(myFiles.getFolderDuration());


    }


    @Override
    public int getItemCount() {
        return folderList.size();
    }

    public List<Myfiles_Bean> getFolderList() {
        return folderList;
    }

    /**
     * Copies into the held list instead of replacing it, so a reference from getFolderList stays
     * current; the argument must be a different list, because clear runs before addAll.
     */
    public void setFolderList(List<Myfiles_Bean> folderList) {
        this.folderList.clear();
        this.folderList.addAll(folderList);
        notifyDataSetChanged();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView folderTitleView;
        private TextView folderDuration;
        MaterialRippleLayout ripple_effect;
        private ImageButton btn_menu;

        public MyViewHolder(View itemView) {
            super(itemView);
            folderTitleView = (TextView) itemView.findViewById(R.id.folders_title);
            folderDuration = (TextView) itemView.findViewById(R.id.folders_duration);
            ripple_effect = (MaterialRippleLayout) itemView.findViewById(R.id.ripple_effect);
            // Clicks on the row body come from the ripple layout, so both row layouts must contain
            // ripple_effect or this line throws outside any catch.
            ripple_effect.setOnClickListener(this);

            // Only some item layouts contain a menu button
            try {
                // When the layout lacks this id, findViewById returns null and the next line
                // throws; the empty catch absorbs that, and btn_menu stays null.
                btn_menu = (ImageButton) itemView.findViewById(R.id.btn_menu);
                btn_menu.setOnClickListener(this);
            } catch (Exception e) {
            }
        }

        @Override
        public void onClick(View view) {
            // When btn_menu is null, every click fails this test and goes to viewClicked; the cast
            // requires the adapter's fragment to be a MyFilesFragment.
            if (view == btn_menu) {
                ((MyFilesFragment) fragment).menuClicked(getPosition(), view);

            } else {

                ((MyFilesFragment) fragment).viewClicked(getPosition());
            }

        }
    }
}
