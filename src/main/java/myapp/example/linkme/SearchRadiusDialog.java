/*
 * Shows a dialog that asks for a search radius in kilometres and hands the typed text to the
 * hosting activity through dialogListener. onAttach binds the listener before the dialog is built,
 * so the Ok handler can call it. The dialog only rejects empty text and leaves the number and
 * range checks to the receiver, as LocationList.applyTexts does.
 */
package myapp.example.linkme;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;

/*This class prompts the user to enter the searching radius around the middle point of their entered starting locations
* */
public class SearchRadiusDialog extends AppCompatDialogFragment{

    /**
     * Assigned at the end of onCreateDialog, once the view is inflated; the Ok handler reads it
     * only when clicked, so it is set by then.
     */
    private EditText userSearchRadius = null;
    /**
     * The host activity, cast in onAttach; it receives the radius text.
     */
    private dialogListener listener;


    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        builder.setTitle("Enter Search Radius (Km)");
        builder.setMessage("The search radius is how far away from the midpoint you want to search for venues. The minimum is 1Km and maximum is 100Km. Do not enter 'Km', enter only the number. A larger radius will yield more results.");
        // Get the layout inflater
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.search_radius_dialog, null);
        builder.setView(view);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String radius = userSearchRadius.getText().toString();
                // Empty text shows a message and closes the dialog without calling the listener;
                // text such as "abc" or "0" still reaches the listener.
                if (TextUtils.isEmpty(radius)){
                    Toast.makeText(SearchRadiusDialog.this.getContext(), "Please enter a search radius" , Toast.LENGTH_SHORT).show();

                } else {
                    //Send the radius back to the class implementing the dialog
                    listener.applyTexts(radius);
                }
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //Do nothing, the dialog is just closed
            }
        });
        userSearchRadius = view.findViewById(R.id.edit_radius);
        return builder.create(); // return the builder created dialog to be used
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The cast succeeds only when the host activity implements dialogListener; any other
            // host makes attaching throw.
            listener = (dialogListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException();
        }

    }

    /**
     * Implemented by the host activity, which gets the raw, non-empty radius text.
     */
    public interface dialogListener{
        void applyTexts(String radius);

    }

}
