/*
 * Shows a winner message in a dialog with a next-level button and an exit button; the activity
 * hosting the fragment supplies the context for the builder.
 */
package com.garrero.play_cave;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

public class DialogNext extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // getActivity() is non-null while the fragment is attached, which is the case when the
        // framework calls onCreateDialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(R.string.winner)
                .setPositiveButton(R.string.next_level, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

            }
        })
                .setNegativeButton(R.string.exit_title, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

            }
        });
        // Create the AlertDialog object and return it
        return builder.create();
    }
}
