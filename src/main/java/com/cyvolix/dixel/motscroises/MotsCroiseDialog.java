/*
 * Dialog that lists candidate Mot entries for the user to pick one. The caller must set the list
 * and the listener before showing it. Tapping a row passes that Mot to selectWordForCroises and
 * then cancels the dialog. Cancelling runs onCancel, so onCancelDialog follows a selection as well
 * as a plain dismissal. Each row shows the canonical label and the nature, plus a short definition
 * when withDefs is set and one exists.
 */
package com.cyvolix.dixel.motscroises;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvolix.dixel.classes_support.Mot;
import com.cyvolix.dixel.statics.LoadData;

import ean9782321006534.com.lerobertmobile.R;

import java.util.ArrayList;

public class MotsCroiseDialog extends DialogFragment {

  /**
   * Starts true; setListe replaces it.
   */
  private boolean withDefs = true;

  private ListView lview;
  /**
   * Must be set through setListe before the list is drawn, because getCount reads its size
   * directly.
   */
  private ArrayList<Mot> liste_word;

  private MotCroiseDialogListener motcoisesdialog_listener;


  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    final View view=getActivity().getLayoutInflater().inflate(R.layout.mots_croises_dialog_layout, null);

    lview=(ListView)view.findViewById(R.id.liste_view);
    lview.setAdapter(new MotsCroisesDialogAdapter());
    lview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Without a listener the selection is dropped, but the dialog is still cancelled.
        if (motcoisesdialog_listener!=null&&lview.getAdapter()!=null){
          motcoisesdialog_listener.selectWordForCroises((Mot)lview.getAdapter().getItem(position));
        }
        MotsCroiseDialog.this.getDialog().cancel();
      }
    });

    builder.setView(view)
        .setTitle(R.string.select_croises_word);
    return builder.create();
  }

  public void setListe(ArrayList<Mot> l_mot, boolean withDef) {
    liste_word=l_mot;
    withDefs=withDef;
  }

  public void setMotcoisesdialog_listener(MotCroiseDialogListener motcoisesdialog_listener){
    this.motcoisesdialog_listener=motcoisesdialog_listener;
  }

  @Override
  public void onCancel(DialogInterface dialog) {
    super.onCancel(dialog);
    // The listener must be set before the dialog can be cancelled.
    motcoisesdialog_listener.onCancelDialog();
  }

  private class MotsCroisesDialogAdapter extends BaseAdapter implements ListAdapter {

    @Override
    public int getCount()
    {
      return liste_word.size();
    }

    @Override
    public Mot getItem(int i)
    {
      return liste_word.get(i);
    }

    @Override
    public long getItemId(int i)
    {
      // Every row reports id 0, so rows are identified only by their position.
      return 0;
    }

    @Override
    public View getView(int position,View C_view,ViewGroup parent)
    {
      ViewHolder holder;
      // A holder is created once for each inflated row and kept as its tag, so a recycled row
      // reuses the TextViews it already looked up.
      if (C_view == null) {
        holder = new ViewHolder();
        C_view = LayoutInflater.from(getActivity())
            .inflate(R.layout.mots_croises_dialog_layout_item, null);

        holder.txt_mot = (TextView) C_view.findViewById(R.id.txt_word);
        holder.txt_nature = (TextView) C_view.findViewById(R.id.txt_nature);
        holder.txt_def = (TextView) C_view.findViewById(R.id.txt_def);

        C_view.setTag(holder);
      } else {
        holder = (ViewHolder) C_view.getTag();
      }

      if (liste_word != null) {
        holder.txt_mot.setText(getItem(position).getLabelCanon());

        holder.txt_nature.setText(", " + getItem(position).getLabelNature());
        // Resets the definition first because a recycled row may still show the previous word's
        // text.
        holder.txt_def.setVisibility(View.GONE);
        holder.txt_def.setText("");
        if (withDefs) {
          String def = LoadData.loadMiniDefs(getItem(position), false);
          // The definition is shown only if it is not blank after trimming; a definition of only
          // spaces stays hidden.
          if (!def.trim().equals("")) {
            holder.txt_def.setVisibility(View.VISIBLE);
            holder.txt_def.setText(def);
          }
        }
      }
      return C_view;
    }

    class ViewHolder {
      protected TextView txt_mot,txt_nature,txt_def;
    }

  }
  public interface MotCroiseDialogListener {
    void selectWordForCroises(Mot target);
    void onCancelDialog();
  }

}
