/*
 * Binds VideoItem rows into row_most_view_item views with a favourite button, and opens
 * ActivityVideoDetails when a row is tapped. onCreateViewHolder inflates a row, ItemHolder caches
 * its views, and onBindViewHolder fills the text, thumbnail and heart icon and attaches two
 * listeners. The row listener stores the id in AppSettings.videoId and either starts the details
 * activity or, every AppSettings.interstitialClickCount-th tap while interstitials are enabled,
 * defers the start to interstitialAd callbacks. The heart listener toggles the item in the
 * FavoriteStore opened once in the constructor, which both listeners and the bind step share.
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
import com.nornevel.music.bollyhits.bollywoodhindivideosong.util.NetworkUtils;
import com.nornevel.music.bollyhits.bollywoodhindivideosong.util.AppSettings;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.b_2;
import com.google.android.gms.ads.j;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

public class MostViewAdapter extends RecyclerView.Adapter<MostViewAdapter.ItemHolder>{

    private ArrayList<VideoItem> items;
    private Context context;
    /**
     * One store per adapter, opened from the same context; it is read at bind time and read and
     * written in the heart click handler.
     */
    private FavoriteStore favouriteDb;
    private j interstitialAd;
    /**
     * Shared by all rows of this adapter: a tap on any row advances it, and it goes back to 0 when
     * it reaches the configured count.
     */
    private int clickCount = 0;

    public MostViewAdapter(Context context, ArrayList<VideoItem> items) {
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

    @Override
    public void onBindViewHolder(ItemHolder holder, final int position) {

        final VideoItem item = items.get(position);
        holder.title.setText(item.getTitle());
        holder.category.setText(item.getCategoryName());
        holder.time.setText(item.getTime());
        // getViews() must be a decimal integer string in int range or parseInt throws; the shown
        // text is formatViewCount's result, a space, then the views_text string in parentheses.
        holder.views.setText( NetworkUtils.formatViewCount(Integer.parseInt(item.getViews()))+" ("+ context.getResources().getString(R.string.views_text)+")");

        //Displaying thumbnail image
        if (item.getType().equals("local")|| item.getType().equals("server_url")){
            // local and server_url items load getImage() as given; getType() must be non-null, and
            // other types issue no load.
            Picasso.with(context).load(item.getImage()).into(holder.thumbnail);

        } else if (item.getType().equals("youtube")){
            String img_url="https://img.youtube.com/vi/"+item.getPlayId()+"/hqdefault.jpg";
            Picasso.with(context).load(img_url).into(holder.thumbnail);
        }

        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent carries no extras, so the chosen id reaches the details screen only
                // through AppSettings.videoId. That is why it is set before any branch below starts
                // the activity.
                AppSettings.videoId = item.getId();
                Intent intent;
                // Only the exact string "true" enters the counting path; any other value opens the
                // details screen at once.
                if (AppSettings.interstitialEnabled.equals("true")) {
                    // Show an interstitial once every configured number of clicks
                    clickCount++;
                    // With interstitialClickCount "3", taps 1 and 2 open details directly and tap
                    // 3 resets the counter and takes the ad path; the setting must parse as an int
                    // or the tap throws.
                    if (clickCount== Integer.parseInt(AppSettings.interstitialClickCount)) {
                        clickCount = 0;

                        // A new interstitialAd is built on every matching tap and overwrites the
                        // field.
                        interstitialAd = new j(context);
                        interstitialAd.a(AppSettings.interstitialAdId);
                        com.google.android.gms.ads.d_2 adRequest;
                        // When personalizedAds is false, the builder gets a Bundle with npa set to
                        // "1", registered against AdMobAdapter.class; otherwise a plain builder
                        // result is used.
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


                        // On this path the details screen is started only from a(int) or a()
                        // below, so the open waits on one of those callbacks rather than happening
                        // in onClick.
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
                                // Reads the field when d() runs, so it acts on whichever object
                                // interstitialAd holds at that moment; c() is called only when b()
                                // returns true.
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

        // Both branches set the icon on every bind because holders are recycled and would
        // otherwise keep the previous row's heart.
        if (favouriteDb.isFavourite(item.getId())){
            holder.favButton.setImageResource(R.drawable.ic_fav_hov);
        }else {
            holder.favButton.setImageResource(R.drawable.ic_fav);
        }

        holder.favButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContentValues values=new ContentValues();
                // Asks the store again instead of trusting the icon, so each tap toggles from the
                // stored state even if it changed after binding.
                if (favouriteDb.isFavourite(item.getId())){
                    favouriteDb.removeFavourite(item.getId());
                    holder.favButton.setImageResource(R.drawable.ic_fav);
                    Toast.makeText(context, context.getString(R.string.favourite_remove), Toast.LENGTH_SHORT).show();
                }else {
                    // Column keys must match the favourite table: the views string is stored under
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

    /**
     * Caches each child view once per inflated row; favButton is package-private, read by the
     * listeners through the holder.
     */
    public class ItemHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public TextView title;
        public LinearLayout rootLayout;
        public TextView category, time, views;
        FloatingActionButton favButton;

        public ItemHolder(View itemView) {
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
