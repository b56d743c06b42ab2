package com.cyvolix.androdiaglibs.myWidget.DragSortExpandableList;

import android.content.Context;
import android.widget.BaseExpandableListAdapter;

/**
 * Adapter for DragSortExpandableListView that is also its remove and drop listener, so drag
 * results arrive at the data owner directly.
 */
public abstract class ExpandableAdapter<E>  extends BaseExpandableListAdapter
        implements DragSortExpandableListView.RemoveListener,
        DragSortExpandableListView.DropListener {

    protected Context ctx;

    public ExpandableAdapter (Context context) {
        super();
        ctx = context;
    }

    abstract public Object getObjectAt (int position);

    abstract public int getCountAll ();

    abstract public ExpandableGroup<E> getGroupOf(E item);

    /**
     * Returns the current index of this item in the group list.
     *
     * @param item The item to check.
     * @return The index of this item in the group.
     */
    abstract public int getIndexInGroupOf(E item);

    abstract public int getIndexOfGroup(ExpandableGroup<E> item);
}
