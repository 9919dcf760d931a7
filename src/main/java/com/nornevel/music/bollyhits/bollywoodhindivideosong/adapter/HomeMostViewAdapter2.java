/*
 * Shows a list of VideoItem rows as cards with a title, category, time, formatted view count and
 * thumbnail, and opens ActivityVideoDetails when a card is tapped. A tap first stores the item's
 * id in the static AppSettings.videoId. The Intent carries no extras, so that field is the only
 * place the selection is left. When ads are enabled, one clickCount is shared by every row. The
 * tap that brings it up to the configured interval hands the opening of the details screen to an
 * ad listener's callbacks instead of opening it directly.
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

public class HomeMostViewAdapter2 extends RecyclerView.Adapter<HomeMostViewAdapter2.HomeMostViewHolder> {

    /**
     * Kept by reference, not copied. A null list gives zero rows, because getItemCount guards it.
     */
    private ArrayList<VideoItem> items;
    private Context context;
    /**
     * Replaced with a new instance each time the interval is hit, and read again inside that
     * instance's listener callback.
     */
    private com.google.android.gms.ads.j interstitialAd;
    /**
     * Counts taps across all rows and is reset only when it equals the interval. For example, with
     * an interval of "3", taps 1 and 2 open the details directly and tap 3 resets it to 0 and
     * takes the ad path.
     */
    private int clickCount = 0;

    public HomeMostViewAdapter2(Context context, ArrayList<VideoItem> items) {
        this.items = items;
        this.context = context;
    }

    public class HomeMostViewHolder extends RecyclerView.ViewHolder {

        public ImageView image;
        public TextView title;
        public TextView category;
        public TextView time;
        public TextView views;
        public LinearLayout rootLayout;

        public HomeMostViewHolder(View view) {
            super(view);

            // The lookups run once per inflated row, so each later bind of a recycled row only has
            // to set values.
            image = (ImageView) view.findViewById(R.id.image);
            title = (TextView) view.findViewById(R.id.text);
            rootLayout = view.findViewById(R.id.rootLayout);
            category = view.findViewById(R.id.text_category);
            time = view.findViewById(R.id.text_time);
            views = view.findViewById(R.id.text_view);

        }
    }

    @Override
    public HomeMostViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Passing the parent with attachToRoot false applies the XML root's layout params and
        // leaves adding the view to RecyclerView.
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.row_home_most_view_item, viewGroup, false);

        return new HomeMostViewAdapter2.HomeMostViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final HomeMostViewHolder holder, int position) {
        final VideoItem item = items.get(position);
        holder.title.setText(item.getTitle());
        holder.category.setText(item.getCategoryName());
        holder.time.setText(item.getTime());
        // getRate must hold a decimal integer string; otherwise Integer.parseInt throws
        // NumberFormatException during binding.
        holder.views.setText(NetworkUtils.formatViewCount(Integer.parseInt(item.getRate())));

        if (item.getType().equals("local") || item.getType().equals("server_url")) {
            Picasso.with(context).load(item.getImage()).into(holder.image);
        } else if (item.getType().equals("youtube")) {
            Picasso.with(context).load("https://img.youtube.com/vi/" + item.getPlayId() + "/hqdefault.jpg").into(holder.image);
        }


        // A new listener is set on every bind and captures the final item, so a recycled row opens
        // the item it currently shows.
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSettings.videoId = item.getId();
                Intent intent;
                // Only the exact string "true" enables the counting path; any other value opens
                // the details on every tap.
                if (AppSettings.adsEnabled.equals("true")) {
                    // every adClickLimit-th click loads an interstitial before opening the details
                    clickCount++;
                    // This is an equality test, so the interval is parsed again on every tap and
                    // must be a numeric string.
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
                            extras.putString("npa", "1");
                            adRequest = new com.google.android.gms.ads.d_2.a_2()
                                    .a(AdMobAdapter.class, extras)
                                    .a();
                        }

                        interstitialAd.a(adRequest);

                        // Both a(int) and a() start ActivityVideoDetails, so the details screen
                        // opens from either callback. d() calls c() only when b() returns true.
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
                        // Taps below the interval go straight to the details with no ad work.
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
        // The null guard keeps RecyclerView from failing when the adapter was built with no list.
        return (null != items ? items.size() : 0);
    }
}
