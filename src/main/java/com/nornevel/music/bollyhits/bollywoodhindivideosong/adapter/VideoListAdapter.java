/*
 * Shows a paged list of VideoItem rows with a thumbnail, text fields and a favourite toggle, plus
 * a spinner row for each null entry, and opens ActivityVideoDetails on tap. The constructor adds a
 * scroll listener to the given RecyclerView that calls the OnLoadMoreListener once the last row
 * comes into view. It then sets loading, so no further request fires until the caller runs
 * resetLoading. Favourite state is read from and written to a FavoriteStore on every bind and tap.
 * Taps follow the AppSettings.videoId and interstitial counting flow, with clickCount kept per
 * adapter.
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
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import com.nornevel.music.bollyhits.bollywoodhindivideosong.ActivityVideoDetails;
import com.nornevel.music.bollyhits.bollywoodhindivideosong.R;
import com.nornevel.music.bollyhits.bollywoodhindivideosong.model.VideoItem;
import com.nornevel.music.bollyhits.bollywoodhindivideosong.database.FavoriteStore;
import com.nornevel.music.bollyhits.bollywoodhindivideosong.util.AppSettings;
import com.nornevel.music.bollyhits.bollywoodhindivideosong.util.NetworkUtils;
import com.nornevel.music.bollyhits.bollywoodhindivideosong.util.OnLoadMoreListener;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.BaseViewHolder> {

    private ArrayList<VideoItem> videos;
    private Context context;
    /**
     * Set after construction through setOnLoadMoreListener; while it is null, scrolling to the end
     * still sets loading, just without any callback.
     */
    private OnLoadMoreListener loadMoreListener;
    /**
     * True from the moment a load is triggered until resetLoading; it stops repeated onLoadMore
     * calls while scroll events keep arriving.
     */
    private boolean loading;
    /**
     * Sets how many rows before the end count as near the end; with 1, the load fires when the
     * last row's index becomes visible.
     */
    private int visibleThreshold = 1;
    private int lastVisibleItem, totalItemCount;
    private FavoriteStore favouriteDatabase;
    private com.google.android.gms.ads.j interstitialAd;
    private int clickCount = 0;

    public VideoListAdapter(Context context, ArrayList<VideoItem> videos,RecyclerView recyclerView) {
        this.videos = videos;
        this.context=context;
        favouriteDatabase = new FavoriteStore(this.context);
        // Paging is wired only for LinearLayoutManager and its subclasses such as
        // GridLayoutManager; with any other manager, onLoadMore is never called from here.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager layoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();

            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                // Scroll callback: requests more items when the end of the list is near
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    totalItemCount = layoutManager.getItemCount();
                    lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                    // With 20 items, a last visible index of 18 gives 20 <= 19, which is false; an
                    // index of 19 gives 20 <= 20, which is true, so the load is requested.
                    if (!loading && (totalItemCount <= lastVisibleItem + visibleThreshold))
                    {
                        if (loadMoreListener != null) {
                            loadMoreListener.onLoadMore();
                        }
                        // Set whether or not a listener is present, so the caller must call
                        // resetLoading after appending items to allow the next page.
                        loading = true;
                    }

                }
            });
        }
    }

    // Item count
    @Override
    public int getItemCount() {
        return videos != null ? videos.size() : 0;
    }

    // Binds a row to its holder
    @Override
    public void onBindViewHolder(final BaseViewHolder holder, final int position) {
        // View type 1 marks a real video row; any other type is the progress row, which only has
        // its bar set to indeterminate.
        if (holder.getItemViewType() == 1) {
            final VideoViewHolder viewHolder = (VideoViewHolder) holder;
            final VideoItem item = videos.get(position);
            viewHolder.title.setText(item.getTitle());
            viewHolder.category.setText(item.getCategoryName());
            viewHolder.time.setText(item.getTime());
            // getViews() must be a decimal integer string or parseInt throws; the formatted count
            // is followed by the views_text label in brackets.
            viewHolder.views.setText(NetworkUtils.formatViewCount(Integer.parseInt(item.getViews())) + " (" + context.getResources().getString(R.string.views_text) + ")");


            // A switch on a String compares with equals. A type outside the three cases loads no
            // thumbnail, and a null type throws NullPointerException.
            switch (item.getType()) {
                case "local":
                case "server_url":
                    Picasso.with(context)
                            .load(item.getImage())
                            .into(viewHolder.thumbnail);
                    break;
                case "youtube":
                    Picasso.with(context)
                            .load("https://img.youtube.com/vi/" + item.getPlayId() + "/hqdefault.jpg")
                            .into(viewHolder.thumbnail);
                    break;
            }

            viewHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The id reaches the details screen only through this shared AppSettings
                    // field; the intents below carry no extras.
                    AppSettings.videoId=item.getId();
                    // Every configured number of clicks an interstitial is shown before the video opens
                    if(AppSettings.interstitialEnabled.equals("true")) {
                        clickCount++;
                        // Counts taps on any row of this adapter. With a setting of "2", every
                        // second tap takes the ad path and resets the count, and a setting of zero
                        // or less is never reached.
                        if(clickCount==Integer.parseInt(AppSettings.interstitialClickCount)){
                            clickCount=0;
                            interstitialAd = new com.google.android.gms.ads.j(context);
                            interstitialAd.a(AppSettings.interstitialAdId);
                            com.google.android.gms.ads.d_2 adRequest;
                            // Non-personalised requests pass an npa value of 1 in the AdMobAdapter
                            // extras Bundle.
                            if (NetworkUtils.personalizedAds) {
                                adRequest = new com.google.android.gms.ads.d_2.a_2().a();
                            } else{
                                Bundle extras = new Bundle();
                                extras.putString("npa", "1");
                                adRequest = new com.google.android.gms.ads.d_2.a_2()
                                        .a(AdMobAdapter.class, extras)
                                        .a();
                            }
                            interstitialAd.a(adRequest);

                            // The details screen is started from either a(int) or a(); d() calls
                            // c() only when b() returns true.
                            interstitialAd.a(new com.google.android.gms.ads.b_2(){
                                @Override
                                public void a(int errorCode) {
                                    Intent playVideo = new Intent(context,ActivityVideoDetails.class);
                                    context.startActivity(playVideo);
                                }
                                @Override
                                public void a() {
                                    Intent playVideo = new Intent(context,ActivityVideoDetails.class);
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
                        }else{
                            Intent playVideo = new Intent(context,ActivityVideoDetails.class);
                            context.startActivity(playVideo);
                        }
                    }else{
                        Intent playVideo = new Intent(context,ActivityVideoDetails.class);
                        context.startActivity(playVideo);
                    }
                }
            });
            // The icon is set from the store on every bind because holders are recycled and would
            // otherwise show another row's state.
            if (favouriteDatabase.isFavourite(item.getId())) {
                viewHolder.favButton.setImageResource(R.drawable.ic_fav_hov);
            } else {
                viewHolder.favButton.setImageResource(R.drawable.ic_fav);
            }

            viewHolder.favButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ContentValues values = new ContentValues();
                    // The store is checked again at tap time rather than going by the icon, so the
                    // toggle follows the stored state.
                    if (favouriteDatabase.isFavourite(item.getId())) {
                        favouriteDatabase.removeFavourite(item.getId());
                        viewHolder.favButton.setImageResource(R.drawable.ic_fav);
                        Toast.makeText(context, context.getString(R.string.favourite_remove), Toast.LENGTH_SHORT).show();
                    } else {
                        // The view count is stored under the key rate; the other fields keep their
                        // own names.
                        values.put("id", item.getId());
                        values.put("title", item.getTitle());
                        values.put("image", item.getImage());
                        values.put("rate", item.getViews());
                        values.put("type", item.getType());
                        values.put("playid", item.getPlayId());
                        values.put("time", item.getTime());
                        values.put("cname", item.getCategoryName());
                        // The name "favourite" and the null third argument go to
                        // FavoriteStore.insert as given; the icon and toast change right after the
                        // call returns.
                        favouriteDatabase.insert("favourite", values, null);
                        viewHolder.favButton.setImageResource(R.drawable.ic_fav_hov);
                        Toast.makeText(context, context.getString(R.string.favourite_add), Toast.LENGTH_SHORT).show();
                    }
                }
            });

        } else {
            ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        }
    }

    /**
     * Should be set before the user can reach the end of the list, since a trigger with no
     * listener still sets loading.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
        this.loadMoreListener = mOnLoadMoreListener;
    }

    // This method will decide which row it is going to inflate, image-video row or progress bar row
    @Override
    public int getItemViewType(int position) {
        // A null entry stands for the loading row; for entries [a, b, null], positions 0 and 1
        // give 1 and position 2 gives 0.
        return videos.get(position) != null ? 1 : 0;
    }

    // This method returns our layout
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup mParent, int mViewType) {
        // Type 1 inflates row_most_view_item and every other type inflates layout_progressbar,
        // matching the split in onBindViewHolder.
        if (mViewType == 1) {
            View mView = LayoutInflater.from(mParent.getContext()).inflate(R.layout.row_most_view_item, mParent, false);
            return new VideoViewHolder(mView);
        } else {
            View mView = LayoutInflater.from(mParent.getContext()).inflate(R.layout.layout_progressbar, mParent, false);
            return new ProgressViewHolder(mView);
        }
    }

    // This method acts as resetState for this adapter
    public void resetLoading() {
        // Clears the flag set by the scroll listener; without this call, onLoadMore is not
        // requested again.
        this.loading = false;
    }

    public class VideoViewHolder extends BaseViewHolder {
        ImageView thumbnail;
        TextView title;
        LinearLayout rootLayout;
        TextView category;
        TextView time;
        TextView views;
        FloatingActionButton favButton;

        private VideoViewHolder(View view) {
            super(view);
            thumbnail = (ImageView) view.findViewById(R.id.image);
            title = (TextView) view.findViewById(R.id.text);
            rootLayout = (LinearLayout) view.findViewById(R.id.rootLayout);
            category = (TextView) view.findViewById(R.id.text_category);
            time = (TextView) view.findViewById(R.id.text_time);
            views = (TextView) view.findViewById(R.id.text_view);
            favButton = (FloatingActionButton) view.findViewById(R.id.floating_fav);
        }
    }

    public class ProgressViewHolder extends BaseViewHolder {
        public ProgressBar progressBar;

        private ProgressViewHolder(View v) {
            super(v);
            progressBar = (ProgressBar) v.findViewById(R.id.progressBar1);
        }
    }

    /**
     * A common parent lets onCreateViewHolder return either row holder; its private constructor is
     * still reachable from the nested subclasses.
     */
    public class BaseViewHolder extends RecyclerView.ViewHolder {

        private BaseViewHolder(View itemView) {
            super(itemView);
        }
    }

}
