/*
 * Binds VideoItem rows into row_home_most_view_item cards that show a title, category, time,
 * formatted view count and thumbnail, and starts ActivityVideoDetails on a tap. Each tap writes
 * the item's id to the static AppSettings.videoId before any Intent is built, and the Intent
 * itself carries no extras. If ads are enabled, a clickCount shared by all rows goes up on every
 * tap. Reaching the configured interval resets it and builds an ad request, and the details are
 * then opened from that listener's callbacks rather than immediately.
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

public class HomeMostViewListAdapter extends RecyclerView.Adapter<HomeMostViewListAdapter.HomeMostViewListHolder> {

    /**
     * Held by reference. When it is null, getItemCount reports 0 and nothing is bound.
     */
    private ArrayList<VideoItem> items;
    private Context context;
    private com.google.android.gms.ads.j interstitialAd;
    /**
     * Counts taps across the whole list, not per row. With an interval of "2", every second tap
     * resets it to 0 and goes through the ad path.
     */
    private int clickCount = 0;

    public HomeMostViewListAdapter(Context context, ArrayList<VideoItem> items) {
        this.items = items;
        this.context = context;
    }

    public class HomeMostViewListHolder extends RecyclerView.ViewHolder {

        public ImageView image;
        public TextView title;
        public TextView category;
        public TextView time;
        public TextView views;
        public LinearLayout rootLayout;

        public HomeMostViewListHolder(View view) {
            super(view);

            // Views are found once per inflated row; onBindViewHolder then only fills them each
            // time the row is reused.
            image = (ImageView) view.findViewById(R.id.image);
            title = view.findViewById(R.id.text);
            rootLayout = view.findViewById(R.id.rootLayout);
            category = view.findViewById(R.id.text_category);
            time = view.findViewById(R.id.text_time);
            views = view.findViewById(R.id.text_view);

        }
    }

    @Override
    public HomeMostViewListHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. The parent still
        // supplies the layout params.
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.row_home_most_view_item, viewGroup, false);

        return new HomeMostViewListAdapter.HomeMostViewListHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final HomeMostViewListHolder holder, int position) {
        final VideoItem item = items.get(position);
        holder.title.setText(item.getTitle());
        holder.category.setText(item.getCategoryName());
        holder.time.setText(item.getTime());
        // The rate string is parsed as an int, so a non-numeric or out-of-range value throws
        // NumberFormatException while binding.
        holder.views.setText(NetworkUtils.formatViewCount(Integer.parseInt(item.getRate())));

        if (item.getType().equals("local") || item.getType().equals("server_url")) {
            Picasso.with(context).load(item.getImage()).into(holder.image);
        } else if (item.getType().equals("youtube")) {
            Picasso.with(context).load("https://img.youtube.com/vi/" + item.getPlayId() + "/hqdefault.jpg").into(holder.image);
        }


        // The listener is rebuilt on every bind so that it refers to the item currently in this
        // holder.
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSettings.videoId = item.getId();
                Intent intent;
                // The flag is a string, and any text other than "true" skips counting entirely.
                if (AppSettings.adsEnabled.equals("true")) {
                    // every adClickLimit-th click loads an interstitial before opening the details
                    clickCount++;
                    // Matching the parsed interval exactly is what triggers the ad path. The
                    // counter is cleared before the request so the next cycle starts at zero.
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
                            // The extras are registered against AdMobAdapter so the request
                            // builder attaches them to that adapter.
                            extras.putString("npa", "1");
                            adRequest = new com.google.android.gms.ads.d_2.a_2()
                                    .a(AdMobAdapter.class, extras)
                                    .a();
                        }

                        interstitialAd.a(adRequest);

                        // The details screen opens from a(int) and from a() alike. d() checks b()
                        // before calling c().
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
                        // Below the interval, the details open at once.
                        intent = new Intent(context, ActivityVideoDetails.class);
                        context.startActivity(intent);
                    }
                } else {
                    intent = new Intent(context, ActivityVideoDetails.class);
                    context.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Returns 0 rather than throwing when no list was supplied.
        return (null != items ? items.size() : 0);
    }
}
