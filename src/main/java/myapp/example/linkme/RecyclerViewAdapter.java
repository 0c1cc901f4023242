package myapp.example.linkme;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

/*This class fills the venue list with sticky category headers
* */
public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> implements MapBoxInterface, StickyRecyclerHeadersAdapter<RecyclerViewAdapter.HeaderViewHolder>{
    // This is used to relate the listView with its content
    private ArrayList<String> venueNames;
    private ArrayList<String> addresses;
    private ArrayList<Integer> images;
    private ArrayList<String> broadCategories;
    private ArrayList<String> categories;
    private ArrayList<LatLng> venueCoordinates;

    MapboxMap map;





    private Context context;
    public static final String TAG = "RecyclerViewAdapter";


    /*This class relates the listView to the context of the activity and the arraylists
    * */
    public RecyclerViewAdapter(MapboxMap map, ArrayList<String> venueNames, ArrayList<String> addresses, ArrayList<String> broadCategories, ArrayList<String> categories, ArrayList<Integer> images, ArrayList<LatLng> venueCoordinates,Context context) {
        this.venueNames = venueNames;
        this.addresses = addresses;
        this.context = context;
        this.broadCategories = broadCategories;
        this.categories = categories;
        this.images = images;
        this.venueCoordinates = venueCoordinates;
        this.map = map;
    }

    /*Creates the listView and acts as a ViewHolder to fill it with the expected results
     * */
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_listitem, parent,false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    /* Sets the inner workings of the listView
    * This sets up the images address and category of the venue
    * After it also sets up the onclick listener, designed for if the user wants to zoom into a particular venue
    * */
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // All six lists are indexed by adapter position and must share the length of venueNames,
        // which sets the item count.
        Glide.with(context)
                .asBitmap()
                .load(images.get(position))
                .into(holder.image);
        holder.name.setText(venueNames.get(position));
        holder.venAddress.setText(addresses.get(position));
        holder.venCategory.setText(categories.get(position));

        // Implement the on click listener
        holder.parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {// moves the camera to the location of the venue
                // The position is captured when the row is bound. This relies on the coordinate
                // list keeping the same order as the other lists.
                specificZoom(map,venueCoordinates.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return venueNames.size();
    }
    //This method essentially returns the first letter of the category in order into the sticky header
    @Override
    public long getHeaderId(int position) {
        // Items whose broad categories share a first letter get the same header id, so the header
        // library groups them together. The list therefore needs to be ordered by broad category.
        return broadCategories.get(position).charAt(0);
    }

    @Override
    public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_header,parent,false);
        HeaderViewHolder holder = new HeaderViewHolder(view);
        return holder;
    }

    @Override
    public void onBindHeaderViewHolder(HeaderViewHolder holder, int position) {
        // The header shows the full broad category of the first item in its group.
        String category = broadCategories.get(position);
        holder.itemHeader.setText(category);

    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        CircleImageView image;
        TextView name;
        TextView venAddress;
        TextView venCategory;
        RelativeLayout parent;

        /*Collects the view of each item in the recyclerview and retrieves them to be concatenated into the final recyclerview
         *the circle image view is from github
         * */
        public ViewHolder(View itemView){
            super(itemView);
            name = itemView.findViewById(R.id.name);
            parent = itemView.findViewById(R.id.parent);
            venAddress = itemView.findViewById(R.id.address);
            venCategory = itemView.findViewById( R.id.category);
            image = itemView.findViewById(R.id.image);
        }
    }
    public class HeaderViewHolder extends RecyclerView.ViewHolder {

        private TextView itemHeader;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            itemHeader = itemView.findViewById(R.id.item_header);
        }
    }

}
