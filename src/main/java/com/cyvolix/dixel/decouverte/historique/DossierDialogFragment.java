package com.cyvolix.dixel.decouverte.historique;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import ean9782321006534.com.lerobertmobile.R;

/**
 * Asks for a folder name and reports the result through the listener from
 * setEditFolderNameDialogListener. That listener is not saved, so the host must set it again after
 * recreation.
 */
public class DossierDialogFragment extends DialogFragment implements
        TextView.OnEditorActionListener {
    private EditText editFolderName;
    private EditFolderNameDialogListener efndl;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        //inflate view
        View view = getActivity().getLayoutInflater().inflate(R.layout.decouverte_dossier_fragment_layout,null);
        
        editFolderName = (EditText) view.findViewById(R.id.edit_folderName);

        // Shows a Done key, and disables the full-screen editor in landscape.
        editFolderName.setImeOptions(EditorInfo.IME_ACTION_DONE | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        editFolderName.setOnEditorActionListener(this);

        
		builder.setView(view)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int id) {
						// OK passes even a blank name. The receiver filters it.
						if (efndl != null)
							efndl.onFinishEditDialog(editFolderName.getText().toString());
					}
				})
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int id) {
						// Reported to the listener by onCancel.
						DossierDialogFragment.this.getDialog().cancel();
                    }
                });

		editFolderName.requestFocus();

        return builder.create();
    }

    // However the dialog is cancelled (Cancel, Back, a tap outside it), the listener hears of it.
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (efndl != null)
            efndl.onCancelEditDialog();
    }

    @Override
    public void onStart() {
        /*
        * Force the keyboard to appear
        */
    	getDialog().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    	
    	super.onStart();
    }

    // Fires whenever the textfield has an action performed
    // In this case, when the "Done" button is pressed
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only Done with a non-blank name is handled. The result goes to efndl, as with OK.
        if (EditorInfo.IME_ACTION_DONE == actionId && !editFolderName.getText().toString().trim().equals("")) {
            //Return input text to the listener
            if (efndl != null)
                efndl.onFinishEditDialog(editFolderName.getText().toString());
            this.dismiss();
            return true;
        }
        return false;
    }

    public interface EditFolderNameDialogListener 
    {
        void onFinishEditDialog(String inputText);
        void onCancelEditDialog();
    }
    
    public void setEditFolderNameDialogListener(EditFolderNameDialogListener editFolderNameDialogListener) 
    {
    	this.efndl = editFolderNameDialogListener;
	}
    
    public EditText getEditFolderName()
    {
    	return this.editFolderName;
    }

}
