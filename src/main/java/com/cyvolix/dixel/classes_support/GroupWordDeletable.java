/*
 * A list group whose folder status is fixed at construction. A group is a folder only when its
 * trimmed name is non-empty and it holds no solo item; only non-folder groups can be dragged and
 * dropped.
 */
package com.cyvolix.dixel.classes_support;

import com.cyvolix.androdiaglibs.myWidget.DragSortExpandableList.ExpandableGroup;

import java.util.ArrayList;

public class GroupWordDeletable extends ExpandableGroup<WordDeletable>{

    private boolean isFolder;

    public GroupWordDeletable(String name, ArrayList<WordDeletable> items) {
        super(name, items);
        init();
    }
    public GroupWordDeletable(String name, WordDeletable wd) {
        super(name, wd);
        init();
    }
    private void init() {
        isFolder = computeIsFolder();
    }
    private boolean computeIsFolder() {
        // For example, a blank name or a group built from one WordDeletable gives false.
        return !(getGroupName().trim().equals("") || getSoloItem() != null);
    }
    public boolean isFolder() {return isFolder;}
    @Override
    public boolean isCanDragAndDrop() {
        return !isFolder();
    }

    @Override
    public String toString() {
        return getGroupName() + " " + (getSoloItem() != null ? getSoloItem().toString() : "");
    }
}
