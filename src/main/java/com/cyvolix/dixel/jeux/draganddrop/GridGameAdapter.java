/*
 * Shows a list of Lettre objects as GridCell views for either the top or the bottom grid. Each
 * bind records the cell's position and parent GridView and sets its text from the Lettre. It then
 * decides the enabled state from the grid side, the enabled flag and the letter's state, and
 * installs the hosting Context as touch and click listener. getGridListe returns the same list
 * object passed to the constructor, so changes made through it appear once the grid is redrawn.
 */
package com.cyvolix.dixel.jeux.draganddrop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import ean9782321006534.com.lerobertmobile.R;

import java.util.ArrayList;

public class GridGameAdapter extends BaseAdapter {

    private Context ctx;
    private ArrayList<Lettre> gridListe;
    private ViewGroup mParentView;
    private Grid posGrid;
    //sert à enabled ou disable les gridCell si ce ne sont pas des lettres utiliser dans le mot
    private boolean enabled = false;

    public GridGameAdapter(Context ctx, ArrayList<Lettre> liste, Grid posGrid) {
        this.ctx = ctx;
        this.gridListe = liste;
        this.posGrid = posGrid;
    }

    @Override
    public int getCount() {
        return gridListe.size();
    }

    @Override
    public Lettre getItem(int position) {
        return gridListe.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GridCell gc;
        // Kept so the cell can be linked to its GridView below.
        mParentView = parent;
        if (convertView == null) {

            LayoutInflater inflater = LayoutInflater.from(ctx);
            // Only the cell with id letter is returned and later recycled, so a convertView is
            // always a GridCell and the cast in the else branch holds.
            View view = inflater.inflate(R.layout.jeux_grid_item_anagram_layout, null);
            gc = (GridCell) view.findViewById(R.id.letter);
        } else {

            gc = (GridCell)convertView;
        }

        // Setting the position is what makes acceptDrop return true for this cell.
        gc.mCellNumber = position;
        gc.mGrid = (GridView)mParentView;

        Lettre l;
        // If the position is not in the list, an empty letter is used instead: VIDE on the bottom
        // grid and NOT_USE on the top one.
        try {
            l = gridListe.get(position);
        }catch (Exception e){
            switch (posGrid) {
                case BOT:
                    l = new Lettre("", 0, Lettre.Etat_Bot.VIDE);
                    break;
                case TOP: default:
                    l = new Lettre("", 0, Lettre.Etat_Top.NOT_USE);
                    break;
            }
        }

        gc.setText(l.getLettre());

        // TOP: while enabled is false every cell is disabled; otherwise USE disables and NOT_USE
        // enables. BOT: while enabled is false only NON_VIDE is disabled; otherwise every cell is
        // enabled. In every other case, including a null state, the cell keeps its previous
        // enabled state.
        switch (posGrid){
            case TOP:
                if(l.getEtat_top() == null)
                    break;
                if(!enabled)
                    gc.setEnabled(false);
                else
                    switch (l.getEtat_top()) {
                        case USE:
                            gc.setEnabled(false);
                            break;
                        case NOT_USE:
                            gc.setEnabled(true);
                            break;
                    }
                break;
            case BOT:
                if(l.getEtat_bot() == null)
                    break;
                if(!enabled) {
                    switch (l.getEtat_bot()) {
                        case VIDE:
                            break;
                        case NON_VIDE:
                            gc.setEnabled(false);
                            break;
                    }
                }
                else
                    gc.setEnabled(true);
                break;
        }

        // Resetting the background on each bind undoes the highlight that GridCell.onDragEnter
        // sets.
        gc.setBackgroundResource(R.drawable.lettre_noms_jeux);

        // ctx must implement both listener interfaces, or these casts throw ClassCastException.
        gc.setOnTouchListener((View.OnTouchListener)ctx);
        gc.setOnClickListener((View.OnClickListener)ctx);


        return gc;
    }

    public ArrayList<Lettre> getGridListe() {
        return gridListe;
    }

    public enum Grid{
        TOP,
        BOT
    }

    /**
     * The flag is read only in getView, so cells already shown keep their state until they are
     * bound again.
     */
    public void setEnable(boolean enabled){
        this.enabled = enabled;
    }
}
