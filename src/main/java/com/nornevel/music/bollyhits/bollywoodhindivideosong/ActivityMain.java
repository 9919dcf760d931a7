/*
 * Hosts the app's main screen: a toolbar, a side navigation drawer and a bottom navigation bar all
 * swap content fragments into one frame container, most of them through the back stack. On
 * creation, if the network is up, a background task fetches a JSON settings list, stores its first
 * entry's ad values in the static AppSettings fields and then loads a banner into the ad layout.
 * Back presses close the drawer first, then pop fragments, and only with an empty back stack ask
 * whether to exit. The search action hands submitted queries to ActivitySearchVideo, and each
 * resume runs the AppRate rating-prompt check.
 */
package com.nornevel.music.bollyhits.bollywoodhindivideosong;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import hotchemi.android.rate.AppRate;
import hotchemi.android.rate.OnClickButtonListener;

import com.nornevel.music.bollyhits.bollywoodhindivideosong.fragment.CategoryFragment;
import com.nornevel.music.bollyhits.bollywoodhindivideosong.fragment.CategoryTabFragment;
import com.nornevel.music.bollyhits.bollywoodhindivideosong.fragment.FavoriteVideoFragment;
import com.nornevel.music.bollyhits.bollywoodhindivideosong.fragment.HomeFragment;
import com.nornevel.music.bollyhits.bollywoodhindivideosong.fragment.LatestVideoFragment;
import com.nornevel.music.bollyhits.bollywoodhindivideosong.fragment.MostViewedFragment;
import com.nornevel.music.bollyhits.bollywoodhindivideosong.model.AppAdInfo;
import com.nornevel.music.bollyhits.bollywoodhindivideosong.util.AppSettings;
import com.nornevel.music.bollyhits.bollywoodhindivideosong.util.NetworkUtils;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityMain extends AppCompatActivity {

    Toolbar toolbar;
    private DrawerLayout drawerLayout;
    /**
     * Its setupWindow is applied to this activity's window in onCreate; the ad and network calls
     * below go through NetworkUtils statics instead.
     */
    NetworkUtils appUtils;
    private FragmentManager fragmentManager;
    NavigationView navigationView;

    LinearLayout adLayout;


    /**
     * Filled by LoadAppsTask from the response's HD_VIDEO array; applyAppInfo reads only index 0,
     * so any later entries are kept but ignored.
     */
    ArrayList<AppAdInfo> appInfoList;

    /**
     * Uses getSupportFragmentManager() directly rather than the fragmentManager field, so it works
     * in onCreate before that field is assigned; every call adds a back stack entry, which
     * onBackPressed later pops.
     */
    private void showFragment(Fragment fragment) {
        FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
        fm.replace(R.id.frame_container, fragment);
        fm.addToBackStack(null);
        fm.commit();
    }

    /**
     * Sets the toolbar title before swapping the fragment, so the title already reflects the new
     * screen when the transaction commits.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener navigationItemListener = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(MenuItem item) {
            Fragment fragment;
            switch (item.getItemId()) {
                case R.id.navigation_home:
                    toolbar.setTitle("Home");
                    fragment = new HomeFragment();
                    break;
                case R.id.navigation_latest:
                    toolbar.setTitle("Latest");
                    fragment = new CategoryTabFragment();
                    break;
                case R.id.navigation_popular:
                    toolbar.setTitle("Popular");
                    fragment = new MostViewedFragment();
                    break;
                // Returning false for an unknown id leaves the bottom bar's current selection
                // unchanged and shows no fragment.
                default:
                    return false;
            }
            showFragment(fragment);
            return true;
        }
    };

    /**
     * Does nothing when the list is null or empty, so the AppSettings ad fields keep their earlier
     * values and no banner is requested.
     */
    private void applyAppInfo() {
        if (appInfoList != null && appInfoList.size() > 0) {
            AppAdInfo info = appInfoList.get(0);

            AppSettings.bannerAdId = info.getBannerAdId();

            // A chained assignment writes one value into several fields: if the entry's
            // interstitial click value were "3", interstitialAdClick, interstitialClickCount and
            // adsClickInterval would all become "3".
            AppSettings.interstitialAdClick = AppSettings.interstitialClickCount = AppSettings.adsClickInterval = info.getInterstitialAdClick();
            AppSettings.bannerAd = info.getBannerAd();
            AppSettings.interstitialAdId = AppSettings.interstitialAdUnitId = info.getInterstitialAdId();
            AppSettings.interstitialAd = AppSettings.interstitialEnabled = AppSettings.adsEnabled = info.getInterstitialAd();
            AppSettings.appDevelopedBy = info.getAppDevelopedBy();

            showAds();

        }
    }

    /**
     * getSupportActionBar() can be null when no action bar is set, so the title is set only when
     * one exists.
     */
    public void setToolbarTitle(String title) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
        }
    }

    public void showToast(String msg){
        Toast.makeText(ActivityMain.this, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * position indexes the drawer menu's items in order; the title is always set to the category
     * label, whatever item is checked.
     */
    public void selectMenuItem(int position) {
        navigationView.getMenu().getItem(position).setChecked(true);
        toolbar.setTitle(getString(R.string.menu_category));
    }

    /**
     * Sets the static adIdsLoaded flag before loading, and ActivitySearchVideo reads that flag to
     * choose between the fetched banner settings and the default banner.
     */
    public void showAds() {
        NetworkUtils.adIdsLoaded = true;
        NetworkUtils.loadBannerAd( adLayout,ActivityMain.this);
    }

    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else if (fragmentManager.getBackStackEntryCount() != 0) {
            // The title is read from the last of getFragments(), the screen on top, before
            // super pops the entry.
            Fragment f = fragmentManager.getFragments().get(fragmentManager.getFragments().size() - 1);
            setToolbarTitle(f.getTag());
            super.onBackPressed();
        } else {
            // Shown only when the drawer is closed and no fragment remains on the back stack; only
            // the positive button finishes the activity.
            AlertDialog.Builder ab = new AlertDialog.Builder(this);
            ab.setTitle(getString(R.string.app_name));
            ab.setIcon(R.mipmap.ic_launcher);
            ab.setMessage(getString(R.string.exit_msg));
            ab.setPositiveButton(getString(R.string.exit_yes), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }

            });
            // The empty handler just lets the dialog close, leaving the activity open.
            ab.setNegativeButton(getString(R.string.exit_no), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }

            });
            ab.show();

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window.setStatusBarColor and setNavigationBarColor exist from API 21 on, so this block
        // is limited to those versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final Window w = getWindow();
            Resources res = getResources();
            final Drawable drawable = res.getDrawable(R.drawable.statusbar_gradient);
            // Without FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS the window ignores the bar colors; with
            // both bars transparent, the gradient set as the window background shows behind them.
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            w.setStatusBarColor(res.getColor(android.R.color.transparent));
            w.setNavigationBarColor(res.getColor(android.R.color.transparent));
            w.setBackgroundDrawable(drawable);
        }
        setContentView(R.layout.activity_main);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        BottomNavigationView navigation = (BottomNavigationView) findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(navigationItemListener);
        // The listener is attached before the first fragment goes in, so bottom-bar taps route
        // through showFragment from the start.
        showFragment(new HomeFragment());


        appUtils = new NetworkUtils(this);
        appUtils.setupWindow(getWindow());
        appInfoList = new ArrayList<>();

        fragmentManager = getSupportFragmentManager();
        navigationView = (NavigationView) findViewById(R.id.navigation_view);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        adLayout = (LinearLayout) findViewById(R.id.adview);


        // Commits a second HomeFragment into the same container; unlike showFragment, this
        // transaction adds no back stack entry.
        Fragment fragment = new HomeFragment();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.frame_container, fragment);
        fragmentTransaction.commit();

        // With no network the settings task never runs, so no banner is loaded from this screen
        // and the AppSettings fields stay untouched.
        if (NetworkUtils.isNetworkAvailable(ActivityMain.this)) {
            new LoadAppsTask().execute("https://videoapi.example/app/api.php");
        }


        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                // The drawer is closed before any case runs, so it also closes for items that
                // launch another app.
                drawerLayout.closeDrawers();
                switch (menuItem.getItemId()) {

                    case R.id.menu_go_home:
                        HomeFragment homeFragment = new HomeFragment();
                        showFragment(homeFragment);
                        break;

                    case R.id.menu_go_category:
                        CategoryFragment categoryFragment = new CategoryFragment();
                        showFragment(categoryFragment);
                        break;

                    case R.id.menu_go_latest:
                        CategoryTabFragment latestFragment = new CategoryTabFragment();
                        showFragment(latestFragment);
                        break;

                    case R.id.menu_go_all:
                        LatestVideoFragment videoFragment = new LatestVideoFragment();
                        showFragment(videoFragment);
                        break;

                    case R.id.menu_go_favourite:
                        FavoriteVideoFragment favoriteVideoFragment = new FavoriteVideoFragment();
                        showFragment(favoriteVideoFragment);
                        break;
                    case R.id.menu_go_more:
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.play_more_apps))));
                        break;
                    case R.id.menu_go_share:
                        Intent share = new Intent();
                        share.setAction(Intent.ACTION_SEND);
                        // The shared text is the share_msg string with the package name appended
                        // directly, so share_msg is expected to end in something the name can
                        // follow.
                        share.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.share_msg) + getPackageName());
                        share.setType("text/plain");
                        startActivity(share);
                        break;
                    case R.id.menu_go_rate:
                        String appPackageName = getPackageName();
                        // The market: scheme needs an app store to handle it; if none does,
                        // ActivityNotFoundException falls back to the web page for the same
                        // package id.
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                        } catch (ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                        }
                        break;

                }

                // Returns true for every id, handled or not, so the tapped drawer item is always
                // shown as selected.
                return true;
            }
        });

        // Both overrides only call super; the toggle's own behaviour draws the hamburger icon and
        // opens or closes the drawer from the toolbar.
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle
                (this, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close) {

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }
        };

        //Setting the actionbarToggle to drawer layout
        drawerLayout.addDrawerListener(drawerToggle);

        // Matches the toolbar icon to the drawer's current open or closed state, which is why it
        // runs after the listener is attached.
        drawerToggle.syncState();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);
        final MenuItem searchItem = menu.findItem(R.id.search);
        final SearchView searchView = (SearchView) searchItem.getActionView();
        // When the search field loses focus, the action view collapses and the query is cleared,
        // so reopening search starts empty.
        searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View view, boolean b) {
                if (!b) {
                    searchItem.collapseActionView();
                    searchView.setQuery("", false);
                }
            }
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            public boolean onQueryTextChange(String query) {
                return false;
            }

            // Sends the raw query under the "search" extra that ActivitySearchVideo reads;
            // clearFocus then fires the focus listener above, which collapses the search view.
            public boolean onQueryTextSubmit(String query) {
                Intent i = new Intent(ActivityMain.this, ActivitySearchVideo.class);
                i.putExtra("search", query);
                startActivity(i);
                searchView.clearFocus();
                return false;
            }
        });

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reconfigured on every resume: with zero install days, three launches and a two-day
        // remind interval, the prompt can appear from the third counted launch, and the button
        // listener only logs which button was pressed.
        AppRate config = AppRate.with(this);
        config.setInstallDays(0);
        config.setLaunchTimes(3);
        config.setRemindInterval(2);
        config.setShowLaterButton(false);
        config.setDebug(false);
        config.setOnClickButtonListener(new OnClickButtonListener() {
            @Override
            public void onClickButton(int type) {
                Log.e(ActivityMain.class.getName(), Integer.toString(type));
            }
        });
        // monitor() records this launch in the library's counters before the check, so the current
        // launch counts toward the three-launch threshold.
        config.monitor();
        AppRate.showRateDialogIfMeetsConditions(this);

    }


    /**
     * Fetches the settings JSON off the main thread; onPostExecute runs on the main thread, so it
     * can safely fill appInfoList and touch views.
     */
    private class LoadAppsTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... strings) {
            return NetworkUtils.getJsonFromUrl(strings[0]);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // A null or empty response, which getJsonFromUrl can return, shows a toast instead of
            // parsing.
            if (s != null && (s.length() != 0)) {
                try {
                    JSONObject jsonObj = new JSONObject(s);
                    JSONArray settings = jsonObj.getJSONArray("HD_VIDEO");
                    // Every field is read with getString, which throws JSONException when a key is
                    // missing; entries parsed before the failing one stay in the list.
                    for (int i = 0; i < settings.length(); i++) {
                        JSONObject c = settings.getJSONObject(i);
                        AppAdInfo appInfo = new AppAdInfo();
                        appInfo.setAppDevelopedBy(c.getString("app_developed_by"));
                        appInfo.setBannerAdId(c.getString("banner_ad_id"));
                        appInfo.setInterstitialAdId(c.getString("interstital_ad_id"));
                        appInfo.setBannerAd(c.getString("banner_ad"));
                        appInfo.setInterstitialAd(c.getString("interstital_ad"));
                        appInfo.setPublisherId(c.getString("publisher_id"));
                        appInfo.setInterstitialAdClick(c.getString("interstital_ad_click"));
                        appInfoList.add(appInfo);

                    }
                } catch (final JSONException e) {
                    e.printStackTrace();
                }
                // Runs after the catch as well, so a partly parsed response still applies its
                // first entry if one was read.
                applyAppInfo();
            } else {
                showToast(getString(R.string.no_data));
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }


}
