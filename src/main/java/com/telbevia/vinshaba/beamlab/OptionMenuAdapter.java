/*
 * Feeds a RecyclerView with grid items, each showing title[i] in the Abel font beside the image
 * imageId[i]. The two arrays are parallel, and imageId needs at least as many entries as title,
 * because the item count comes from title alone. The font is loaded from assets once, in the
 * constructor, and every bind reuses it.
 */
package com.telbevia.vinshaba.beamlab;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class OptionMenuAdapter extends RecyclerView.Adapter<OptionMenuAdapter.ViewHolder> {
    private LayoutInflater inflater = null;
    String[] title;
    int[] imageId;

    Context context;
    Typeface typeface;

    public OptionMenuAdapter(Context context,  String[] titles , int[] imageIds) {
        title=titles;
        imageId=imageIds;
        this.context=context;
        // Each adapter keeps the inflater of its own context.
        inflater = ( LayoutInflater )this.context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        typeface = Typeface.createFromAsset(this.context.getAssets(), "fonts/abel.ttf");
    }
    @Override
    public int getItemCount()
    {
        return title.length;
    }
    @Override
    public OptionMenuAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the root layout params from the item layout are not
        // applied.
        View view = inflater.inflate(R.layout.grid_item, null);
        return new OptionMenuAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(OptionMenuAdapter.ViewHolder holder, final int position) {

        holder.tv.setTypeface(typeface);
        // Every bind sets both the text and the image, so a recycled holder shows nothing from its
        // last position.
        holder.tv.setText(title[position]);
        holder.img.setImageResource(imageId[position]);

    }


    public class ViewHolder extends RecyclerView.ViewHolder{
        public TextView tv;
        public ImageView img;
        public ViewHolder(View itemView){
            super(itemView);
            tv=itemView.findViewById(R.id.tit);
            img=itemView.findViewById(R.id.img);

        }

    }

}
