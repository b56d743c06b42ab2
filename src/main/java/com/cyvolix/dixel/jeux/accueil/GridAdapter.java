/*
 * Turns a list of (text, LettreJeux kind) pairs into centred TextView cells for a grid. Inflated
 * cells are recycled through a ViewHolder kept in the view's tag. Each bind applies the configured
 * sp text size and a background and text colour chosen from the kind: ANAGRAM, BIGRAM and DOUBLON
 * share an opaque black style, and WHITE uses a faded one.
 */
package com.cyvolix.dixel.jeux.accueil;

import android.content.Context;
import android.graphics.Color;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import ean9782321006534.com.lerobertmobile.R;

import java.util.ArrayList;

public class GridAdapter extends BaseAdapter {

    private Context ctx;
    private LayoutInflater inflater;
    private ArrayList<Pair<String, NomsJeux.LettreJeux>> gridListe;
    /**
     * Font size, applied in scaled pixels (sp) to the cell on every getView call.
     */
    private int textSize;

    public GridAdapter(Context ctx, ArrayList<Pair<String, NomsJeux.LettreJeux>> liste, int textSize) {
        this.ctx = ctx;
        inflater = LayoutInflater.from(this.ctx);
        gridListe = liste;
        this.textSize = textSize;

    }

    @Override
    public int getCount() {
        return gridListe.size();
    }

    @Override
    public Pair<String, NomsJeux.LettreJeux> getItem(int position) {
        return gridListe.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // New cells are inflated once and tagged with their holder, and recycled cells read that
        // tag back, so the setTag below must stay or the else branch gets null.
        if(convertView == null){
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.jeux_grid_item_layout, null);
            holder.letter = (TextView)convertView.findViewById(R.id.letter);

            convertView.setTag(holder);

        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        holder.letter.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        holder.letter.setText((gridListe.get(position)).first);

        holder.letter.setGravity(Gravity.CENTER);

        // A null kind throws NullPointerException here, since switching on an enum dereferences
        // it.
        switch (gridListe.get(position).second){
            case ANAGRAM:
            case BIGRAM:
            case DOUBLON:
                // Any kind added to LettreJeux without a case here keeps whatever style the
                // recycled view last had.
                holder.letter.setBackgroundResource(R.drawable.lettre_noms_jeux);
                holder.letter.setTextColor(Color.argb(255, 0, 0, 0));
                break;
            case WHITE:
                holder.letter.setBackgroundResource(R.drawable.lettre);
                // Background alpha 130 of 255 and text alpha 100 make WHITE cells appear faded.
                holder.letter.getBackground().setAlpha(130);
                holder.letter.setTextColor(Color.argb(100, 0, 0, 0));
                break;
        }



        return convertView;
    }


    private class ViewHolder{
        TextView letter;
    }
}
