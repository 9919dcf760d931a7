/*
 * Shows a list of Category entries in a RecyclerView, one card per entry with its name and a
 * circular image that Picasso loads from the entry's image address. onCreateViewHolder inflates
 * row_cat_item and the holder looks up its views once. onBindViewHolder then fills a holder for
 * each position and alternates the card colour by position. The adapter keeps the list it was
 * given, so later changes to that list show only after the caller notifies the adapter.
 */
package com.nornevel.music.bollyhits.bollywoodhindivideosong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import com.nornevel.music.bollyhits.bollywoodhindivideosong.R;
import com.nornevel.music.bollyhits.bollywoodhindivideosong.model.Category;
import com.github.siyamed.shapeimageview.CircularImageView;

import java.util.ArrayList;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {

    /**
     * Stored as passed, not copied; getItemCount treats a null list as empty.
     */
    private ArrayList<Category> categories;
    private Context context;

    public CategoryAdapter(Context context, ArrayList<Category> categories) {
        this.categories = categories;
        this.context = context;
    }

    // Item count
    @Override
    public int getItemCount() {
        return categories != null ? categories.size() : 0;
    }

    // Binds a row to its holder; rows alternate between two background colours
    @Override
    public void onBindViewHolder(final CategoryViewHolder holder, final int position) {
        final Category category = categories.get(position);
        holder.title.setText(category.getName());
        Picasso.with(context)
                .load(category.getImage())
                .into(holder.thumbnail);
        // Odd positions get cat_bg_2 and even ones get cat_bg_1, so positions 0, 1 and 2 give
        // bg_1, bg_2 and bg_1. Both branches set a colour, so a recycled card never keeps the
        // previous row's colour.
        if (position % 2 == 1) {
            holder.cardView.setCardBackgroundColor(context.getResources().getColor(R.color.cat_bg_2));
        } else {

            holder.cardView.setCardBackgroundColor(context.getResources().getColor(R.color.cat_bg_1));
        }
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent,
                                int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_cat_item, parent, false);
        return new CategoryViewHolder(v);
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        CircularImageView thumbnail;
        TextView title;
        LinearLayout rootLayout;
        CardView cardView;

        private CategoryViewHolder(View view) {
            super(view);
            thumbnail = (CircularImageView) view.findViewById(R.id.image);
            title = (TextView) view.findViewById(R.id.text);
            rootLayout = (LinearLayout) view.findViewById(R.id.rootLayout);
            cardView = (CardView) view.findViewById(R.id.card_view);
        }
    }
}
