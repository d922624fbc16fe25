/*
 * Shows one image per entry of an int array of drawable resource ids, in array order, with no
 * click handling; the item count is the array length.
 */
package com.teltario.musicmp3.players.Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.teltario.musicmp3.players.R;

public class ThemesAdapter extends RecyclerView.Adapter<ThemesAdapter.MyViewHolder> {

    Context context;
    private LayoutInflater inflater;
    private int[] themeList;

    public ThemesAdapter(Context context,int themes[]){
        // The array is stored as given, so later changes to it show on the next bind.
        this.themeList=themes;
        this.context=context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v=inflater.inflate(R.layout.theme_recycler_item,viewGroup,false);
        MyViewHolder holder=new MyViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Position maps straight to array index, so position 2 shows themeList[2].
        holder.themeBackground.setImageResource(themeList[position]);
    }

    @Override
    public int getItemCount() {
        return themeList.length;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView themeBackground;
        public MyViewHolder(View itemView) {
            super(itemView);
            themeBackground=(ImageView)itemView.findViewById(R.id.theme_img_view);
        }
    }
}
