/*
 * Shows VideoItem rows as row_most_view_item cards with a favourite toggle, and opens
 * ActivityVideoDetails when a card is tapped. Each tap stores the item id in the static
 * AppSettings.videoId, and a shared clickCount sends every interval-th tap through an ad listener
 * whose callbacks open the details. The favourite button reads FavoriteStore at bind time to pick
 * its icon. On a click it asks the store again, then either removes the id or inserts a row built
 * from the item's fields, updates the icon and shows a toast. The store is created once in the
 * constructor and shared by every row.
 */
package com.nornevel.music.bollyhits.bollywoodhindivideosong.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import com.nornevel.music.bollyhits.bollywoodhindivideosong.ActivityVideoDetails;
import com.nornevel.music.bollyhits.bollywoodhindivideosong.R;
import com.nornevel.music.bollyhits.bollywoodhindivideosong.database.FavoriteStore;
import com.nornevel.music.bollyhits.bollywoodhindivideosong.model.VideoItem;
import com.nornevel.music.bollyhits.bollywoodhindivideosong.util.AppSettings;
import com.nornevel.music.bollyhits.bollywoodhindivideosong.util.NetworkUtils;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

public class MostViewFavoriteAdapter extends RecyclerView.Adapter<MostViewFavoriteAdapter.FavoriteViewHolder> {

    /**
     * Not copied, and may be null, in which case the list shows no rows.
     */
    private ArrayList<VideoItem> items;
    private Context context;
    /**
     * One store per adapter, built from the same context; both the bind-time icon check and the
     * click toggle use it.
     */
    private FavoriteStore favouriteDb;
    private com.google.android.gms.ads.j interstitialAd;
    /**
     * Shared across all rows. With an interval of "4", the fourth tap on any rows takes the ad
     * path and resets this to 0.
     */
    private int clickCount = 0;

    public MostViewFavoriteAdapter(Context context, ArrayList<VideoItem> items) {
        this.items = items;
        this.context = context;
        favouriteDb = new FavoriteStore(this.context);
    }

    public class FavoriteViewHolder extends RecyclerView.ViewHolder {

        public ImageView image;
        public TextView title, category, time, views;
        public LinearLayout rootLayout;
        FloatingActionButton favButton;

        public FavoriteViewHolder(View view) {
            super(view);

            // These casts and lookups run once per inflated row. favButton must exist in
            // row_most_view_item, or the favourite code below fails on a null button.
            image = (ImageView) view.findViewById(R.id.image);
            title = (TextView) view.findViewById(R.id.text);
            rootLayout = (LinearLayout) view.findViewById(R.id.rootLayout);
            category = (TextView) view.findViewById(R.id.text_category);
            time = (TextView) view.findViewById(R.id.text_time);
            views = (TextView) view.findViewById(R.id.text_view);
            favButton = view.findViewById(R.id.floating_fav);

        }
    }

