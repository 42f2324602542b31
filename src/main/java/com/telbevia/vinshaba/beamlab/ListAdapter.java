/*
 * Binds five parallel load lists (type, magnitude, shape, left distance, colour) to checkbox rows
 * for picking loads. Each row shows an icon chosen by type and shape, tinted with the load's
 * colour, and a label built from magnitude, unit and position. The unit strings come from
 * MainActivity.forceDimensions and lengthDimensions. Ticking or unticking a row edits
 * MainActivity.tempType and tempLeftDistance in step. Any exception while binding logs
 * MainActivity's load lists, sets resumeOrder to "total-fail" and finishes the activity.
 */
package com.telbevia.vinshaba.beamlab;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.graphics.drawable.DrawableCompat;

import java.util.LinkedList;

public class ListAdapter extends BaseAdapter
{
    /**
     * Index i of each of these five lists describes one load. Every list needs at least as many
     * entries as type, because getCount uses type's size and getView indexes all five by position.
     */
    LinkedList<String> type;
    LinkedList<Float> mag;
    LinkedList<Float> left;
    LinkedList<String> color;
    LinkedList<String> shape;
    int[] imageId;
    String[] result;
    /**
     * Each adapter keeps its own inflater, from the activity that built it.
     */
    private LayoutInflater inflater = null;
    Activity context;

    /**
     * Keeps references to the caller's lists, not copies, so later edits to them show in later
     * getView calls. Note that shape comes before left in the parameter order.
     */
    public ListAdapter(Activity activity, LinkedList<String> type,LinkedList<Float> mag, LinkedList<String> shape,LinkedList<Float> left ,LinkedList<String> color )
    {
        this.type=type;
        this.mag=mag;
        this.left=left;
        this.color=color;
        this.shape=shape;

        context=activity;
        inflater = ( LayoutInflater )context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    public interface FragmentListener {
        public void crashPlan();
    }

    @Override
    public int getCount() {
        // A null type list gives zero rows instead of an exception.
        if (type == null) return 0;
        return type.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed as an Integer, not any load data.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class Holder
    {
        AppCompatCheckBox cb;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh Holder and row are made on every call and convertView is ignored, so no listener
        // from an earlier bind is attached when the box is preset below.
        Holder holder=new Holder();
        View rowView;

        rowView = inflater.inflate(R.layout.removeload, null);
        try {
            holder.cb = rowView.findViewById(R.id.checky);

            Drawable shapedraw=null;

            // Each handled type replaces "KN". A type, or a shape within a type, that no branch
            // matches keeps "KN" and leaves shapedraw null.
            String dimen="KN";
            // Distributed loads use force per length, such as "KN/m". The shape value "right",
            // "left" or "iso" picks the triangle icon.
            if(type.get(position).equals("triangle-udl")){if(shape.get(position).equals("right")){dimen=MainActivity.forceDimensions+"/"+MainActivity.lengthDimensions; shapedraw= AppCompatResources.getDrawable(context,R.drawable.rightttri1);} if(shape.get(position).equals("left")){dimen=MainActivity.forceDimensions+"/"+MainActivity.lengthDimensions;shapedraw= AppCompatResources.getDrawable(context,R.drawable.lefttri1);}if(shape.get(position).equals("iso")){dimen=MainActivity.forceDimensions+"/"+MainActivity.lengthDimensions;shapedraw= AppCompatResources.getDrawable(context,R.drawable.triangle21);} }
            if(type.get(position).equals("rectangle-udl")){dimen=MainActivity.forceDimensions+"/"+MainActivity.lengthDimensions;shapedraw= AppCompatResources.getDrawable(context,R.drawable.rectangle1);}
            if(type.get(position).equals("trapezium-udl")){if(shape.get(position).equals("right")){dimen=MainActivity.forceDimensions+"/"+MainActivity.lengthDimensions;shapedraw= AppCompatResources.getDrawable(context,R.drawable.trapeziumright1);} if(shape.get(position).equals("left")){dimen=MainActivity.forceDimensions+"/"+MainActivity.lengthDimensions;shapedraw= AppCompatResources.getDrawable(context,R.drawable.trapeziumleft1);}}
            // A point load shows force alone, such as "KN".
            if(type.get(position).equals("p-load")){dimen=MainActivity.forceDimensions; shapedraw= AppCompatResources.getDrawable(context,R.drawable.pointy1);}
            // Moments join force and length with no separator, so "KN" and "m" give "KNm". Here
            // only "right" and "left" pick an icon.
            if(type.get(position).equals("p-moment")){if(shape.get(position).equals("right")){dimen=MainActivity.forceDimensions+MainActivity.lengthDimensions;shapedraw= AppCompatResources.getDrawable(context,R.drawable.clockmoment1);} if(shape.get(position).equals("left")){dimen=MainActivity.forceDimensions+MainActivity.lengthDimensions;shapedraw= AppCompatResources.getDrawable(context,R.drawable.antimoment1);}}

            // The icon is wrapped before tinting so the row's colour string, such as "#345995",
            // can be applied. Color.parseColor throws on a malformed string, which lands in the
            // catch below.
            Drawable tintedShapedraw = DrawableCompat.wrap(shapedraw);
            DrawableCompat.setTint(tintedShapedraw, Color.parseColor(color.get(position)));

            holder.cb.setCompoundDrawablesWithIntrinsicBounds( tintedShapedraw, null, null, null);

            // For example, magnitude 5.0, dimen "KN/m", left 2.0 and length unit "m" give "5.0KN/m
            // at 2.0m".
            holder.cb.setText( String.valueOf(mag.get(position))+dimen +" at "+String.valueOf(left.get(position))+MainActivity.lengthDimensions );

            // The padding is in pixels, between the icon and the text.
            holder.cb.setCompoundDrawablePadding(15);



            // Checked before the listener is attached, so this preset adds nothing to the temp
            // lists. A row whose entry the temp lists already hold, such as one scrolled back into
            // view, shows its tick again.
            if(MainActivity.selectloads){holder.cb.setChecked(true);}
            for (int y = 0; y < MainActivity.tempType.size(); y++) {
                if ((MainActivity.tempType.get(y) == type.get(position)) && (MainActivity.tempLeftDistance.get(y) == left.get(position))) holder.cb.setChecked(true);
            }

            holder.cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                    // Each check appends one pair, one entry to each temp list, so the two lists
                    // stay index-aligned.
                    if(b==true){

                        MainActivity.tempType.add(type.get(position));
                        MainActivity.tempLeftDistance.add(left.get(position));
                    }
                    else {
                        // Removes every pair whose type and left distance compare == to this
                        // row's, not just the first match.
                        for (int y = 0; y < MainActivity.tempType.size(); y++) {
                            if ( (MainActivity.tempType.get(y) == type.get(position)) && (MainActivity.tempLeftDistance.get(y) == left.get(position)) ){
                                MainActivity.tempType.remove(y);
                                MainActivity.tempLeftDistance.remove(y);
                                // The next entry has moved into index y.
                                y--;
                            }

                        }

                    }

                }
            });



        }catch(Exception e){
            // Reached by any exception in binding, for example an index past the end of a shorter
            // list. The row is still returned below, partly bound.
            Log.i("Parameters",MainActivity.type.toString()+"\n"+MainActivity.shape.toString()+"\n"+MainActivity.loadspan.toString()+"\n"+MainActivity.topspan.toString()+"\n"+MainActivity.leftdistance.toString()+"\n"+MainActivity.magnitude.toString()+"\n"+MainActivity.color.toString()+"\n");
            MainActivity.resumeOrder="total-fail";

            context.finish();

        }



        return rowView;
    }

}
