/*
 * Binds VideoItem rows into row_most_view_item views, picks the thumbnail source with a switch on
 * the item type, and opens ActivityVideoDetails on a row tap. onCreateViewHolder inflates a row,
 * ItemHolder caches its views, and onBindViewHolder fills them and attaches a row listener and a
 * favourite listener. The row listener stores the id in AppSettings.videoId and either starts the
 * details activity or, every AppSettings.interstitialClickCount-th tap while interstitials are
 * enabled, hands the start to interstitialAd callbacks. The favourite listener toggles the item in
 * the FavoriteStore created in the constructor, which the bind step also reads for the heart icon.
 */
package com.nornevel.music.bollyhits.bollywoodhindivideosong.adapter;

import android.annotation.SuppressLint;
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
import com.nornevel.music.bollyhits.bollywoodhindivideosong.util.NetworkUtils;
import com.nornevel.music.bollyhits.bollywoodhindivideosong.util.AppSettings;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.b_2;
import com.google.android.gms.ads.j;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

public class MostViewStringSwitchAdapter extends RecyclerView.Adapter<MostViewStringSwitchAdapter.ItemHolder> {

    private ArrayList<VideoItem> items;
    private Context context;
    /**
     * Opened once per adapter; read on each bind and read and written by the heart listener.
     */
    private FavoriteStore favouriteDb;
    private j interstitialAd;
    /**
     * One counter for all rows of this adapter, advanced by any row tap and reset when it reaches
     * the configured count.
     */
    private int clickCount = 0;

