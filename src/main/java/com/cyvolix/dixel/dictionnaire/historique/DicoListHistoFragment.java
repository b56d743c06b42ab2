/*
 * Shows one of the static HistoriqueSupport lists through a PepiteAdapter in a drag-sortable
 * expandable list, picking the list from the "id" argument set by newInstance. Taps on words go to
 * the activity through DicoListHistoFragListener unless the adapter is in deleting mode. Drag and
 * drop reorder the adapter's entries. DicoHistoFragment reaches this page through getAdapter and
 * getListView to switch manage mode and to refresh it after editing the shared lists.
 */
package com.cyvolix.dixel.dictionnaire.historique;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.cyvolix.androdiaglibs.myWidget.DragSortExpandableList.DragSortExpandableListView;
import com.cyvolix.androdiaglibs.util.DiagLog;
import com.cyvolix.dixel.classes_support.Mot;
import com.cyvolix.dixel.decouverte.historique.PepiteAdapter;
import com.cyvolix.dixel.statics.HistoriqueSupport;

import ean9782321006534.com.lerobertmobile.R;

public class DicoListHistoFragment extends Fragment {

	private PepiteAdapter adapter;
	private DragSortExpandableListView frag_List;
	private int id;
	private DicoListHistoFragListener mCallBack;

	public static DicoListHistoFragment newInstance(int num) {
		DicoListHistoFragment hf = new DicoListHistoFragment();
		Bundle args = new Bundle();
		args.putInt("id", num);
		hf.setArguments(args);
		return hf;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.decouverte_pepite_fragment, null, false);

		frag_List = (DragSortExpandableListView) v.findViewById(android.R.id.list);
		// A missing argument gives 0, which is DicoHistoFragment.HISTO.
		id = getArguments().getInt("id", 0);
		switch (id) {
		case DicoHistoFragment.HISTO:
			adapter = new PepiteAdapter(getActivity(), HistoriqueSupport.recherche_recentes);
			break;
		case DicoHistoFragment.MOT_MARQUE:
			adapter = new PepiteAdapter(getActivity(), HistoriqueSupport.marque);
			break;
		case DicoHistoFragment.PEPITE:
			adapter = new PepiteAdapter(getActivity(), HistoriqueSupport.pepite);
			break;
		}
		frag_List.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		// Long presses on the list are handled by the activity's context menu callbacks.
		getActivity().registerForContextMenu(frag_List);
		frag_List.setGroupIndicator(null);
		frag_List.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		frag_List.setFocusableInTouchMode(true);

		frag_List.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				DiagLog.e("onGroupClick");
				// A non-folder group opens its single word, while a folder toggles open or closed.
				// While entries are being deleted, tapping a word does not open it, as in onChildClick.
				if (!adapter.getGroup(groupPosition).isFolder()) {
					if (!adapter.isDeleting())
						mCallBack.onItemHistoClick(adapter.getGroup(groupPosition).getSoloItem().getWord());
				} else {
					if (!frag_List.collapseGroup(groupPosition)) {
						frag_List.expandGroup(groupPosition);
					}
				}
				// Returning true consumes the click, so the list's default expand or collapse does
				// not also run on top of the handling above.
				return true;
			}
		});

		frag_List.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				DiagLog.e("onChildClick");
				if (!adapter.isDeleting()) {
					mCallBack.onItemHistoClick(adapter.getChild(groupPosition, childPosition).getWord());
				}
				return true;
			}
		});

		// Nothing happens when an item is dropped on its own position. Otherwise the remove runs
		// before the insert, so `to` applies to the list without the moved item. All groups are
		// then re-expanded so that the moved entries stay visible.
		frag_List.setDropListener(new DragSortExpandableListView.DropListener() {
			@Override
			public void drop(int from, int to) {
				if (from != to) {
					Object item = adapter.getObjectAt(from);
					adapter.remove(from);
					adapter.insert(item, to);
					expandAllGroup();
					frag_List.invalidate();
				}
			}
		});

		frag_List.setRemoveListener(new DragSortExpandableListView.RemoveListener() {
			@Override
			public void remove(int which) {
				adapter.remove(which);
			}
		});

		return v;
	}

	/**
	 * A host activity that does not implement DicoListHistoFragListener fails at attach time
	 * rather than on the first click.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			mCallBack = (DicoListHistoFragListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement DicoListHistoFragListener");
		}
	}

	public interface DicoListHistoFragListener {

		public void onItemHistoClick(Mot word);
	}

	protected void expandAllGroup() {
		for (int i = 0; i < adapter.getGroupCount(); i++) {
			frag_List.expandGroup(i);
		}
	}

	/**
	 * Only request code 1 refreshes the rows; every other result is ignored.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:
			adapter.notifyDataSetChanged();
			break;
		}
	}

	public PepiteAdapter getAdapter() {
		return adapter;
	}

	public DragSortExpandableListView getListView() {
		return frag_List;
	}

}
