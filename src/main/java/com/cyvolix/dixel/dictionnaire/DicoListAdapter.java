/*
 * Fills a ListView with one row per Mot, showing its label, its nature and a drawable from
 * getDrawableId. Rows are recycled through a ViewHolder kept in each view's tag.
 */
package com.cyvolix.dixel.dictionnaire;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvolix.dixel.classes_support.Mot;

import ean9782321006534.com.lerobertmobile.R;

import java.util.ArrayList;

public class DicoListAdapter extends BaseAdapter{

	private LayoutInflater infalter;
	private ArrayList<Mot> liste_mot;


	public DicoListAdapter(Context context, ArrayList<Mot> liste) {
		infalter=LayoutInflater.from(context);
		// The caller's list is kept by reference, not copied, so later changes show after
		// notifyDataSetChanged.
		liste_mot=liste;
	}


	public int getCount() {
		return liste_mot.size();
	}

	public Mot getItem(int position) {
		return liste_mot.get(position);
	}

	public long getItemId(int position) {
		// The position doubles as the item id.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// Views are looked up only when a row is first inflated. Recycled rows reuse the cached
		// holder.
		if (convertView==null){
			holder=new ViewHolder();
			convertView=infalter.inflate(R.layout.dico_list_items_layout, null);

			holder.tx_mot= (TextView) convertView.findViewById(R.id.tx_mot);
			holder.tx_nature= (TextView) convertView.findViewById(R.id.tx_nature);
			holder.img_pert=(ImageView) convertView.findViewById(R.id.img_pertinence);

			convertView.setTag(holder);

		}else {
			holder=(ViewHolder)convertView.getTag();
		}

		//ajout du motcroise ou word
		Mot mot =getItem(position);
	
		holder.tx_mot.setText(mot.getLabelCanon());
		holder.tx_nature.setText(mot.getLabelNature()+" ");
		holder.img_pert.setImageResource(mot.getDrawableId());
		holder.img_pert.setVisibility(View.VISIBLE);
		
		// Labels whose first code point is upper case turn dark red; the other branch resets black
		// because a recycled row may still carry red.
		if (Character.isUpperCase(mot.getLabelCanon().codePointAt(0)))
			holder.tx_mot.setTextColor(Color.rgb(170, 0, 0));
		else 
			holder.tx_mot.setTextColor(Color.BLACK);
		
		
		return convertView;

	}


	private class ViewHolder {
		public TextView tx_mot;
		public ImageView img_pert;
		public TextView tx_nature;
	}

}
