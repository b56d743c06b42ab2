package com.cyvolix.androdiaglibs.myWidget.myHeaderListView;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;

/**
 * Adapter of a MyHeaderListView: rows come from getAmazingView, and each row is told whether it
 * opens its section, so that it can show the section title above itself.
 */
public abstract class MyHeaderListAdapter extends BaseAdapter implements SectionIndexer {

	protected abstract void onNextPageRequested(int page);

	/** displaySectionHeader is true for the first row of a section. */
	protected abstract void bindSectionHeader(View view, int position, boolean displaySectionHeader);

	public abstract View getAmazingView(int position, View convertView, ViewGroup parent);

	/** Sets the pinned header for the section of position; alpha goes from 0 to 255. */
	public abstract void configurePinnedHeader(View header, int position, int alpha);

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = getAmazingView(position, convertView, parent);
		bindSectionHeader(v, position, getPositionForSection(getSectionForPosition(position)) == position);
		return v;
	}
}
