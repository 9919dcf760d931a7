/*
 * Fills a RecyclerView with Category entries for the home screen, each row showing the name and a
 * circular image fetched by Picasso. onCreateViewHolder inflates rows from row_home_cat_item, and
 * the holder finds its image, title and root layout once. onBindViewHolder then writes the entry
 * at each position into those views. The list is held by reference from the constructor, and a
 * null list counts as zero items.
 */
package com.nornevel.music.bollyhits.bollywoodhindivideosong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import com.nornevel.music.bollyhits.bollywoodhindivideosong.R;
import com.nornevel.music.bollyhits.bollywoodhindivideosong.model.Category;
import com.github.siyamed.shapeimageview.CircularImageView;

import java.util.ArrayList;

public class HomeCategoryAdapter extends RecyclerView.Adapter<HomeCategoryAdapter.HomeCategoryViewHolder> {

    private ArrayList<Category> categories;
    private Context context;

    public HomeCategoryAdapter(Context context, ArrayList<Category> categories) {
        this.categories = categories;
        this.context = context;
    }

    // Item count
    @Override
    public int getItemCount() {
        return categories != null ? categories.size() : 0;
    }

    // Binds a row to its holder
    @Override
    public void onBindViewHolder(final HomeCategoryViewHolder holder, final int position) {
        // RecyclerView passes a position below getItemCount, so this get stays within bounds as
        // long as the list is not changed without notifying the adapter.
        final Category category = categories.get(position);
        holder.title.setText(category.getName());
        Picasso.with(context)
                .load(category.getImage())
                .into(holder.image);
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public HomeCategoryViewHolder onCreateViewHolder(ViewGroup parent,
                                    int viewType) {
        // Inflated against parent with attachToRoot false because RecyclerView adds the row
        // itself; passing parent keeps the layout parameters from the row XML.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_home_cat_item, parent, false);
        return new HomeCategoryViewHolder(v);
    }

    public class HomeCategoryViewHolder extends RecyclerView.ViewHolder {
        public CircularImageView image;
        public TextView title;
        public LinearLayout rootLayout;


        public HomeCategoryViewHolder(View itemView) {
            super(itemView);
            image = (CircularImageView) itemView.findViewById(R.id.image);
            title = (TextView) itemView.findViewById(R.id.text);
            rootLayout = (LinearLayout) itemView.findViewById(R.id.rootLayout);
        }
    }
}
