/*
 * Feeds a list with an A–Z side bar: each row shows a word's canonical form, and the first row of
 * each letter also shows a letter header. A word's section is the first character of its canonical
 * form in upper case, matched against a fixed 26-letter table. getView compares
 * getSectionForPosition with getPositionForSection to decide whether a row opens a new section,
 * and bindSectionHeader shows or hides the header to match.
 */
package com.cyvolix.dixel.dictionnaire;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvolix.androdiaglibs.myWidget.SideBarList.ListSideBarAdapter;
import com.cyvolix.dixel.classes_support.Mot;

import ean9782321006534.com.lerobertmobile.R;

import java.util.ArrayList;

public class DicoListIndexeurAdapteur extends ListSideBarAdapter {
	
	private ArrayList<Mot> liste_mot;
	
	public DicoListIndexeurAdapteur(Context ctx, ArrayList<Mot> arr) {
		super(ctx);
		liste_mot=arr;
	}

	@Override
	public int getCount() {
		return liste_mot.size();
	}

	@Override
	public Mot getItem(int position) {
		return liste_mot.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row has id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;

		if (convertView == null){
			holder = new ViewHolder();
			
			convertView = LayoutInflater.from(context).inflate(R.layout.dico_sidebar_list_layout, null);

			holder.tx_mot= (TextView)convertView.findViewById(R.id.tx_mot);
			holder.tx_nature= (TextView) convertView.findViewById(R.id.tx_nature);
			holder.section= (LinearLayout) convertView.findViewById(R.id.section);
			holder.img = (ImageView) convertView.findViewById(R.id.img_arrow_sidebar);


			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
	

		Mot label = liste_mot.get(position);
		
		// Both colours are set because recycled rows may keep the previous one.
		if (Character.isUpperCase(label.getCanon().codePointAt(0)))
			holder.tx_mot.setTextColor(Color.rgb(170, 0, 0));
		else 
			holder.tx_mot.setTextColor(Color.BLACK);
		
		holder.tx_mot.setText(label.getCanon());
		// The nature text is cleared and the arrow hidden on every row, recycled or not.
		holder.tx_nature.setText("");
		holder.img.setVisibility(View.INVISIBLE);
		
		// Set the section and visibility
		boolean isNewSection;
		
		// Example: for "abc", "ami", "bac", position 1 is in section 0 whose first row is 0, so no
		// header; position 2 is in section 1 whose first row is 2, so it gets a header.
		int section = getSectionForPosition(position);
		int pos = getPositionForSection(section);
		
		if (pos==position)
			isNewSection=true;
		else 
			isNewSection=false;
		
		this.bindSectionHeader(holder.section, position, isNewSection );


		return convertView;
	}

	
	private class ViewHolder {
		public TextView tx_mot;
		public TextView tx_nature;
		public LinearLayout section;
		public ImageView img;
	}

	
	@Override
	protected void bindSectionHeader(View section, int position,
			boolean displaySectionHeaders) {

		if (displaySectionHeaders) {
			// Display the section name
			setSection((LinearLayout) section, getSections()[getSectionForPosition(position)]);
		} else {
			// GONE removes the header's space, not just its content.
			section.setVisibility(View.GONE);

		}


	}

	@Override
	protected void setSection(LinearLayout header, String label) {
		// Display the custom header and set the label

		header.setVisibility(View.VISIBLE);
		TextView text = (TextView) header.findViewById(R.id.tx_section);

		header.setBackgroundColor(0xFFAABBCC);
		text.setTextColor(Color.WHITE);
		// Only the first character is shown, in upper case.
		text.setText(label.substring(0,1).toUpperCase());

		text.setTextSize(20);
		text.setPadding(5, 0, 0, 0);
		text.setGravity(Gravity.CENTER_VERTICAL);
	}




	@Override
	public int getPositionForSection(int section) {
		// Returns -1 if no item starts with the section letter

		int posReturn =-1;	

		// Scans the list in order on every call and stops at the first word whose upper-cased
		// first character equals the letter. Section 35 returns 0 without scanning.
		if (section!=35) {    

			for (int i = 0; i < liste_mot.size(); i++) {
				String l = liste_mot.get(i).getCanon();
				String firstChar="" + l.toUpperCase().charAt(0);

				if (firstChar.equals(getSections()[section])) {
					posReturn=i;	
					break;
				}
			}
		} else {
			posReturn=0;
		}

		return posReturn;
	}


	/**
	 * Any first character whose upper case is not in A–Z falls back to section 0, "A". For
	 * example, "école" gives "É", which has no match.
	 */
	@Override
	public int getSectionForPosition(int position) {
		// Return the section (for simpleness, I take the first character of the name
		// as the section), or the first section if none matches

		String firstChar="" + liste_mot.get(position).getCanon().charAt(0);
				
		for (int i=0; i<getSections().length;i++){
			if (firstChar.toUpperCase().equals(getSections()[i])) {
				return i;
			}

		}
		return 0;
	}


	@Override
	public String[] getSections() {
		// A new array is built on every call. Its index is the section number used above.
		String[] sections = new String[26];
		
		sections[0]="A"; sections[1]="B"; sections[2]="C";
		sections[3]="D"; sections[4]="E"; sections[5]="F";
		sections[6]="G"; sections[7]="H"; sections[8]="I"; 
		sections[9]="J"; sections[10]="K"; sections[11]="L"; 
		sections[12]="M"; sections[13]="N"; sections[14]="O";
		sections[15]="P"; sections[16]="Q"; sections[17]="R"; 
		sections[18]="S"; sections[19]="T"; sections[20]="U"; 
		sections[21]="V"; sections[22]="W"; sections[23]="X";
		sections[24]="Y"; sections[25]="Z";
			  
		return sections;
	}




}
