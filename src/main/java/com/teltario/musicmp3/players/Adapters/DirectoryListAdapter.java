/*
 * Shows the folder name of each Myfiles_Bean in a simple_directory_layout row, with no click
 * handling of its own.
 */
package com.teltario.musicmp3.players.Adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teltario.musicmp3.players.Beans.Myfiles_Bean;
import com.teltario.musicmp3.players.R;

import java.util.List;

public class DirectoryListAdapter extends RecyclerView.Adapter<DirectoryListAdapter.MyViewHolder> {
    /**
     * Held by reference with no setter, so updating the rows means changing this list and then
     * notifying the adapter.
     */
    private List<Myfiles_Bean> folderList;

    public DirectoryListAdapter(List<Myfiles_Bean> folderList) {
        this.folderList = folderList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates from the parent's context, so the constructor needs no context.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.simple_directory_layout, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        Myfiles_Bean myFiles = folderList.get(position);
        // Only the folder name is shown; other fields of the bean are not bound here.
        holder.folderTitleView.setText(myFiles.getFolderName());
    }

    @Override
    public int getItemCount() {
        return folderList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView folderTitleView;

        public MyViewHolder(View itemView) {
            super(itemView);
            folderTitleView = (TextView) itemView.findViewById(R.id.simple_directory_text);

        }
    }
}
