/*
 * Binds a list of VideoItem rows into row_home_most_view_item views and opens ActivityVideoDetails
 * when a row is tapped. onCreateViewHolder inflates a row, HomeItemHolder looks up its child views
 * once, and onBindViewHolder fills them from the item at the position and attaches a click
 * listener. The listener writes the item id into the static AppSettings.videoId and then starts
 * the details activity. While interstitials are enabled, every
 * AppSettings.interstitialClickCount-th click instead builds an interstitialAd request and leaves
 * the start to that object's callbacks. clickCount is one counter shared by all rows of an adapter
 * instance.
 */
package com.nornevel.music.bollyhits.bollywoodhindivideosong.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import com.nornevel.music.bollyhits.bollywoodhindivideosong.ActivityVideoDetails;
import com.nornevel.music.bollyhits.bollywoodhindivideosong.R;
import com.nornevel.music.bollyhits.bollywoodhindivideosong.model.VideoItem;
import com.nornevel.music.bollyhits.bollywoodhindivideosong.util.NetworkUtils;
import com.nornevel.music.bollyhits.bollywoodhindivideosong.util.AppSettings;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.b_2;
import com.google.android.gms.ads.j;

import java.util.ArrayList;

public class HomeMostViewAdapter3 extends RecyclerView.Adapter<HomeMostViewAdapter3.HomeItemHolder> {

    /**
     * The caller's list is kept, not copied; a null list counts as zero items in getItemCount, so
     * binding is never reached for it.
     */
    private ArrayList<VideoItem> items;
    private Context context;
    private j interstitialAd;
    /**
     * Counts row taps on any row of this adapter since the last ad path, and goes back to 0 each
     * time it reaches the configured count.
     */
    private int clickCount = 0;

    public HomeMostViewAdapter3(Context context, ArrayList<VideoItem> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public HomeItemHolder onCreateViewHolder(ViewGroup parent, int i) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_home_most_view_item, parent, false);
        return new HomeItemHolder(v);
    }

    @Override
    public void onBindViewHolder(HomeItemHolder holder, final int position) {

        final VideoItem item = items.get(position);
        holder.title.setText(item.getTitle());
        holder.category.setText(item.getCategoryName());
        holder.time.setText(item.getTime());
        // getViews() must hold a decimal integer string within int range, or parseInt throws
        // NumberFormatException while the row binds; getType() must be non-null for the equals
        // checks below.
        holder.views.setText( NetworkUtils.formatViewCount(Integer.parseInt(item.getViews())));

        //Displaying thumbnail image
        if (item.getType().equals("local")|| item.getType().equals("server_url")){
            // local and server_url items load getImage() as given; types other than the three
            // checked here issue no load at all.
            Picasso.with(context).load(item.getImage()).into(holder.thumbnail);

        } else if (item.getType().equals("youtube")){
            String img_url="https://img.youtube.com/vi/"+item.getPlayId()+"/hqdefault.jpg";
            Picasso.with(context).load(img_url).into(holder.thumbnail);
        }

        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id travels only through AppSettings.videoId, because the intent has no extras.
                AppSettings.videoId = item.getId();
                Intent intent;
                // interstitialEnabled is a string flag: only the exact value "true" enters the
                // counting path, and any other value opens the details screen at once.
                if (AppSettings.interstitialEnabled.equals("true")) {
                    // Show an interstitial once every configured number of clicks
                    clickCount++;
                    // With interstitialClickCount "3", taps 1 and 2 take the else branch and open
                    // details directly, while tap 3 matches, resets the counter and takes the ad
                    // path; the setting must parse as an int or the tap throws.
                    if (clickCount== Integer.parseInt(AppSettings.interstitialClickCount)) {
                        clickCount = 0;

                        // A fresh interstitialAd is created on every matching tap and replaces the
                        // previous one in the field.
                        interstitialAd = new j(context);
                        interstitialAd.a(AppSettings.interstitialAdId);
                        com.google.android.gms.ads.d_2 adRequest;
                        // When personalizedAds is false, the builder gets a Bundle with npa set to
                        // "1", registered against AdMobAdapter.class; otherwise a plain builder
                        // result is used.
                        if (NetworkUtils.personalizedAds) {
                            adRequest = new com.google.android.gms.ads.d_2.a_2().a();
                        } else {
                            Bundle extras = new Bundle();
                            extras.putString("npa", "1");

                            com.google.android.gms.ads.d_2.a_2 builder = new com.google.android.gms.ads.d_2.a_2();
                            builder.a(AdMobAdapter.class, extras);
                            adRequest = builder.a();

                        }

                        interstitialAd.a(adRequest);


                        // On this path the details screen is started only from a(int) or a()
                        // below, so the open waits for one of those callbacks instead of happening
                        // inside onClick.
                        interstitialAd.a(new b_2() {
                            @Override
                            public void a(int errorCode) {

                                Intent intent = new Intent(context, ActivityVideoDetails.class);
                                // CLEAR_TOP: if ActivityVideoDetails is already in the task, the
                                // activities above it are removed and that instance gets the
                                // intent rather than another being stacked.
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                context.startActivity(intent);
                            }

                            @Override
                            public void a() {
                                Intent intent = new Intent(context, ActivityVideoDetails.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                context.startActivity(intent);
                            }

                            @Override
                            public void d() {
                                super.d();
                                // Reads the field when d() runs, so it acts on whatever object
                                // interstitialAd holds then; c() is called only when b() returns
                                // true.
                                if (interstitialAd.b()) {
                                    interstitialAd.c();

                                }                            }
                        });

                    }else {
                        intent = new Intent(context, ActivityVideoDetails.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent);
                    }
                }else {
                    intent = new Intent(context, ActivityVideoDetails.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                }


            }
        });
    }

    /**
     * Looks up each child view once per inflated row so rebinding a recycled row skips
     * findViewById; each id must exist in the row layout or the matching field is null.
     */
    public class HomeItemHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public TextView title;
        public LinearLayout rootLayout;
        public TextView category, time, views;

        public HomeItemHolder(View itemView) {
            super(itemView);
            thumbnail = (ImageView) itemView.findViewById(R.id.image);
            title = (TextView) itemView.findViewById(R.id.text);
            rootLayout = (LinearLayout) itemView.findViewById(R.id.rootLayout);
            category = (TextView) itemView.findViewById(R.id.text_category);
            time = (TextView) itemView.findViewById(R.id.text_time);
            views = (TextView) itemView.findViewById(R.id.text_view);
        }
    }

}