    @Override
    public FavoriteViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Uses a different row layout from the other list adapters because this one includes the
        // floating favourite button.
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.row_most_view_item, viewGroup, false);

        return new MostViewFavoriteAdapter.FavoriteViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final FavoriteViewHolder holder, int position) {
        final VideoItem item = items.get(position);
        holder.title.setText(item.getTitle());
        holder.category.setText(item.getCategoryName());
        holder.time.setText(item.getTime());
        // A rate that is not a decimal integer string makes Integer.parseInt throw here.
        holder.views.setText(NetworkUtils.formatViewCount(Integer.parseInt(item.getRate())));

        if (item.getType().equals("local") || item.getType().equals("server_url")) {
            Picasso.with(context).load(item.getImage()).into(holder.image);
        } else if (item.getType().equals("youtube")) {
            Picasso.with(context).load("https://img.youtube.com/vi/" + item.getPlayId() + "/hqdefault.jpg").into(holder.image);
        }

        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSettings.videoId = item.getId();
                Intent intent;
                // Only the exact string "true" enables the counting and ad path.
                if (AppSettings.adsEnabled.equals("true")) {
                    // every adClickLimit-th click loads an interstitial before opening the details
                    clickCount++;
                    // The interval is parsed again on each tap, and the counter resets just before
                    // the ad request is built.
                    if (clickCount == Integer.parseInt(AppSettings.adsClickInterval)) {
                        clickCount = 0;
                        interstitialAd = new com.google.android.gms.ads.j(context);
                        interstitialAd.a(AppSettings.interstitialAdUnitId);

                        com.google.android.gms.ads.d_2 adRequest;
                        if (NetworkUtils.personalizedAds) {
                            adRequest = new com.google.android.gms.ads.d_2.a_2().a();
                        } else {
                            // request non-personalized ads
                            Bundle extras = new Bundle();
                            // Keyed to AdMobAdapter so these extras travel with the request to
                            // that adapter.
                            extras.putString("npa", "1");
                            adRequest = new com.google.android.gms.ads.d_2.a_2()
                                    .a(AdMobAdapter.class, extras)
                                    .a();
                        }

                        interstitialAd.a(adRequest);

                        // a(int) and a() each start ActivityVideoDetails. d() calls c() only after
                        // b() returns true.
                        interstitialAd.a(new com.google.android.gms.ads.b_2() {
                            @Override
                            public void a(int errorCode) {
                                Intent intent1 = new Intent(context, ActivityVideoDetails.class);
                                context.startActivity(intent1);
                            }

                            @Override
                            public void a() {
                                Intent intent2 = new Intent(context, ActivityVideoDetails.class);
                                context.startActivity(intent2);
                            }

                            @Override
                            public void d() {
                                super.d();
                                if (interstitialAd.b()) {
                                    interstitialAd.c();
                                }
                            }
                        });

                    } else {
                        // Below the interval, the details screen opens without any ad work.
                        intent = new Intent(context, ActivityVideoDetails.class);
                        context.startActivity(intent);
                    }
                } else {
                    intent = new Intent(context, ActivityVideoDetails.class);
                    context.startActivity(intent);
                }
            }
        });

        // The icon is set on every bind because recycled holders keep the previous row's icon.
        // ic_fav_hov marks a stored favourite.
        if (favouriteDb.isFavourite(item.getId())) {
            holder.favButton.setImageResource(R.drawable.ic_fav_hov);
        } else {
            holder.favButton.setImageResource(R.drawable.ic_fav);
        }
        holder.favButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Filled only in the add branch; removal needs just the id.
                ContentValues fvdValues = new ContentValues();
                String msg;
                // Checks the store again at click time instead of trusting the bind-time icon, so
                // the toggle follows the store even if it changed since the row was bound.
                if (favouriteDb.isFavourite(item.getId())) {
                    favouriteDb.removeFavourite(item.getId());
                    holder.favButton.setImageResource(R.drawable.ic_fav);
                    msg = context.getString(R.string.favourite_remove);
                } else {
                    // The keys are the column names written for a favourite row. All eight come
                    // straight from the item, including the rate still as a string.
                    fvdValues.put("id", item.getId());
                    fvdValues.put("title", item.getTitle());
                    fvdValues.put("image", item.getImage());
                    fvdValues.put("rate", item.getRate());
                    fvdValues.put("type", item.getType());
                    fvdValues.put("playid", item.getPlayId());
                    fvdValues.put("time", item.getTime());
                    fvdValues.put("cname", item.getCategoryName());
                    // The icon and message change after the store call, so the toast reports the
                    // branch that was taken.
                    favouriteDb.insert("favourite", fvdValues, null);
                    holder.favButton.setImageResource(R.drawable.ic_fav_hov);
                    msg = context.getString(R.string.favourite_add);
                }
                // Uses the adapter's context for both the message string and the toast.
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public int getItemCount() {
        // Zero rows when the list is null.
        return (null != items ? items.size() : 0);
    }
}
