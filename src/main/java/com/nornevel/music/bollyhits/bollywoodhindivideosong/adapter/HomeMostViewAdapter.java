/*
 * Lists VideoItem entries on the home screen, showing title, category, time, a formatted view
 * count and a thumbnail, and opens ActivityVideoDetails when a row is tapped. The tapped item's id
 * goes into the shared AppSettings.videoId before any screen starts, since the intents carry no
 * extras. When AppSettings turns interstitials on, clickCount counts taps across all rows of this
 * adapter. On the configured tap an ad request is built, and the details screen is started from
 * the ad listener's callbacks instead of directly.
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
import com.nornevel.music.bollyhits.bollywoodhindivideosong.util.AppSettings;
import com.nornevel.music.bollyhits.bollywoodhindivideosong.util.NetworkUtils;
import com.google.ads.mediation.admob.AdMobAdapter;

import java.util.ArrayList;

public class HomeMostViewAdapter extends RecyclerView.Adapter<HomeMostViewAdapter.HomeMostViewHolder> {

    private ArrayList<VideoItem> videos;
    private Context context;
    /**
     * A new object replaces this one each time the tap count is reached; it is kept as a field so
     * the listener's d() callback can reach it.
     */
    private com.google.android.gms.ads.j interstitialAd;
    private int clickCount = 0;

    public HomeMostViewAdapter(Context context, ArrayList<VideoItem> videos) {
        this.videos = videos;
        this.context = context;
    }

    // Item count
    @Override
    public int getItemCount() {
        return videos != null ? videos.size() : 0;
    }

    // Binds a row to its holder
    @Override
    public void onBindViewHolder(HomeMostViewHolder holder, final int position) {
        final VideoItem item = videos.get(position);
        holder.title.setText(item.getTitle());
        holder.category.setText(item.getCategoryName());
        holder.time.setText(item.getTime());
        // getViews() must hold a decimal integer string; anything else makes Integer.parseInt
        // throw NumberFormatException during binding.
        holder.views.setText(NetworkUtils.formatViewCount(Integer.parseInt(item.getViews())));

        if (item.getType().equals("local") || item.getType().equals("server_url")) {
            Picasso.with(context)
                    .load(item.getImage())
                    .into(holder.image);
        } else if (item.getType().equals("youtube")) {
            Picasso.with(context)
                    .load("https://img.youtube.com/vi/" + item.getPlayId() + "/hqdefault.jpg")
                    .into(holder.image);
        }
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSettings.videoId=item.getId();
                // Every configured number of clicks an interstitial is shown before the video opens
                if(AppSettings.interstitialEnabled.equals("true")) {
                    // With interstitialClickCount "3", taps one and two open the details screen
                    // directly, and the third resets the count to 0 and takes the ad path. A count
                    // of zero or less is never matched, so every tap then opens the screen
                    // directly.
                    clickCount++;
                    if (clickCount == Integer.parseInt(AppSettings.interstitialClickCount)) {
                        clickCount = 0;
                        interstitialAd = new com.google.android.gms.ads.j(context);
                        interstitialAd.a(AppSettings.interstitialAdId);
                        com.google.android.gms.ads.d_2 adRequest;
                        // When personalised ads are off, the request carries an extras Bundle with
                        // npa set to 1 through AdMobAdapter, the AdMob flag for non-personalised
                        // ads.
                        if (NetworkUtils.personalizedAds) {
                            adRequest = new com.google.android.gms.ads.d_2.a_2().a();
                        } else {
                            Bundle extras = new Bundle();
                            extras.putString("npa", "1");
                            adRequest = new com.google.android.gms.ads.d_2.a_2()
                                    .a(AdMobAdapter.class, extras)
                                    .a();
                        }
                        interstitialAd.a(adRequest);

                        // Both a(int) and a() start the details screen, so the video opens
                        // whichever of the two callbacks fires; d() calls c() only when b()
                        // returns true.
                        interstitialAd.a(new com.google.android.gms.ads.b_2() {
                            @Override
                            public void a(int errorCode) {
                                Intent playVideo = new Intent(context, ActivityVideoDetails.class);
                                context.startActivity(playVideo);
                            }

                            @Override
                            public void a() {
                                Intent playVideo = new Intent(context, ActivityVideoDetails.class);
                                context.startActivity(playVideo);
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
                        Intent detailIntent = new Intent(context, ActivityVideoDetails.class);
                        context.startActivity(detailIntent);
                    }
                }else{
                    Intent detailIntent = new Intent(context, ActivityVideoDetails.class);
                    context.startActivity(detailIntent);
                }
            }
        });
    }

    @Override
    public HomeMostViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_home_most_view_item, parent, false);
        return new HomeMostViewHolder(v);
    }

    public class HomeMostViewHolder extends RecyclerView.ViewHolder {

        public ImageView image;
        public TextView title,category,time,views;
        public LinearLayout rootLayout;


        public HomeMostViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.image);
            title = (TextView) itemView.findViewById(R.id.text);
            rootLayout = (LinearLayout) itemView.findViewById(R.id.rootLayout);
            category = (TextView) itemView.findViewById(R.id.text_category);
            time = (TextView) itemView.findViewById(R.id.text_time);
            views = (TextView) itemView.findViewById(R.id.text_view);
        }
    }
}
