/*
 * Shows one of two shared word lists from HistoriqueSupport in a drag-sortable expandable list,
 * chosen by the id that newInstance puts in the arguments (1 marque, 2 pepite). Taps on a single
 * word or an item are sent to the host activity as a one-word list through PepiteFragListener,
 * which onAttach requires, and taps on a folder toggle it. Drags become a remove followed by an
 * insert on PepiteAdapter, after which all groups are expanded.
 */
package com.cyvolix.dixel.decouverte.historique;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.cyvolix.androdiaglibs.myWidget.DragSortExpandableList.DragSortExpandableListView;
import com.cyvolix.dixel.classes_support.Mot;
import com.cyvolix.dixel.decouverte.MainDecouverteActivity;
import com.cyvolix.dixel.statics.HistoriqueSupport;

import ean9782321006534.com.lerobertmobile.R;

import java.util.ArrayList;

public class PepiteFragment extends Fragment {

	private int id;
	private PepiteAdapter adapter;
    /**
     * Implemented by the host activity; onAttach casts the activity to it and throws when the cast
     * fails.
     */
    public interface PepiteFragListener {
        public void onPepiteClick(ArrayList<Mot> listeSelected);
    }
    private PepiteFragListener mCallBack;
    private DragSortExpandableListView frag_List;
	
	public static PepiteFragment newInstance(int num) {
		PepiteFragment hf = new PepiteFragment();
		Bundle args = new Bundle();
        args.putInt("id", num);
        hf.setArguments(args);
        return hf;
    }
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.decouverte_pepite_fragment, null, false);
		frag_List = (DragSortExpandableListView) v.findViewById(android.R.id.list);
		
		// Defaults to 1, the marque list, when the argument is absent.
		id = getArguments().getInt("id", 1);
		
		switch ( id ) {
    	case 1:
    		adapter = new PepiteAdapter(getActivity(), HistoriqueSupport.marque);
    		break;
    	case 2:
    		adapter = new PepiteAdapter(getActivity(), HistoriqueSupport.pepite);
    		break;        		
    	default:
    		break;
    	}
		
		
		frag_List.setAdapter(adapter);
		adapter.notifyDataSetChanged();

		((MainDecouverteActivity) getActivity()).histoFragment.registerForContextMenu(frag_List);
		// The adapter draws its own open or closed icon in each header, so the list's default
		// indicator is removed.
		frag_List.setGroupIndicator(null);	
			
		// Blocking descendant focus, together with the adapter making the checkbox and handle
		// unfocusable, lets row taps reach the click listeners below.
		frag_List.setDescendantFocusability(ExpandableListView.FOCUS_BLOCK_DESCENDANTS);
		frag_List.setFocusableInTouchMode(true);	

		
		frag_List.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,
					long id) {
				// Returning true consumes the click, replacing the default expand: a non-folder
				// group sends its solo word, while a folder toggles, since collapseGroup returns
				// false when the group was already collapsed and expandGroup then opens it.
				if ( !adapter.getGroup(groupPosition).isFolder() ) {
					ArrayList<Mot> als = new ArrayList<Mot>();
					als.add(adapter.getGroup(groupPosition).getSoloItem().getWord());
					mCallBack.onPepiteClick(als);
				}
				else {
					if (!frag_List.collapseGroup(groupPosition))
						frag_List.expandGroup(groupPosition);
				}
				return true;
			}
		});
		
		
		frag_List.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {		
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				
				// In delete mode a tap on an item opens nothing.
				if (!adapter.isDeleting()) {
					ArrayList<Mot> als = new ArrayList<Mot>();
					als.add(adapter.getChild(groupPosition, childPosition).getWord());
					mCallBack.onPepiteClick(als);
				}
				
				return true;
			}
		});
		
		frag_List.setDropListener(new DragSortExpandableListView.DropListener() {
	        @Override
	        public void drop(int from, int to) {
	            // A drop in place is skipped. The item is read before remove because removing
	            // shifts later positions; insert then reads to against the list without the moved
	            // row.
	            if(from != to){
	                Object item = adapter.getObjectAt(from);
	                adapter.remove(from);
	                adapter.insert(item, to);
	                // Expanding every group makes the shown rows line up with the adapter's flat
	                // positions, which count every item whether or not its group is open.
	                expandAllGroup();
	                frag_List.invalidate();

	            }
	        }
	    });
		
		frag_List.setRemoveListener(new DragSortExpandableListView.RemoveListener() { // Listener de Remove
            @Override
            public void remove(int which) {
                // A remove gesture uses the same flat position as drops.
                adapter.remove(which);
            }
	    });
		
		return v;
	}

	
	
    @Override
    public void onStart() {
        super.onStart();
        frag_List.requestLayout();
    }
    
    
	@Override 
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Make sure that container activity implement the callback
        try {
        	mCallBack = (PepiteFragListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement PepiteFragListener");
        }
    }
	
	
	
	/**
	 * Called after each drop so every item row is visible.
	 */
	protected void expandAllGroup() {
		for (int i = 0; i < adapter.getGroupCount(); i++) {
			frag_List.expandGroup(i);
		}
	}
    
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		switch (requestCode) {
		
		// Request code 1 redraws the rows from the shared list; other codes are ignored.
		case 1:
			adapter.notifyDataSetChanged();
		}
	}
	
	
	
	public PepiteAdapter getAdapter() {
		return adapter;
	}
	
	public DragSortExpandableListView getListView() {
		return frag_List;
	}
}
