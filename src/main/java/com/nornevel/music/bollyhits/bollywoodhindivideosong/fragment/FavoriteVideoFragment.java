/*
 * Shows the stored favorite videos in a single-column list and shows a "no items" label when there
 * are none. onCreateView builds the views and the FavoriteStore. Each onResume reads the favorites
 * again and binds a fresh adapter, so the list reflects changes made while the fragment was
 * hidden.
 */
package com.nornevel.music.bollyhits.bollywoodhindivideosong.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import com.nornevel.music.bollyhits.bollywoodhindivideosong.R;
import com.nornevel.music.bollyhits.bollywoodhindivideosong.adapter.MostViewStringSwitchAdapter;
import com.nornevel.music.bollyhits.bollywoodhindivideosong.model.VideoItem;
import com.nornevel.music.bollyhits.bollywoodhindivideosong.database.FavoriteStore;
import com.nornevel.music.bollyhits.bollywoodhindivideosong.util.SpacingItemDecoration;

public class FavoriteVideoFragment extends Fragment {

    /**
     * Replaced wholesale on every onResume, so no adapter keeps a reference to an outdated list.
     */
    ArrayList<VideoItem> videos;
    TextView emptyText;
    FavoriteStore favoriteStore;
    MostViewStringSwitchAdapter adapter;
    public RecyclerView recyclerView;

    @Override
    public void onResume() {
        super.onResume();
        // load all the videos from favorites
        videos = favoriteStore.getAllFavorites();
        setupFavoriteAdapter();
    }

    /**
     * A new adapter is built each time instead of notifying the old one, since videos now points
     * to a different list object.
     */
    private void setupFavoriteAdapter() {
        adapter = new MostViewStringSwitchAdapter(getContext(), videos);
        recyclerView.setAdapter(adapter);

        // The empty message is visible only when adapter.getItemCount() returns 0.
        if (adapter.getItemCount() == 0) {
            emptyText.setVisibility(View.VISIBLE);
        } else {
            emptyText.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                               Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_favorite_video, container, false);

        // Placeholder list until onResume() replaces it with the stored favorites.
        videos = new ArrayList<>();
        // Created here and first read in onResume, which the fragment lifecycle runs after
        // onCreateView, so it is never null there.
        favoriteStore = new FavoriteStore(getContext());
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_video);
        recyclerView.setHasFixedSize(true);
        // A span count of 1 makes the grid lay out one item per row.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 1));
        SpacingItemDecoration itemDecoration = new SpacingItemDecoration(requireActivity(), R.dimen.item_offset);
        recyclerView.addItemDecoration(itemDecoration);

        emptyText = (TextView) rootView.findViewById(R.id.text_no);
        return rootView;
    }
}
