/*
 * Backs a drag-sortable expandable list of words kept as groups, where a group is either a folder
 * with a header row and item rows or a single word shown as a plain row. Each group and each of
 * its items takes one row in a flat position space, which getObjectAt walks and getCountAll sizes,
 * and the drag list reports drops and removals in those positions. A move is a remove followed by
 * an insert: remove takes the row out of liste, then insert classifies the gap by its neighbouring
 * rows through whereInListe and puts the moved word either into liste as a new group or into a
 * folder's items. The isDeleting flag switches every word row between delete mode (checkbox and
 * drag handle) and browse mode (arrow).
 */
package com.cyvolix.dixel.decouverte.historique;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvolix.androdiaglibs.myWidget.DragSortExpandableList.ExpandableAdapter;
import com.cyvolix.androdiaglibs.myWidget.DragSortExpandableList.ExpandableGroup;
import com.cyvolix.androdiaglibs.util.DiagLog;
import com.cyvolix.dixel.classes_support.GroupWordDeletable;
import com.cyvolix.dixel.classes_support.Mot;
import com.cyvolix.dixel.classes_support.WordDeletable;

import ean9782321006534.com.lerobertmobile.R;

import java.util.ArrayList;

public class PepiteAdapter extends ExpandableAdapter<WordDeletable>{
	
	/**
	 * Gap kinds returned by whereInListe, named by the rows on each side of the gap: SOLO is a
	 * non-folder group row, FOLDER a group whose isFolder is true, WD an item row of a group, and
	 * BEGIN and END the edges of the list.
	 */
	private static final int BETWEEN_SOLO = 0;
	private static final int BETWEEN_FOLDER = 1;
	private static final int BETWEEN_SOLO_FOLDER = 2;
	private static final int BETWEEN_WD = 3;
	private static final int BETWEEN_FOLDER_WD = 4;
	private static final int BETWEEN_WD_FOLDER = 5;
	private static final int BETWEEN_BEGIN_SOLO = 6;
	private static final int BETWEEN_BEGIN_FOLDER = 7;
	private static final int BETWEEN_SOLO_END = 8;
	private static final int BETWEEN_FOLDER_END = 9;
	private static final int BETWEEN_WD_END = 10;
	
	/**
	 * Returned for neighbour pairs that insert has no rule for; insert then adds nothing and only
	 * refreshes.
	 */
	private static final int IMPOSSIBLE = -1;
	
	/**
	 * Held by reference, not copied: the fragment passes a static list from HistoriqueSupport, so
	 * remove and insert edit that shared list.
	 */
	private ArrayList<GroupWordDeletable> liste;
	/**
	 * Holds the row object taken out by the latest remove call.
	 */
	private Object dragO;
	private boolean isDeleting = false;

	public PepiteAdapter(Context ctx, ArrayList<GroupWordDeletable> list) {
		super(ctx);
		this.liste = list;
	}
	
	@Override
	public WordDeletable getChild(int groupPosition, int childPosition) {
		WordDeletable wd = null;
		// An out-of-range position is caught and answered with a placeholder word built from empty
		// strings instead of throwing.
		try {
			wd = liste.get(groupPosition).getListe_items().get(childPosition);
		} catch (Exception e) {
			DiagLog.w("Erreur ce n'est pas un groupe");
			wd = new WordDeletable(Mot.createWordWithId("", ""), false);
		}
		return wd;
	}
	@Override
	public int getChildrenCount(int groupPosition) {		
			return liste.get(groupPosition).getListe_items().size();
	}
	@Override
	public GroupWordDeletable getGroup(int groupPosition) {
		return liste.get(groupPosition);
	}
	@Override
	public int getGroupCount() {			
		return liste.size();
	}	
	@Override
	public int getCountAll() {
		// One row per group plus one per item it holds, matching the walk in getObjectAt; a folder
		// with 2 items and a group with no items give 3 + 1 = 4 rows.
		int count = 0;
		for (int i = 0; i < liste.size(); i++) {
			count += liste.get(i).getListe_items().size()+1;
		}
		return count;
	}
	
	
	
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {	
		
		GroupWordDeletable gwd = getGroup(groupPosition);
		
		WordDeletable wd;
		// Groups not shown as groups render their solo word whatever childPosition is.
		if (gwd.isShowAsGroup()) {
			 wd = getChild(groupPosition, childPosition);
		} else {
			DiagLog.d("ChildView SoloItem");
			wd = gwd.getSoloItem();
		}
		return getChildWDView(wd, groupPosition, childPosition, isLastChild, convertView, parent, false);
	}
	
