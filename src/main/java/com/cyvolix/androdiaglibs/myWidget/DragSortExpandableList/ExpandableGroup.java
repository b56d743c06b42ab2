package com.cyvolix.androdiaglibs.myWidget.DragSortExpandableList;

import java.util.ArrayList;

/**
 *
 * An item of an expandable list.
 *
 * If it is built from a single item, it is considered as not having a group
 * and CANNOT show a group.
 * Therefore it can't be collapsed nor expanded. <br>
 * If it is built from a list of items, then it's considered as having a group.
 * In this case, the group can be displayed and will contain all these childs.
 * Therefore, it can also be collapsed and expanded.
 *
 */
public class ExpandableGroup<E> {
    private String groupName;
    private ArrayList<E> liste_items;
    private E soloItem;
    /**
     * Starts true and nothing in this class changes it.
     */
    private boolean canDragAndDrop = true;

    /** 创建只含有一个item(没有分组)的ExpandableGroup
     * @param name group的名字
     * @param item 该item的值
     */
    public ExpandableGroup(String name, E item) {
        groupName = name;
        // Solo groups still get an empty list, so getListe_items never returns null for them.
        liste_items = new ArrayList<>();
        soloItem = item;
    }

    /**创建包含一组item(拥有分组)的ExpandableGroup
     * @param name group的名字
     * @param items item的list集合
     */
    public ExpandableGroup(String name, ArrayList<E> items) {
        groupName = name;
        // The caller's list is stored by reference, so later changes to it show up in this group.
        liste_items = items;
        soloItem = null;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public ArrayList<E> getListe_items() {
        return liste_items;
    }

    public void setListe_items(ArrayList<E> liste_items) {
        this.liste_items = liste_items;
    }

    /**
     * Shows as a group exactly when there is no solo item, so passing null to the single-item
     * constructor yields a group with an empty list.
     */
    public boolean isShowAsGroup() {
        return getSoloItem() == null;
    }

    public E getSoloItem() {
        return soloItem;
    }

    public boolean isCanDragAndDrop() {
        return canDragAndDrop;
    }
}
