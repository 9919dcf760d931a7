package com.nornevel.music.bollyhits.bollywoodhindivideosong;

import static com.nornevel.music.bollyhits.bollywoodhindivideosong.TestSupport.*;
import static org.junit.Assert.*;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.nornevel.music.bollyhits.bollywoodhindivideosong.fragment.CategoryFragment;
import com.nornevel.music.bollyhits.bollywoodhindivideosong.fragment.LatestVideoFragment2;
import com.nornevel.music.bollyhits.bollywoodhindivideosong.fragment.TabFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J8 categories grid and J9 category tabs with their paged lists. */
@RunWith(RobolectricTestRunner.class)
public class CategoryTest {

    @Test
    public void gridTapOpensTabsWhosePagesPageThroughTheCategory() {
        useStubApi();
        ActivityMain main = startApp();
        main.findViewById(R.id.btn_cat_video).performClick();
        waitFor(() -> shownFragment(main) instanceof CategoryFragment && shownFragment(main).getView() != null);
        RecyclerView grid = shownFragment(main).getView().findViewById(R.id.rv_video);
        waitFor(() -> count(grid) == 4);
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());

        tap(grid, 1);
        waitFor(() -> shownFragment(main) instanceof TabFragment);
        ViewPager pager = shownFragment(main).getView().findViewById(R.id.viewpager);
        waitFor(() -> pager.getAdapter().getCount() == 4);
        assertEquals(1, pager.getCurrentItem());

        pager.setCurrentItem(0);
        assertEquals("Romantic Hits", ((Toolbar) main.findViewById(R.id.toolbar)).getTitle().toString());
        RecyclerView list = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof LatestVideoFragment2 && "1".equals(f.getArguments().getString("ID")))
                .findFirst().get().getView().findViewById(R.id.rv_video);
        waitFor(() -> count(list) == 10);
        list.scrollBy(0, 100000);
        waitFor(() -> count(list) == 13);
        list.scrollBy(0, 100000);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_more_video), ShadowToast.getTextOfLatestToast());
    }
}
