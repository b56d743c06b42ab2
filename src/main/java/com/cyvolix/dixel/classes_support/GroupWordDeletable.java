package com.cyvolix.dixel.classes_support;

import com.cyvolix.androdiaglibs.myWidget.DragSortExpandableList.ExpandableGroup;

import java.util.ArrayList;

/**
 * A group counts as a folder only when it has a non-blank name and no solo item. Folders cannot be
 * dragged.
 */
public class GroupWordDeletable extends ExpandableGroup<WordDeletable>{

    private boolean isFolder;

    public GroupWordDeletable(String s, ArrayList<WordDeletable> items) {
        super(s, items);
        init();
    }
    public GroupWordDeletable(String s, WordDeletable wd) {
        super(s, wd);
        init();
    }
    private void init() {
        // Computed once at construction; later changes to the name or solo item are not reflected.
        isFolder = setIsFolder();
    }
    private boolean setIsFolder() {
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
