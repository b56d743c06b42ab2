/*
 * Shows the search history as a sectioned list: each PairStringArray holds a section title in
 * first and its WordDeletable rows in second. A flat position is found by walking the sections in
 * order and adding up their sizes, so getCount, getItem, getSectionForPosition and
 * getPositionForSection all use the same offset arithmetic. The list is the shared
 * HistoriqueSupport.all_historique object and can be replaced with setListe_mot. A deleting flag
 * makes rows show a checkbox instead of an arrow, and each checkbox toggles its word's deletable
 * flag.
 */
package com.cyvolix.dixel.decouverte.historique;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvolix.androdiaglibs.myWidget.myHeaderListView.MyHeaderListAdapter;
import com.cyvolix.androdiaglibs.util.DiagLog;
import com.cyvolix.dixel.classes_support.Mot;
import com.cyvolix.dixel.classes_support.PairStringArray;
import com.cyvolix.dixel.classes_support.WordDeletable;
import com.cyvolix.dixel.statics.HistoriqueSupport;

import ean9782321006534.com.lerobertmobile.R;

import java.util.ArrayList;

public class HistoriqueAdapter extends MyHeaderListAdapter {

	public static final String HISTO_NAME = "MyHistoFile";

	private ArrayList<PairStringArray> liste_mot; // attention chaque cell est partitionee qui faut prendre en compte.
	private Context ctx;
	/**
	 * Read each time a row is bound, so the list must be redrawn before a change shows.
	 */
	private boolean isDeleting = false;

	private class ViewHolder {
		TextView tvMot;
		CheckBox cbSupp;
		ImageView imgArrow;
	}

	public HistoriqueAdapter (Context ctx) {
		this.ctx = ctx;
		// This is the same list object as the shared history, so changes made there show up on the
		// next lookup.
		liste_mot = HistoriqueSupport.all_historique;
	}

	@Override
	public int getCount() {
		// Recomputed on every call from the section sizes: with sections of 3 and 2 words, it
		// returns 5.
		int total = 0;
		for (PairStringArray als : liste_mot) {
			total += als.second.size();
		}
		return total;
	}

	
	@Override
	public WordDeletable getItem(int position) {
		WordDeletable res = null;
		int c = 0;

		// c is the flat index of each section's first row. With sizes 3 and 2, position 4 is not
		// in [0,3); c then becomes 3, 4 falls in [3,5), and the result is second.get(1). A
		// position outside every section returns null.
		for ( int i = 0; i < liste_mot.size(); i++ ) {
			if ( position >= c && position < (liste_mot.get(i).second.size() + c) ) {
				res = liste_mot.get(i).second.get(position - c );
				break;
			}
			c += liste_mot.get(i).second.size();
		}
		return res;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	protected void onNextPageRequested(int page) {
	}
	
 
    @Override
    protected void bindSectionHeader(View view, int position, boolean displaySectionHeader) {
        if (displaySectionHeader) {
            TextView lSectionTitle = (TextView)view.findViewById(R.id.list_header);
            lSectionTitle.setVisibility(View.VISIBLE);
            lSectionTitle.setText(getSections()[getSectionForPosition(position)]);
        } else {
			view.findViewById(R.id.list_header).setVisibility(View.GONE);
        }
    }

	@Override
	public View getAmazingView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		final WordDeletable wd = getItem(position);
		if ( convertView == null ) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(ctx).inflate(R.layout.decouverte_recherche_list_item_layout, null);
			holder.tvMot = (TextView) convertView.findViewById(R.id.tx_mot);
			holder.cbSupp = (CheckBox) convertView.findViewById(R.id.checkBoxSupp);
			holder.imgArrow = (ImageView) convertView.findViewById(R.id.imageView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// State is set again from the item on every bind because convertView may have shown
		// another word.
		holder.cbSupp.setChecked(wd.isDeletable());
		holder.cbSupp.setOnCheckedChangeListener(null);

		final ViewHolder holder1 = holder;
		// A click, not a check change, drives the toggle: it flips the flag of this bind's item wd
		// and then sets the box from that flag.
		holder.cbSupp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				DiagLog.e(wd.getWord().getCanon());
				wd.setDeletable(!wd.isDeletable());
				holder1.cbSupp.setChecked(wd.isDeletable());
				holder1.cbSupp.invalidate();
			}
		});

		// Outside deleting mode the checkbox is INVISIBLE, so it keeps its space.
		if ( isDeleting ) {
			holder.cbSupp.setVisibility(View.VISIBLE);
			holder.imgArrow.setVisibility(View.GONE);
		} else {
			holder.cbSupp.setVisibility(View.INVISIBLE);
			holder.imgArrow.setVisibility(View.VISIBLE);
		}
		Mot word = wd.getWord();

		// A canon containing the cueillette string is drawn grey, italic and 14sp, and any other
		// canon black, bold and 16sp. Both branches set every style, so a recycled row is fully
		// reset.
		if ( word.getCanon().contains(ctx.getResources().getString(R.string.cueillette)) ) {
			holder.tvMot.setTextColor(Color.GRAY);
			holder.tvMot.setTextSize(14);
			holder.tvMot.setTypeface(null, Typeface.ITALIC);
		} else {
			holder.tvMot.setTextColor(Color.BLACK);
			holder.tvMot.setTypeface(null, Typeface.BOLD);
			holder.tvMot.setTextSize(16);
		}
		holder.tvMot.setText(word.getCanon());
		return  convertView;
	}


	@Override
	public void configurePinnedHeader(View header, int position, int alpha) {
        TextView lSectionHeader = (TextView)header;
        lSectionHeader.setText(getSections()[getSectionForPosition(position)]);
	}

	@Override
	public int getPositionForSection(int section) {
		// Section is first clamped to 0..getCount()-1. The result is the sum of the sizes of the
		// earlier sections: if the first section has 3 words, section 1 gives 3. An index past
		// every section gives 0.
		if (section < 0) section = 0;
		if (section >= getCount()) {
			section = getCount() - 1;
		}
		int sommeList = 0;
		for ( int i = 0; i < liste_mot.size(); i++ ) {
			if ( section == i )
				return sommeList;
			else {
				sommeList += liste_mot.get(i).second.size();
			}
		}
		return 0;
	}

	@Override
	public int getSectionForPosition(int position) {

		// Uses the same running offset as getItem and returns -1 when position lies past the last
		// row.
		int sommeList = 0;
		for ( int i = 0; i < liste_mot.size(); i++ ) {

			if ( position >= sommeList && position < (liste_mot.get(i).second.size() + sommeList) ) {
				return i;
			}
			sommeList += liste_mot.get(i).second.size();

		}
		return -1;
	}

	@Override
	public String[] getSections() {
		String lChars[] = new String[liste_mot.size()];
		for (int i = 0; i < liste_mot.size(); ++i) {
			lChars[i] = liste_mot.get(i).first;
		}
		return lChars;
	}

	public ArrayList<WordDeletable> getArrayListForSection(int section) {
		// Returns the section's own list, so changes made to it change the adapter's data.
		return liste_mot.get(section).second;
	}

	public ArrayList<PairStringArray> getListe_mot() {
		return liste_mot;
	}

	public void setListe_mot(ArrayList<PairStringArray> liste_mot) {
		this.liste_mot = liste_mot;
	}

	public boolean isDeleting() {
		return isDeleting;
	}

	public void setDeleting(boolean isDeleting) {
		this.isDeleting = isDeleting;
	}

}