    public MostViewStringSwitchAdapter(Context context, ArrayList<VideoItem> items) {
        this.items = items;
        this.context = context;
        favouriteDb = new FavoriteStore(this.context);
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int i) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_most_view_item, parent, false);
        return new ItemHolder(v);
    }

    /**
     * SetTextI18n is suppressed because the views text is built by string concatenation around the
     * localized views_text resource.
     */
    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(ItemHolder holder, final int position) {

        final VideoItem item = items.get(position);
        holder.title.setText(item.getTitle());
        holder.category.setText(item.getCategoryName());
        holder.time.setText(item.getTime());
        // getViews() must be a decimal integer string in int range, or parseInt throws
        // NumberFormatException while binding.
        holder.views.setText( NetworkUtils.formatViewCount(Integer.parseInt(item.getViews()))+" ("+ context.getResources().getString(R.string.views_text)+")");

        //Displaying thumbnail image
        String type = item.getType();
        // A String switch calls type.hashCode(), so a null type throws NullPointerException; types
        // other than the three cases issue no thumbnail load.
        switch (type) {
            case "local":
                Picasso.with(context).load(item.getImage()).into(holder.thumbnail);
                break;

            case "server_url":
                Picasso.with(context).load(item.getImage()).into(holder.thumbnail);
                break;

            case "youtube":
                String img_url = "https://img.youtube.com/vi/" + item.getPlayId() + "/hqdefault.jpg";
                Picasso.with(context).load(img_url).into(holder.thumbnail);
                break;

        }

        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intents below carry no extras, so the details screen receives the chosen id
                // only through the static AppSettings.videoId, which must be set before any branch
                // starts the activity.
                AppSettings.videoId = item.getId();
                Intent intent;
                // Only the exact string "true" enters the counting path; anything else opens
                // details directly.
                if (AppSettings.interstitialEnabled.equals("true")) {
                    // Show an interstitial once every configured number of clicks
                    clickCount++;
                    // With interstitialClickCount "3", taps 1 and 2 open details at once and tap 3
                    // resets the counter and takes the ad path; a non-integer setting makes the
                    // tap throw.
                    if (clickCount== Integer.parseInt(AppSettings.interstitialClickCount)) {
                        clickCount = 0;

                        interstitialAd = new j(context);
                        interstitialAd.a(AppSettings.interstitialAdId);
                        com.google.android.gms.ads.d_2 adRequest;
                        // When personalizedAds is false, the builder gets a Bundle with npa set to
                        // "1", registered against AdMobAdapter.class.
                        if (NetworkUtils.personalizedAds)
                            adRequest = new com.google.android.gms.ads.d_2.a_2().a();
                        else {
                            Bundle extras = new Bundle();
                            extras.putString("npa", "1");

                            com.google.android.gms.ads.d_2.a_2 builder = new com.google.android.gms.ads.d_2.a_2();
                            builder.a(AdMobAdapter.class, extras);
                            adRequest = builder.a();

                        }

                        interstitialAd.a(adRequest);


                        // Here the details screen opens only from a(int) or a() below, not from
                        // onClick itself.
                        interstitialAd.a(new b_2() {
                            @Override
                            public void a(int errorCode) {

                                Intent intent = new Intent(context, ActivityVideoDetails.class);
                                context.startActivity(intent);
                            }

                            @Override
                            public void a() {
                                Intent intent = new Intent(context, ActivityVideoDetails.class);
                                context.startActivity(intent);
                            }

                            @Override
                            public void d() {
                                super.d();
                                // The field is read when d() runs, so this acts on whatever object
                                // interstitialAd then holds; c() is called only when b() returns
                                // true.
                                if (interstitialAd.b()) {
                                    interstitialAd.c();

                                }                            }
                        });

                    }else {
                        intent = new Intent(context, ActivityVideoDetails.class);
                        context.startActivity(intent);
                    }
                }else {
                    intent = new Intent(context, ActivityVideoDetails.class);
                    context.startActivity(intent);
                }

            }
        });
        // Set on every bind, in both branches, so a recycled holder never shows the previous row's
        // heart.
        if (favouriteDb.isFavourite(item.getId())) {
            holder.favButton.setImageResource(R.drawable.ic_fav_hov);
        } else {
            holder.favButton.setImageResource(R.drawable.ic_fav);
        }

        holder.favButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContentValues values=new ContentValues();
                // Asks the store again rather than trusting the icon, so the tap toggles from the
                // stored state.
                if (favouriteDb.isFavourite(item.getId())) {
                    favouriteDb.removeFavourite(item.getId());
                    holder.favButton.setImageResource(R.drawable.ic_fav);
                    Toast.makeText(context, context.getString(R.string.favourite_remove), Toast.LENGTH_SHORT).show();
                } else {
                    // Keys must match the favourite table's columns; the views string goes under
                    // "rate" and the category name under "cname".
                    values.put("id",item.getId());
                    values.put("title",item.getTitle());
                    values.put("image",item.getImage());
                    values.put("rate",item.getViews());
                    values.put("type",item.getType());
                    values.put("playid",item.getPlayId());
                    values.put("time",item.getTime());
                    values.put("cname",item.getCategoryName());

                    favouriteDb.insert("favourite",values,null);
                    holder.favButton.setImageResource(R.drawable.ic_fav_hov);
                    Toast.makeText(context, context.getString(R.string.favourite_add), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public class ItemHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        TextView title, category, time, views;
        LinearLayout rootLayout;
        FloatingActionButton favButton;

        /**
         * Private, yet the enclosing adapter may still call it, and onCreateViewHolder is the only
         * caller.
         */
        private ItemHolder(View itemView) {
            super(itemView);
            thumbnail = (ImageView) itemView.findViewById(R.id.image);
            title = (TextView) itemView.findViewById(R.id.text);
            rootLayout = (LinearLayout) itemView.findViewById(R.id.rootLayout);
            category = (TextView) itemView.findViewById(R.id.text_category);
            time = (TextView) itemView.findViewById(R.id.text_time);
            views = (TextView) itemView.findViewById(R.id.text_view);
            favButton = (FloatingActionButton) itemView.findViewById(R.id.floating_fav);
        }
    }

}
