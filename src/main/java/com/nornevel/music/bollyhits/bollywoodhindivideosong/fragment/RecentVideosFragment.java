/*
 * Shows the videos returned by the recent-videos database helper and reloads them every time the
 * fragment resumes. onCreateView only builds the views and the helper. onResume reads the list,
 * and updateAdapter() swaps in a new adapter and shows the empty-state text when the helper
 * returns nothing.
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

import com.nornevel.music.bollyhits.bollywoodhindivideosong.R;
import com.nornevel.music.bollyhits.bollywoodhindivideosong.adapter.MostViewStringSwitchAdapter;
import com.nornevel.music.bollyhits.bollywoodhindivideosong.model.VideoItem;
import com.nornevel.music.bollyhits.bollywoodhindivideosong.database.RecentVideoDbHelper;
import com.nornevel.music.bollyhits.bollywoodhindivideosong.util.SpacingItemDecoration;

import java.util.ArrayList;

public class RecentVideosFragment extends Fragment {

    ArrayList<VideoItem> videos;
    RecentVideoDbHelper repository;
    RecyclerView recyclerView;
    MostViewStringSwitchAdapter adapter;
    TextView emptyView;

    /**
     * Replaces the adapter and toggles emptyView on every call. emptyView is shown only when
     * adapter.getItemCount() is 0.
     */
    private void updateAdapter() {
        adapter = new MostViewStringSwitchAdapter(requireActivity(), videos);
        recyclerView.setAdapter(adapter);

        if (adapter.getItemCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reading on each resume means entries added while another screen was in front appear when
        // the user comes back. The empty list made in onCreateView is replaced here.
        videos = repository.getRecentVideos();
        updateAdapter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Lets this fragment add items to the host's options menu.
        setHasOptionsMenu(true);

        View rootView = inflater.inflate(R.layout.fragment_recent_video, container, false);

        videos = new ArrayList<>();
        // The helper is created here, so onResume() can only use it after the view exists.
        repository = new RecentVideoDbHelper(requireActivity());

        recyclerView = rootView.findViewById(R.id.rv_video);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(requireActivity(), 1));

        SpacingItemDecoration itemDecoration = new SpacingItemDecoration(requireActivity(), R.dimen.item_offset);
        recyclerView.addItemDecoration(itemDecoration);

        emptyView = rootView.findViewById(R.id.text_no);

        return rootView;
    }
}
