/*
 * Base ListView adapter that also acts as a SectionIndexer, leaving the section lookup and the
 * header rendering to subclasses.
 */
package com.cyvolix.androdiaglibs.myWidget.SideBarList;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;

/**
 * 带分组索引(SectionIndexer)的ListView Adapter基类<br>
 */
public abstract class ListSideBarAdapter extends BaseAdapter implements SectionIndexer {

    protected Context context;

    public ListSideBarAdapter(Context _context) {
        context = _context;
    }

    protected abstract void bindSectionHeader(View view, int position, boolean displaySectionHeader);

    protected abstract void setSection(LinearLayout header, String label);

    /**
     * The three SectionIndexer methods stay abstract, so every subclass must map between section
     * indices and row positions itself.
     */
    @Override
    public abstract Object[] getSections();

    @Override
    public abstract int getPositionForSection(int section);

    @Override
    public abstract int getSectionForPosition(int position);

}
