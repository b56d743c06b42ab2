/*
 * Hosts the history list in a MyHeaderListView with a pinned section header and a
 * HistoriqueAdapter, and passes taps to the hosting activity. onAttach must run before any tap,
 * because it stores the activity as the HistoFragListener that the click handler calls. Tapping an
 * ordinary word sends just that word, and tapping a cueillette entry sends the words of its
 * section.
 */
package com.cyvolix.dixel.decouverte.historique;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.cyvolix.androdiaglibs.myWidget.myHeaderListView.MyHeaderListAdapter;
import com.cyvolix.androdiaglibs.myWidget.myHeaderListView.MyHeaderListView;
import com.cyvolix.dixel.classes_support.Mot;
import com.cyvolix.dixel.classes_support.WordDeletable;
import com.cyvolix.dixel.decouverte.MainDecouverteActivity;

import ean9782321006534.com.lerobertmobile.R;

import java.util.ArrayList;

public class HistoriqueFragment extends Fragment {


	private MyHeaderListView frag_List;
	private MyHeaderListAdapter adapter;
	public HistoFragListener mCallBack;

	public interface HistoFragListener {

		void onClickHistorique(ArrayList<Mot> list_mot);
	}

	/**
	 * The number is stored in the arguments under the key id.
	 */
	public static HistoriqueFragment newInstance(int num) {
		HistoriqueFragment hf = new HistoriqueFragment();

		Bundle args = new Bundle();
		args.putInt("id", num);
		hf.setArguments(args);

		return hf;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.decouverte_historique_fragment,
				null, false);

		frag_List = (MyHeaderListView) v.findViewById(android.R.id.list);
		frag_List.setPinnedHeaderView(LayoutInflater.from(getActivity().getBaseContext())
				.inflate(R.layout.decouverte_recherche_list_item_header_layout, frag_List, false));

		// The adapter reads the shared history list itself, so no data is passed here.
		adapter = new HistoriqueAdapter(getActivity());
		frag_List.setHeaderOn(true);

		frag_List.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		((MainDecouverteActivity) getActivity()).histoFragment.registerForContextMenu(frag_List);

		frag_List.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				ArrayList<Mot> als = new ArrayList<>();
				WordDeletable wd = (WordDeletable) adapter.getItem(position);
				// An exact match on the cueillette string turns the section's list into words with
				// WordDeletable.revert and drops its first entry before sending.
				if (wd.getWord().getCanon().equals(getResources().getString(R.string.cueillette)))
				{
					als = WordDeletable.revert(getActivity(), ((HistoriqueAdapter) adapter).getArrayListForSection(adapter.getSectionForPosition(position)));
					als.remove(0);
				} else {
					als.add(wd.getWord());
				}
				mCallBack.onClickHistorique(als);
			}
		});
		 
		return v;
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	
		try {
			// A host activity without HistoFragListener fails here at attach time with a message
			// naming it.
			mCallBack = (HistoFragListener) activity;
			 
		} catch (ClassCastException e) {
			throw new ClassCastException( activity.toString()	+ " must implement HistoFragListener");
		}
	}
 
	protected void invalidateAllListViewChild() {
		// Only redraws the visible children and the list; rows are not bound again through
		// getAmazingView.
		for (int i = 0; i < frag_List.getChildCount(); ++i) {
			 frag_List.getChildAt(i).postInvalidate();
		}
		frag_List.invalidate();
	}


	public MyHeaderListView getMyListeView () {
		return frag_List;
	}


	public MyHeaderListAdapter getMyListAdapter () {
		return adapter;
	}
}
