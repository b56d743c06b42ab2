/*
 * Adapter that shows at most the first 15 words of a list, each as a small bold label, and slides
 * the last shown row into place. Callers pass the start offset through notifyDataSetChanged(x, y),
 * which stores it before the normal refresh, so the next bind of the final row animates from that
 * point.
 */
package com.cyvolix.dixel.decouverte.catch_word;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvolix.dixel.classes_support.Mot;

import ean9782321006534.com.lerobertmobile.R;

import java.util.ArrayList;

public class CatchWordAdapter extends BaseAdapter {

	private ArrayList<Mot> listeMotCatch;
	private LayoutInflater inflater;

	private float x=0,y=0;
	
	private class ViewHolder {
		TextView tvWord;
	}

	public CatchWordAdapter(Context context, ArrayList<Mot> liste_mot) {
		inflater = LayoutInflater.from(context);
		listeMotCatch = liste_mot;
	}
	
	
	@Override
	public int getCount() {
		// Caps the rows at 15: a 20-word list shows only items 0 to 14.
		return listeMotCatch.size() < 15 ? listeMotCatch.size() : 15;
	}

	@Override
	public Mot getItem(int position) {
		return listeMotCatch.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Rows are recycled through the ViewHolder tag, so the text, size and style are reapplied
		// on every bind.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.decouverte_selected_list_items,
					null);
			holder.tvWord = (TextView) convertView.findViewById(R.id.selectedItem);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tvWord.setText(listeMotCatch.get(position).getCanon());
		holder.tvWord.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
		holder.tvWord.setTypeface(null, Typeface.BOLD);

		// Only the last row animates. It moves from the offset (x, y) back to its own position
		// over 2.5 seconds, and with both offsets at 0 it stays still.
		if (position == getCount() - 1){
			TranslateAnimation ta = new TranslateAnimation(x, 0, y, 0);
			ta.setDuration(2500);
			convertView.startAnimation(ta);

		}
		return convertView;
	}
	
	public void notifyDataSetChanged(float x, float y){
		this.x = x;
		this.y = y;
		super.notifyDataSetChanged();
	}


}
