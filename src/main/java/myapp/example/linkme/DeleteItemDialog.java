package myapp.example.linkme;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;

/*This class asks the user whether to remove the tapped location from the starting locations
* */
public class DeleteItemDialog extends AppCompatDialogFragment{

    /**
     * Set in onAttach; every button callback runs after it.
     */
    private dialogListenerTwo listener;

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        builder.setTitle("Delete Location");
        builder.setMessage("Do you want to remove this location from the starting locations?");
        // Only Delete calls the listener; Cancel and dismissing do nothing.
        builder.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //Tell the class implementing the dialog to remove the chosen location
                listener.deleteLocation();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //Do nothing, the dialog is just closed
            }
        });
        return builder.create(); // return the builder created dialog to be used
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The host context must implement dialogListenerTwo, or attaching throws
            // ClassCastException.
            listener = (dialogListenerTwo) context;
        } catch (ClassCastException e) {
            throw new ClassCastException();
        }

    }

    public interface dialogListenerTwo{
        /**
         * Takes no argument, so the host must remember which row was tapped.
         */
        void deleteLocation();

    }

}
