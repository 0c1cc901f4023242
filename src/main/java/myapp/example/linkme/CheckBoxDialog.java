package myapp.example.linkme;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;

import java.util.ArrayList;
import java.util.List;

/*This class lets the user check the venue categories to search for around the middle point
* */
public class CheckBoxDialog extends AppCompatDialogFragment{

    // These labels are the ones applyCheckedItems compares against
    private final String[] categories = {"Food", "Entertainment", "Nightlife", "Outdoors and Recreation"};
    /**
     * Labels in the order they were checked. A row alternates between checked and unchecked, so
     * each label appears at most once.
     */
    private final List<String> checkedItems = new ArrayList<String>();
    private dialogListenerThree listener;

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        builder.setTitle("Choose Venue Categories");
        // A null checked array starts every box unchecked; which indexes categories.
        builder.setMultiChoiceItems(categories, null, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                if (isChecked){
                    checkedItems.add(categories[which]);
                } else {
                    checkedItems.remove(categories[which]);
                }
            }
        });
        // Hands the field itself to the listener, not a copy.
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //Send the checked categories back to the class implementing the dialog
                listener.applyCheckedItems(checkedItems);
            }
        });
        // Cancel leaves checkedItems as they are.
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
            listener = (dialogListenerThree) context;
        } catch (ClassCastException e) {
            throw new ClassCastException();
        }

    }

    /**
     * Implemented by the activity that hosts the dialog.
     */
    public interface dialogListenerThree{
        /**
         * The checked category labels, in the order they were checked.
         */
        void applyCheckedItems(List<String> checkedItems);

    }

}