	/**
	 * Builds one word row, either for an item (groupView false, text prefixed with " - ") or for a
	 * non-folder group's own row (groupView true, plain text).
	 */
	public View getChildWDView(final WordDeletable wd, int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent, boolean groupView) {	
				
		ChildViewHolder cHolder;
		// A recycled view is reused only when its tag is a ChildViewHolder; a folder header view
		// or an untagged view gets a fresh inflate.
		if ( (convertView == null) || (convertView.getTag() == null) || (convertView.getTag() instanceof GroupViewHolder) ) {
			cHolder = new ChildViewHolder();
			convertView = LayoutInflater.from(ctx).inflate(R.layout.decouverte_expandable_group_items_layout, null);
			
			cHolder.tvMot = (TextView)convertView.findViewById(R.id.txmot);
			cHolder.cbSupp = (CheckBox) convertView.findViewById(R.id.checkBoxSupp);
			cHolder.imgArrow = (ImageView) convertView.findViewById(R.id.imgView);
			cHolder.imgSort = (ImageView) convertView.findViewById(com.cyvolix.androdiaglibs.R.id.drag_handle);
			
			convertView.setTag(cHolder);			
		}
		else {
			cHolder = (ChildViewHolder) convertView.getTag();
		}
		
		// Keeping the checkbox and handle unfocusable lets a tap on the rest of the row reach the
		// list's click listeners.
		cHolder.cbSupp.setFocusable(false);
		cHolder.imgSort.setFocusable(false);
		
		// Vue recyclée : on retire l'ancien listener avant de mettre à jour la case
		cHolder.cbSupp.setOnCheckedChangeListener(null);
		final ChildViewHolder holder = cHolder;
		// Each bind replaces the click listener, so it always toggles the word now shown; the tap
		// flips the word's deletable flag and mirrors it on the box through the captured holder.
		cHolder.cbSupp.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				DiagLog.e(wd.getWord().getCanon());
				wd.setDeletable(!wd.isDeletable());
				holder.cbSupp.setChecked(wd.isDeletable());
				holder.cbSupp.invalidate();
			}
		});
		
		// Set after the checked-change listener is cleared, so restoring the bound word's state
		// fires no handler left over from the row's previous word.
		cHolder.cbSupp.setChecked(wd.isDeletable());
		if (isDeleting) {	
			cHolder.cbSupp.setVisibility(View.VISIBLE);
			cHolder.imgArrow.setVisibility(View.GONE);
			cHolder.imgSort.setVisibility(View.VISIBLE);
		} else {
			cHolder.cbSupp.setVisibility(View.GONE);
			cHolder.imgArrow.setVisibility(View.VISIBLE);
			cHolder.imgSort.setVisibility(View.GONE);
		}
		
		cHolder.tvMot.setTypeface(null, Typeface.BOLD);
		cHolder.tvMot.setTextSize(16);

		String canon;
		// The label is preferred when present and non-empty; otherwise the canonical form is
		// shown.
		if ((wd.getWord().getLabelCanon() != null) && !wd.getWord().getLabelCanon().equals("") ) {
			canon = wd.getWord().getLabelCanon();
		} else {
			canon = wd.getWord().getCanon();
		}
		
		// A word starting with a capital letter, such as "Paris", is drawn dark red (170, 0, 0),
		// others black; the isEmpty test keeps charAt(0) from throwing on an empty string.
		if ( !canon.isEmpty() && Character.isUpperCase( canon.charAt(0) ) ) {
			cHolder.tvMot.setTextColor(Color.rgb(170, 0, 0));
		} else {
			cHolder.tvMot.setTextColor(Color.BLACK);
		}	
		
		if (groupView) {
			cHolder.tvMot.setText(canon);
		} else {
			cHolder.tvMot.setText(" - " + canon);
		}
		
		// The test reads getCanon, not the displayed text, so a row whose canon is empty is hidden
		// even when it has a label.
		if (wd.getWord().getCanon().equals("")) {
			convertView.setVisibility(View.GONE);
		} else {
			convertView.setVisibility(View.VISIBLE);
		}
		
		return convertView;
	}	
	
	
	
	/**
	 * Folder-style groups get a header with name, item count and an open or closed icon; other
	 * groups reuse getChildWDView with groupView true, so a single word looks like a word row
	 * without the dash.
	 */
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {	
		
		GroupWordDeletable gwd = getGroup(groupPosition);
		
		if (gwd.isShowAsGroup()) {
			GroupViewHolder gHolder;
			
			// A recycled word-row view is replaced because its layout has none of the header's
			// views.
			if ( (convertView == null) || (convertView.getTag() instanceof ChildViewHolder) ) {
				gHolder = new GroupViewHolder();
				convertView = LayoutInflater.from(ctx).inflate(R.layout.decouverte_expandable_itemgroup_layout, null);
				
				gHolder.tvGroupName = (TextView)convertView.findViewById(android.R.id.text1);
				gHolder.tvNbWord = (TextView)convertView.findViewById(R.id.nbWordInFolder);
				gHolder.imgExpand = (ImageView) convertView.findViewById(R.id.groupIndicator);
				
				convertView.setTag(gHolder);			
			}
			else {
				gHolder = (GroupViewHolder) convertView.getTag();
			}		
			
			convertView.setBackgroundResource(R.drawable.grouplist_gradient);
			
			gHolder.tvGroupName.setText(gwd.getGroupName());		
			gHolder.tvNbWord.setText(""+gwd.getListe_items().size());	
			
			// With no items the icon is made INVISIBLE rather than GONE, so the header keeps the
			// icon's space.
			if (getChildrenCount(groupPosition) == 0) {
				gHolder.imgExpand.setVisibility(View.INVISIBLE);
			} else {  
				gHolder.imgExpand.setVisibility(View.VISIBLE);
				gHolder.imgExpand.setImageResource( isExpanded ? R.drawable.groupe_open : R.drawable.groupe_lock );
			}
			
			
			return convertView;
		} else {			
			WordDeletable wd = getGroup(groupPosition).getSoloItem();
			return getChildWDView(wd, groupPosition, 0, true, convertView, parent, true);
		}
		

	}
	
	
	@Override
	public int getIndexOfGroup(ExpandableGroup<WordDeletable> dropTarget4group) {
		for (int i = 0; i < getGroupCount(); i++) {
			if (getGroup(i) == dropTarget4group) {
				return i;
			}
		}
		return -1;
	}
	
	
	
	
	@Override
	public int getIndexInGroupOf(WordDeletable toTmp) {
		
		for (int i = 0; i < getGroupCount(); i++) {
			if (getGroup(i).getListe_items().contains(toTmp)) {
				return getGroup(i).getListe_items().indexOf(toTmp);
			}
		}
		
		
		return -1;
	}
	
	
	@Override
	public GroupWordDeletable getGroupOf(WordDeletable toTmp) {
		
		for (int i = 0; i < getGroupCount(); i++) {
			if (getGroup(i).getListe_items().contains(toTmp)) {
				return getGroup(i);
			} else if ((getGroup(i).getSoloItem() != null) && ( getGroup(i).getSoloItem() == toTmp )) {
				return getGroup(i);
			}
		}
		
		return null;
	}
	
	@Override
	public Object getObjectAt(int from) {
		int count = 0;
		for (int i = 0; i < getGroupCount(); i++) {
            if (from == count) {
                return getGroup(i);
            }
            count++;
            for (int y = 0; y < getGroup(i).getListe_items().size(); ++y) {
                if (from == count) {
                    return getChild(i, y);
                }
                count++;
            }
		}
		return getGroup(getGroupCount()-1);		
	}



	
	
	
	public boolean isDeleting() {
		return isDeleting;
	}

	public void setDeleting(boolean isDeleting) {
		this.isDeleting = isDeleting;
	}

	
	public ArrayList<GroupWordDeletable> getListe() {
		return liste;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}
	@Override
	public long getGroupId(int groupPosition) {		
		// The group's own id, so its expanded state follows it when groups move.
		return liste.get(groupPosition).hashCode();
	}
	@Override
	public boolean hasStableIds() {
		return true;
	}
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	
	
	/**
	 * Only logs; the fragment's own drop listener performs moves through remove and insert.
	 */
	@Override
	public void drop(int from, int to) {
		DiagLog.e("drop : from : " +from+" to "+ to);
	}
	@Override
	public void remove(int which) {
		// which may equal getCountAll; getObjectAt then falls back to the last group, which is the
		// row removed.
		if ((which >= 0) && (which <= getCountAll())) {
			dragO = getObjectAt(which);
	        // A group row removes the whole group with its items; an item row is removed from the
	        // group found by getGroupOf and getIndexOfGroup.
	        if (dragO instanceof GroupWordDeletable) {
	        	GroupWordDeletable dragGWD = (GroupWordDeletable)dragO;
	        	DiagLog.e("Remove GWD : " + dragGWD.getSoloItem().toString());
	    		liste.remove(dragGWD);
	        } else if (dragO instanceof WordDeletable) {
	        	WordDeletable dragWD = (WordDeletable) dragO;
	        	DiagLog.e("Remove WD : " +dragWD.toString());

	        	liste.get(getIndexOfGroup(getGroupOf(dragWD)))
	        	.getListe_items().remove(dragWD);
			}	
    		notifyDataSetChanged();
		}
	}   
	/**
	 * Places item at flat position to, counted in the list as it stands after the fragment's
	 * remove call. A bare word is first wrapped in a new group with an empty name; when the target
	 * is a folder's item list, only that group's solo word is added.
	 */
	public void insert(Object item, int to) {

        DiagLog.d("Where : " + whereInListe(to));
        GroupWordDeletable targetGWD;
        if (item instanceof GroupWordDeletable) {
        	targetGWD = (GroupWordDeletable) item;
        } else {
        	targetGWD = new GroupWordDeletable("", (WordDeletable) item);
		}
        GroupWordDeletable dropTarget4group;
        switch (whereInListe(to)) {
		case BETWEEN_SOLO:	
        case BETWEEN_SOLO_FOLDER:	
        case BETWEEN_BEGIN_SOLO:
        case BETWEEN_BEGIN_FOLDER:       
        case BETWEEN_SOLO_END:
            // to also counts item rows: the group now at to, or the end, gives the index in liste.
            liste.add(to > getCountAll()-1 ? liste.size() : getIndexOfGroup((GroupWordDeletable) getObjectAt(to)), targetGWD);			
			break;    
		// The row before the gap is a folder header, so the word becomes that folder's first item.
		case BETWEEN_FOLDER:    	
		case BETWEEN_FOLDER_WD:
        	dropTarget4group = (GroupWordDeletable) getObjectAt(to-1);
            dropTarget4group.getListe_items().add(0,targetGWD.getSoloItem());
            break;
		// The row at to is an item, so the word goes into the same group just before it, pushing
		// that item down one index.
		case BETWEEN_WD:
        	WordDeletable wd = (WordDeletable) getObjectAt(to);
            dropTarget4group = getGroupOf(wd);
            int inListe = getIndexInGroupOf(wd);
            dropTarget4group.getListe_items().add(inListe, targetGWD.getSoloItem());
			break;
			
			
		// The row before is the last item of its group, since a group header follows, so the word
		// is appended to that earlier group.
		case BETWEEN_WD_FOLDER:		
        	dropTarget4group = getGroupOf((WordDeletable)getObjectAt(to-1));
        	dropTarget4group.getListe_items().add(targetGWD.getSoloItem());
			break;
			
			
		// The last row is a folder header, so the word becomes its first item; with 4 rows and to
		// = 4, row 3 is that folder.
		case BETWEEN_FOLDER_END:
        	dropTarget4group = (GroupWordDeletable) getObjectAt(getCountAll()-1);
            dropTarget4group.getListe_items().add(0,targetGWD.getSoloItem());
			break;
			
			
		// The last row is an item, so the word is appended to the group that owns it.
		case BETWEEN_WD_END:
        	WordDeletable wde = (WordDeletable) getObjectAt(getCountAll()-1);
            dropTarget4group = getGroupOf(wde);
            dropTarget4group.getListe_items().add(targetGWD.getSoloItem());
			break;

		// Nothing is inserted for this gap; the view is still refreshed below.
		case IMPOSSIBLE:
			DiagLog.e("ERREUR ERREUR ... Oo");
			break;
		default:
			break;
		}

    	DiagLog.w("-------- End ----------");
    	notifyDataSetChanged();

    }
	
	
	/**
	 * Classifies the gap before row to: to == 0 looks only at the first row, a to past the last
	 * row looks only at the last row, and otherwise rows to-1 and to are coded 0 for a non-folder
	 * group, 1 for a folder, 2 for an item. With rows A (folder), a0, a1, B (non-folder): to = 1
	 * pairs A and a0 (1, 2) → BETWEEN_FOLDER_WD; to = 3 pairs a1 and B (2, 0) → IMPOSSIBLE.
	 */
	private int whereInListe(int to) {
		
		if (to == 0) {
			Object firstItem = getObjectAt(to);
			if (firstItem instanceof GroupWordDeletable) {
				return ((GroupWordDeletable)firstItem).isFolder() ? BETWEEN_BEGIN_FOLDER : BETWEEN_BEGIN_SOLO;
			}	
			return IMPOSSIBLE;
		} else if (to > getCountAll()-1) {
			Object lastItem = getObjectAt(getCountAll()-1);
			if (lastItem instanceof GroupWordDeletable) {
				return ((GroupWordDeletable)lastItem).isFolder() ? BETWEEN_FOLDER_END : BETWEEN_SOLO_END;
			}
			return BETWEEN_WD_END;
		}
		
		Object before = getObjectAt(to-1);
		Object after = getObjectAt(to);
		
		
		int caseBefore = 0;
				
		if (before instanceof GroupWordDeletable) {		
			caseBefore = ((GroupWordDeletable)before).isFolder()?1:0;
		} else {
			caseBefore = 2;
		}
		
		
		int caseAfter = 0;
		if (after instanceof GroupWordDeletable) {
			caseAfter = ((GroupWordDeletable)after).isFolder()?1:0;
		} else {	
			caseAfter =  2;
		}
		
		
		// A non-folder group followed by an item maps to IMPOSSIBLE, as does a folder or an item
		// followed by a non-folder group.
		if (caseBefore == 0) 	{
			if (caseAfter == 0) 	return BETWEEN_SOLO;			
			else if (caseAfter == 1)return BETWEEN_SOLO_FOLDER;		
			else if (caseAfter == 2)return IMPOSSIBLE;	
		}
		
		if (caseBefore == 1)	{	
			if (caseAfter == 0) 	return IMPOSSIBLE;	
			else if (caseAfter == 1)return BETWEEN_FOLDER;			
			else if (caseAfter == 2)return BETWEEN_FOLDER_WD;
		}
		
		if (caseBefore == 2)	{		
			if (caseAfter == 0) 	return IMPOSSIBLE;	
			else if (caseAfter == 1)return BETWEEN_WD_FOLDER;	
			else if (caseAfter == 2)return BETWEEN_WD;		
		}
		DiagLog.e("Je sais pas comment sa a put arriver la");
		return IMPOSSIBLE;
	}
	
	
	
	
	/**
	 * Views of a folder header row, stored as the row's tag so recycling can tell header views
	 * from word rows.
	 */
	private class GroupViewHolder {
		TextView tvGroupName;
		TextView tvNbWord;
		
		ImageView imgExpand;
	}
	
	
	/**
	 * Views of a word row; having this as its tag marks a view that getChildWDView can reuse.
	 */
	private class ChildViewHolder {
		TextView tvMot;
		CheckBox cbSupp;
		
		ImageView imgArrow;
		ImageView imgSort;
	}
}
