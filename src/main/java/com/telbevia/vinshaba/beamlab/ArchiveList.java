/*
 * Shows saved beams in a RecyclerView, one row per stored string, where each string holds
 * "////"-separated fields. Each row shows the title, the beam type with its length and unit, the
 * author's first name when the author is not the current account, and a count of loads.
 */
package com.telbevia.vinshaba.beamlab;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;

public class ArchiveList extends RecyclerView.Adapter<ArchiveList.ViewHolder> {
	LinkedList<String> beamobject;
	/**
	 * Static, so every instance shares it, and each constructor replaces it.
	 */
	private static LayoutInflater inflater=null;
	Typeface typeface;

	@Override
	public int getItemCount() {
		return beamobject.size();
	}

	public class ViewHolder extends RecyclerView.ViewHolder{

		public TextView tit;
		public TextView type;
		public TextView loads;
		public TextView author;


		public ViewHolder(View itemView) {
			super(itemView);
			tit = itemView.findViewById(R.id.tit);
			type = itemView.findViewById(R.id.type);
			loads = itemView.findViewById(R.id.loads);
			author = itemView.findViewById(R.id.author);
		}
	}

	Context context;
	public ArchiveList(Context mainActivity, LinkedList<String> beamobject) {
		this.beamobject = beamobject;
		context = mainActivity;
	    // onCreateViewHolder uses this inflater, so an adapter must be constructed before it
	    // creates any rows.
	    inflater = ( LayoutInflater )context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		typeface = Typeface.createFromAsset(context.getAssets(), "fonts/poiret.ttf");
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = inflater.inflate(R.layout.saveditem, null);
		return new ViewHolder(v);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		// Saved beams are stored as "////"-separated fields
		String[] readInfo = beamobject.get(position).split("////");

		// Uses fields 0, 1, 5, 9, 10 and 12, so a string with fewer than 13 fields throws
		// ArrayIndexOutOfBoundsException.
		String title  = readInfo[10];
		String type   = readInfo[0];
		String beamLength = readInfo[1];
		String author = readInfo[9];
		String beamdim = readInfo[12];
		// Removes "KN" and "Lb" wherever they appear, so "ftLb" becomes "ft" before it follows the
		// length.
		beamdim = beamdim.replace("KN","");
		beamdim = beamdim.replace("Lb","");

		if(!MainActivity.accountName.equals(author)) {
			Log.i(author, MainActivity.accountName);
			holder.author.setVisibility(View.VISIBLE);
			// Show only the first name of the author
			int nameEnd = author.indexOf(" ");
			// "Ann Lee" gives "From: Ann", and a name with no space is shown whole.
			holder.author.setText("From: " + (nameEnd >= 0 ? author.substring(0, nameEnd) : author));
		} else {
			// A recycled row may still show another beam's author.
			holder.author.setVisibility(View.GONE);
		}
        holder.tit.setText(title);
		holder.type.setTypeface(typeface);
		holder.type.setText(type+", "+beamLength+beamdim);

		// Field 5 is a comma list of numbers, and only their count is shown. An empty field gives
		// "0 Loads", and a token that is not a number throws NumberFormatException.
		StringTokenizer leftDistanceTokenizer = new StringTokenizer(readInfo[5],",");
		List<Float> loadlist = new ArrayList<Float>();
		while (leftDistanceTokenizer.hasMoreTokens())
		{
			loadlist.add(Float.valueOf(leftDistanceTokenizer.nextToken()));
		}

		holder.loads.setText(loadlist.size()+" Loads");
	}
}
