/*
 * Shows a scrollable list of words passed in through the fragment arguments, each row giving the
 * word's canonical form and its nature label. Row taps and the history button are forwarded to the
 * host activity through ListCatchWordFragListener, which onAttach binds before the view is built.
 * The "world" argument picks the styling: for DixelApplication.JEUX the history button is hidden
 * and the header and footer get the game gradient and colours.
 */
package com.cyvolix.dixel.decouverte.catch_word;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvolix.dixel.application.DixelApplication;
import com.cyvolix.dixel.classes_support.Mot;

import ean9782321006534.com.lerobertmobile.R;

import java.util.ArrayList;

/**
 * Fragment which would contain the list of Catch a Word
 * <br/><br/>
 * Must implement the inteface in order to catch event on list container items click
 */
public class ListCatchWordFragment extends Fragment { 

	/**
	 * Overwritten in onCreateView from the "world" argument, which itself falls back to DECOUVERTE
	 * when absent.
	 */
	private int world = DixelApplication.DECOUVERTE; // Default world

	private ListView catch_list;
	
	/**
	 * Read again from the arguments on each onCreateView; the adapter and the item click handler
	 * both index into this same list, so row positions map directly to Mot entries.
	 */
	private ArrayList<Mot> liste_mot;
	
	// LISTENER
	public interface ListCatchWordFragListener{
		/**
		 * Receives the Mot at the tapped row's position.
		 */
		public void onListItemClick(Mot mot);
		public void onHistoClick();
	}
	
	/**
	 * Bound in onAttach; the click handlers call it without a check, so they rely on the fragment
	 * being attached to a listening activity.
	 */
	private ListCatchWordFragListener mCallBack; // Listener
	
	/**
	 * The keys "world" and "CatchWordList" must match those read back in onCreateView.
	 */
	public static ListCatchWordFragment newInstance(ArrayList<Mot> liste, int worldNum) { 
        ListCatchWordFragment lcwf = new ListCatchWordFragment();
        Bundle args = new Bundle();
        args.putInt("world", worldNum);
        args.putParcelableArrayList("CatchWordList", liste);
        lcwf.setArguments(args);
        return lcwf;
    } 

        @Override 
        public View onCreateView(LayoutInflater inflater, ViewGroup 
container, Bundle savedInstanceState) { 
           View v = inflater.inflate(R.layout.decouverte_catch_liste, null);
           
           liste_mot = getArguments().getParcelableArrayList("CatchWordList");
           
           catch_list = (ListView) v.findViewById(R.id.list_catch);
           catch_list.setAdapter(new BaseAdapter() {

	        	// Ids are just positions, since the list has no stable ids of its own.
	        	@Override
	        	public long getItemId(int position) {
	        		return position;
	        	}

				@Override
				public Mot getItem(int position) {
					return liste_mot.get(position);
				}

				@Override
				public int getCount() {
					return liste_mot.size();
				}

				@Override
				public View getView(final int position, View convertView,
						ViewGroup parent) {
					ViewHolder holder;
					// Rows are recycled: a fresh row is inflated and its views cached in a
					// ViewHolder tag only when no old view is offered; otherwise the cached holder
					// is reused.
					if (convertView == null) {
						holder = new ViewHolder();
						convertView = LayoutInflater.from(getActivity()).inflate(R.layout.dico_sidebar_list_layout, null);
						holder.tx_mot   = (TextView)convertView.findViewById(R.id.tx_mot);
						holder.section  = (LinearLayout)convertView.findViewById(R.id.section);
						holder.tx_nature = (TextView)convertView.findViewById(R.id.tx_nature);
						convertView.setTag(holder);
					} else {
						holder = (ViewHolder) convertView.getTag();
					}
	
					// What to do for each line
					holder.section.setVisibility(View.GONE);
	
					holder.tx_mot.setText(liste_mot.get(position).getCanon());
					holder.tx_nature.setText(liste_mot.get(position).getLabelNature());
					
					return convertView;
				}

				class ViewHolder {
					public LinearLayout section;
					public TextView tx_mot;
					public TextView tx_nature;
				}
			});
	           
           // Tap position indexes the same list the adapter shows, so the listener receives the
           // displayed word.
           catch_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					mCallBack.onListItemClick(liste_mot.get(position));
				}
			});
           
           ImageButton btn_histo = (ImageButton) v.findViewById(R.id.btn_histo);
           btn_histo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mCallBack.onHistoClick();
				}
			});

           // Teen world: hide the history button and change the backgrounds
           world = getArguments().getInt("world", DixelApplication.DECOUVERTE);
           // Only the JEUX world changes the layout; any other value keeps the default look with
           // the history button visible.
           if(world == DixelApplication.JEUX){
        	   btn_histo.setVisibility(View.GONE);
        	   View histoTop = v.findViewById(R.id.histoTop);
        	   histoTop.setBackgroundResource(R.drawable.jeux_gradient);
        	   View histoBot = v.findViewById(R.id.histo_bot);
        	   histoBot.setBackgroundResource(R.drawable.jeux_gradient);
        	   
        	   View topLayout = v.findViewById(R.id.RelativeLayout1);
        	   // Opaque fixed green for the top layout in the game world.
        	   topLayout.setBackgroundColor(Color.argb(255, 164,203,14));
        	   View topMid = v.findViewById(R.id.histoMid);
        	   Resources res = getResources();
        	   topMid.setBackgroundColor(res.getColor(android.R.color.white));
           }
           
           return v; 
      } 
    
    /**
     * ============LISTENER===============================================
     */
    /** When this fragment has been attached to the container activity
     *  Implements the ListCatchWordFragListener
     * */
    @Override 
	public void onAttach(Activity activity) {
		super.onAttach(activity);
    	try {
    		// A host activity that does not implement the listener fails immediately with a
    		// ClassCastException naming the activity, rather than later at the first click.
    		mCallBack = (ListCatchWordFragListener) activity;            
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement ListCatchWordFragListener");
        }
	}
}
