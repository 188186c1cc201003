/*
 * Hosts a video catalogue behind a splash screen: onCreate fetches a Config (a default Config if
 * the request fails), stores it on the application, preloads a Facebook interstitial and fetches
 * the default category's videos. When the videos arrive, a handler message shows the cookies
 * dialog or an animated enter button, and pressing that button shows a splash ad (Facebook first,
 * AppBrain as fallback) or goes straight to setPostSplashView, which builds the tabbed pager and
 * the navigation drawer. Drawer choices reload the pager by category or from stored favourites.
 * Ids the user hides are kept as a JSON array in preferences and removed from every fetched list.
 * Returning from a video or the game shows either a rating prompt or an interstitial.
 */
package home.workouts.presentation.list;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.appbrain.InterstitialBuilder;
import com.appbrain.InterstitialListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import home.workouts.HomeWorkoutsApplication;
import home.workouts.R;
import home.workouts.datamodel.Config;
import home.workouts.datamodel.Video;
import home.workouts.presentation.game.MoleGameActivity;
import home.workouts.presentation.video.VideoActivity;
import home.workouts.restclient.RequestClient;
import home.workouts.util.AppiraterManager;
import home.workouts.util.CookiesManager;
import home.workouts.util.PreferencesManager;
import home.workouts.util.view.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Acts as the drawer list's item listener, the enter button's click listener and the callback of
 * mLoadingHandler, so all three events are routed into this activity.
 */
public class GridActivity extends BaseActivity implements
        AdapterView.OnItemClickListener, View.OnClickListener, Handler.Callback {
    private DrawerLayout mDrawerLayout;
    private ListView mDrawerList;
    private ActionBarDrawerToggle mDrawerToggle;
    /**
     * Drawer labels, null until setUpView runs; onBackPressed uses that null to tell whether the
     * drawer has been built yet.
     */
    private String[] mMenu;
    /**
     * Videos of the default category loaded at startup, already filtered; reused whenever a
     * category request fails or returns nothing.
     */
    private List<Video> mVideoList;
    private GridPagerAdapter mPagerAdapter;
    protected Handler mLoadingHandler;
    protected Animation mEnterAnimation;
    protected Button mEnterButton;
    /**
     * Kept in a field because the AppBrain listeners call show on it once their ad has loaded.
     */
    private InterstitialBuilder interstitialBuilder;
    /**
     * Incremented on every video click and compared for equality with the configured appirater
     * view count in onActivityResult.
     */
    protected int mViewsCounter = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grid);

        initializeHeader(getString(R.string.category_menu_cuerpo_completo));
        getSupportActionBar().hide();

        // When the activity is reopened from the rating flow, the flag is cleared and the activity
        // closes without building any views or starting requests.
        boolean isFromRate = PreferencesManager.getInstance(this).isOpenFromRate();
        if(isFromRate) {
            PreferencesManager.getInstance(this).setOpenFromRate(false);
            finish();
        } else {
            mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
            mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.string.drawer_open, R.string.drawer_close);
            mDrawerLayout.setDrawerListener(mDrawerToggle);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);
            mEnterButton = (Button) findViewById(R.id.enter_button);
            mEnterAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_in);
            // Messages sent to this handler are delivered to handleMessage on the main thread.
            mLoadingHandler = new Handler(this);

            // Success and failure both run the same steps, so ads and videos always load; the only
            // difference is a server Config versus a default one.
            RequestClient.getApiService().getConfig(new Callback<Config>() {
                @Override
                public void success(Config config, Response response) {
                    mConfig = config;
                    HomeWorkoutsApplication.getInstance().setConfig(mConfig);
                    loadInterstitialAd();
                    getVideos();
                }

                @Override
                public void failure(RetrofitError error) {
                    mConfig = new Config();
                    HomeWorkoutsApplication.getInstance().setConfig(mConfig);
                    loadInterstitialAd();
                    getVideos();
                }
            });
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        handleMenuClick(position);
    }

    /**
     * Urls that do not contain "youtube" are handed to any app that can view them through
     * startActivity, so onActivityResult does not run for them; YouTube urls open VideoActivity
     * with request code 200, whose return triggers the rating or ad logic.
     */
    public void handleItemClick(Video video) {
        mViewsCounter++;
        if(!video.getUrl().contains("youtube")) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(video.getUrl())));
        } else {
            startActivityForResult(getVideoIntent(video),200);
        }
    }

    /**
     * Positions 6 and 5 launch the store page and the game and leave the drawer open; position 4
     * shows favourites without tabs; every other position requests its category from the server.
     */
    private void handleMenuClick(int position) {
        String category = mMenu[position];
        if (position == 6) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse(String.format(getString(R.string.appirator_market_url),getPackageName()))));
            } catch (ActivityNotFoundException anfe) {
                // With no app able to open the store url, the exception is only printed and
                // nothing else happens.
                anfe.printStackTrace();
            }
        } else if(position == 5) {
            startActivityForResult(new Intent(this, MoleGameActivity.class),200);
        } else {
            // mDrawerList is assigned in setUpView, so this path relies on the drawer having been
            // built, which is the only time item clicks can arrive.
            mDrawerLayout.closeDrawer(mDrawerList);
            setTitle(category);
            if (position != 4) {
                findViewById(R.id.tabs).setVisibility(View.VISIBLE);
                RequestClient.getApiService().getCategory(getCategory(category), new Callback<List<Video>>() {
                    @Override
                    public void success(List<Video> videos, Response response) {
                        if(videos != null && videos.size() > 0) {
                            // filterList drops hidden ids before the pager receives the list.
                            mPagerAdapter.updateVideos(filterList(videos));
                        } else {
                            handleError();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        handleError();
                    }

                    private void handleError() {
                        // Falls back to the startup list instead of leaving the pager empty.
                        mPagerAdapter.updateVideos(mVideoList);
                    }
                });
            } else {
                findViewById(R.id.tabs).setVisibility(View.GONE);
                // Favourites are a JSON array of objects with url, title, id and thumbnail keys;
                // an empty string means none and gives an empty list.
                String favourites = PreferencesManager.getInstance(this).getFavourites();
                if(!favourites.equals("")) {
                    List<Video> list = new ArrayList<>();
                    try {
                        JSONArray array = new JSONArray(favourites);
                        for (int index = 0; index < array.length(); index++) {
                            Video video = new Video();
                            JSONObject object = array.getJSONObject(index);
                            video.setUrl(object.getString("url"));
                            video.setTitle(object.getString("title"));
                            video.set_Id(object.getString("id"));
                            video.setThumbnail(object.getString("thumbnail"));
                            list.add(video);
                        }
                    } catch (JSONException e) {
                        // If an entry is malformed, the favourites parsed before it are kept and
                        // the rest are dropped, because the loop stops at the exception.
                        e.printStackTrace();
                    }

                    mPagerAdapter.updateFavourites(list);
                } else {
                    mPagerAdapter.updateFavourites(new ArrayList<Video>());
                }
            }
        }
    }

    /**
     * Maps a drawer label to its search term by comparing resource strings; for example the
     * category_menu_cardio label yields category_search_cardio, and any label not listed falls
     * back to category_search_cuerpo_completo.
     */
    private String getCategory(String category) {
        if (category.equals(getString(R.string.category_menu_piernas))) {
            return getString(R.string.category_search_piernas);
        } else if (category.equals(getString(R.string.category_menu_abdominales))) {
            return getString(R.string.category_search_abdominales);
        } else if (category.equals(getString(R.string.category_menu_cardio))) {
            return getString(R.string.category_search_cardio);
        } else if (category.equals(getString(R.string.category_menu_cuerpo_completo))) {
            return getString(R.string.category_search_cuerpo_completo);
        }

        return getString(R.string.category_search_cuerpo_completo);
    }

    @Override
    public void onClick(View v) {
        if (v == mEnterButton) {
            // mConfig is set in both branches of the config callback, and the enter button only
            // becomes clickable after the video request that callback starts has succeeded.
            if(mConfig.isShowSplashAd()) {
                showSplashAd();
            } else {
                setPostSplashView();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Before setUpView, mMenu is null and back closes the activity immediately; afterwards an
        // open drawer is closed first.
        if (mDrawerLayout != null && mMenu != null && mDrawerLayout.isDrawerOpen(mDrawerList)) {
            mDrawerLayout.closeDrawer(mDrawerList);
        } else {
            finish();
            overrideTransition();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Equality means the prompt appears on exactly one return: with getAppiraterViews of 3,
        // the return after the third video click prompts and later returns show an ad instead.
        // Returns from the game do not change the counter.
        if (mConfig != null && mConfig.isShowAppirater() &&
                mViewsCounter == mConfig.getAppiraterViews()) {
            AppiraterManager.rateApp(this);
        } else {
            // A null config is treated as permission to show the ad.
            if (mConfig == null || mConfig.isShowListAd()) {
                showAd();
            }
        }
    }

    /**
     * Turns the splash layout into the main screen; it runs from setPostSplashView, which several
     * ad callbacks can call.
     */
    protected void setUpView() {
        findViewById(R.id.splash_screen).setVisibility(View.GONE);
        findViewById(R.id.drawer_layout).setVisibility(View.VISIBLE);
        mEnterButton.setVisibility(View.GONE);
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setVisibility(View.VISIBLE);
        mPagerAdapter = new GridPagerAdapter(getSupportFragmentManager(), this, mConfig);
        // The offscreen limit equals the page count, so every tab's page stays alive and receives
        // updateVideos calls.
        viewPager.setOffscreenPageLimit(mPagerAdapter.getCount());
        viewPager.setAdapter(mPagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // The startup list reaches the adapter 500 ms later, posted on the tab layout, not during
        // this method.
        tabLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPagerAdapter.updateVideos(mVideoList);
            }
        }, 500);

        // Repeats the listener and shadow setup already done in onCreate.
        mDrawerLayout.setDrawerListener(mDrawerToggle);
        mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);
        getSupportActionBar().show();

        // The drawer adapter and click listener are wired only here, so drawer selections are
        // possible only after the splash.
        mMenu = getResources().getStringArray(R.array.navigation_drawer_options);
        mDrawerList = (ListView) findViewById(R.id.left_drawer);
        mDrawerList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, mMenu));
        mDrawerList.setOnItemClickListener(this);
    }

    protected void initializeHeader(String title) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        setTitle(title);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Aligns the toggle's indicator with the drawer's restored open or closed state.
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button toggles the drawer in both directions; the event is still passed to the
        // superclass.
        if (item.getItemId() == android.R.id.home) {
            if (mDrawerLayout.isDrawerOpen(mDrawerList)) {
                mDrawerLayout.closeDrawer(mDrawerList);
            } else {
                mDrawerLayout.openDrawer(mDrawerList);
            }
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * VideoActivity reads these four extras by their key strings, so renaming a key here requires
     * the same change there.
     */
    protected Intent getVideoIntent(Video video) {
        Intent intent = new Intent(GridActivity.this, VideoActivity.class);
        intent.putExtra("videoID", video.get_Id());
        intent.putExtra("videoTitle", video.getTitle());
        intent.putExtra("videoUrl", video.getUrl());
        intent.putExtra("videoThumbnail", video.getThumbnail());

        return intent;
    }

    @Override
    public boolean handleMessage(Message message) {
        // getVideos sends message 0, so startup lands in the cookie or enter-button branch; a
        // message with what 200 finishes the activity.
        if (message.what == 200) {
            finish();
            overrideTransition();
        } else if(CookiesManager.shouldShowDialog(this)){
            CookiesManager.showDialog(this);
        } else {
            showEnterButton();
        }
        // Returning false lets the Handler also run its own handleMessage after this callback.
        return false;
    }

    public void showEnterButton() {
        // The listener is attached only now, so taps before the videos have loaded do nothing.
        mEnterButton.setOnClickListener(this);
        mEnterButton.startAnimation(mEnterAnimation);
        mEnterButton.setVisibility(View.VISIBLE);
    }

    protected void setPostSplashView() {
        setUpView();
        loadBannerAd();
        // With a null config or the isShowMenu flag off, the grid appears with the drawer closed.
        if(mConfig != null && mConfig.isShowMenu()) {
            mDrawerLayout.openDrawer(mDrawerList);
        }
    }

    protected InterstitialAdListener splashListener = new InterstitialAdListener() {
        @Override
        public void onAdLoaded(Ad ad) {

        }

        @Override
        public void onAdClicked(Ad ad) {

        }

        // A failed splash ad switches to the AppBrain splash, which calls setPostSplashView
        // itself, and a new Facebook ad is requested with the list id for later showAd calls.
        @Override
        public void onError(Ad ad, AdError adError) {
            showSplashAdAppbrain();
            // Uses the configured list ad id when it is non-null and non-empty, otherwise the
            // facebook_interstitial_list resource; the same rule appears in showSplashAd and
            // onInterstitialDismissed.
            String splashId = mConfig != null && mConfig.getListAdId() != null && !mConfig.getListAdId().equals("") ?
                    mConfig.getListAdId() : getResources().getString(R.string.facebook_interstitial_list);
            mInterstitialAd = new InterstitialAd(GridActivity.this, splashId);
            mInterstitialAd.loadAd();
        }

        @Override
        public void onInterstitialDisplayed(Ad ad) {

        }

        @Override
        public void onInterstitialDismissed(Ad ad) {
            // Once the splash ad is closed, the grid is built and the next interstitial is
            // preloaded with the list id.
            setPostSplashView();
            String splashId = mConfig != null && mConfig.getListAdId() != null && !mConfig.getListAdId().equals("") ?
                    mConfig.getListAdId() : getResources().getString(R.string.facebook_interstitial_list);
            mInterstitialAd = new InterstitialAd(GridActivity.this, splashId);

            mInterstitialAd.loadAd();
        }

        @Override
        public void onLoggingImpression(Ad ad) {

        }
    };

    /**
     * Shows the ad preloaded by loadInterstitialAd only if it has finished loading; otherwise a
     * list ad starts loading and AppBrain provides the splash, since no listener would call
     * setPostSplashView on this path.
     */
    protected void showSplashAd() {
        if(mInterstitialAd != null && mInterstitialAd.isAdLoaded()) {
            mInterstitialAd.setAdListener(splashListener);
            mInterstitialAd.show();
        } else {
            String splashId = mConfig != null && mConfig.getListAdId() != null && !mConfig.getListAdId().equals("") ?
                    mConfig.getListAdId() : getResources().getString(R.string.facebook_interstitial_list);
            mInterstitialAd = new InterstitialAd(this, splashId);
            mInterstitialAd.loadAd();

            showSplashAdAppbrain();
        }
    }

    /**
     * Each call builds a new builder; the grid appears both after the AppBrain ad is dismissed and
     * when it fails to load, so the user always gets past the splash.
     */
    protected void showSplashAdAppbrain() {
        interstitialBuilder = InterstitialBuilder.create().setListener(
                new InterstitialListener() {
                    @Override
                    public void onAdLoaded() {
                        interstitialBuilder.show(GridActivity.this);
                    }

                    @Override
                    public void onAdFailedToLoad(InterstitialError e) {
                        setPostSplashView();
                    }

                    @Override
                    public void onPresented() {
                    }

                    @Override
                    public void onDismissed(boolean b) {
                        setPostSplashView();
                    }

                    @Override
                    public void onClick() {
                    }
                }).preload(this);
    }

    protected InterstitialAdListener onBackListener = new InterstitialAdListener() {
        @Override
        public void onAdLoaded(Ad ad) {

        }

        @Override
        public void onAdClicked(Ad ad) {

        }

        // The ad is reloaded with no listener, so any later error or dismissal of it goes
        // unhandled here, and AppBrain is shown for the current return.
        @Override
        public void onError(Ad ad, AdError adError) {
            Log.e("ERROR", "CODE:" + adError.getErrorCode() + " - MESSAGE: " + adError.getErrorMessage());
            if (mInterstitialAd != null) {
                mInterstitialAd.setAdListener(null);
                mInterstitialAd.loadAd();
            }

            showAdAppbrain();
        }

        @Override
        public void onInterstitialDisplayed(Ad ad) {

        }

        @Override
        public void onInterstitialDismissed(Ad ad) {
            // Reloads the same ad so the next return from a video has one ready.
            mInterstitialAd.loadAd();
        }

        @Override
        public void onLoggingImpression(Ad ad) {

        }
    };

    /**
     * Uses the Facebook ad only when it has finished loading, and attaches onBackListener just
     * before showing it.
     */
    protected void showAd() {
        if (mInterstitialAd != null && mInterstitialAd.isAdLoaded()) {
            mInterstitialAd.setAdListener(onBackListener);
            mInterstitialAd.show();
        } else {
            showAdAppbrain();
        }
    }

    /**
     * Unlike showSplashAdAppbrain, no callback changes the screen, because the grid is already
     * visible when this runs.
     */
    protected void showAdAppbrain() {
        interstitialBuilder = InterstitialBuilder.create().setListener(
                new InterstitialListener() {
                    @Override
                    public void onAdLoaded() {
                        interstitialBuilder.show(GridActivity.this);
                    }

                    @Override
                    public void onAdFailedToLoad(InterstitialError e) {

                    }

                    @Override
                    public void onPresented() {
                    }

                    @Override
                    public void onDismissed(boolean b) {
                    }

                    @Override
                    public void onClick() {

                    }
                }).preload(this);
    }

    protected InterstitialAdListener previousListener = new InterstitialAdListener() {
        @Override
        public void onAdLoaded(Ad ad) {
            Log.i("facebook", "onAdLoaded");
        }

        @Override
        public void onAdClicked(Ad ad) {

        }

        @Override
        public void onError(Ad ad, AdError adError) {
            Log.e("ERROR", "CODE:" + adError.getErrorCode() + " - MESSAGE: " + adError.getErrorMessage());
            mInterstitialAd = null;
        }

        @Override
        public void onInterstitialDisplayed(Ad ad) {

        }

        @Override
        public void onInterstitialDismissed(Ad ad) {

        }

        @Override
        public void onLoggingImpression(Ad ad) {

        }
    };

    /**
     * Uses the configured splash ad id when it is non-null and non-empty, otherwise the
     * facebook_interstitial_splash resource; this ad is the one showSplashAd shows if it has
     * loaded.
     */
    protected void loadInterstitialAd() {
        String splashId = mConfig != null && mConfig.getSplashAdId() != null && !mConfig.getSplashAdId().equals("") ?
                mConfig.getSplashAdId() : getResources().getString(R.string.facebook_interstitial_splash);
        mInterstitialAd = new InterstitialAd(this, splashId);
        mInterstitialAd.setAdListener(previousListener);
        mInterstitialAd.loadAd();
    }

    /**
     * Only success with at least one video sends the handler message, so the enter button never
     * appears while the list is empty.
     */
    private void getVideos() {
        RequestClient.getApiService().getCategory(
                getString(R.string.category_search_cuerpo_completo),
                new Callback<List<Video>>() {
                    @Override
                    public void success(List<Video> videos, Response response) {
                        if(videos != null && videos.size() > 0) {
                            mVideoList = filterList(videos);
                            mLoadingHandler.sendEmptyMessage(0);
                        } else {
                            handleError();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        handleError();
                    }

                    private void handleError() {
                        // setDuration replaces LENGTH_LONG with an indefinite bar, so the message
                        // stays until Retry is tapped, and each retry calls getVideos again.
                        Snackbar.make(findViewById(R.id.layout_parent), R.string.snackbar_error,
                                Snackbar.LENGTH_LONG).setDuration(Snackbar.LENGTH_INDEFINITE)
                                .setAction(R.string.snackbar_error_retry, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        getVideos();
                                    }
                                }).setActionTextColor(getResources().getColor(R.color.primary)).show();
                    }
                });
    }

    /**
     * Removes hidden ids from the passed list in place and returns that same list. With stored
     * ["a","c"] and videos a, b, c, only b remains. Each stored id removes at most its first
     * match, and a parse error keeps the removals already made.
     */
    private List<Video> filterList(List<Video> videos) {
        String hidenVideos = PreferencesManager.getInstance(this).getHiden();
        if(!hidenVideos.equals("")) {
            try {
                JSONArray array = new JSONArray(hidenVideos);
                for (int index = 0; index < array.length(); index++) {
                    // The cast expects every stored entry to be a string, as handleHideClick
                    // writes them.
                    String id = (String) array.get(index);
                    for(int innerIndex = 0; innerIndex < videos.size(); innerIndex++) {
                        if(videos.get(innerIndex).get_Id().equals(id)) {
                            videos.remove(innerIndex);
                            break;
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return videos;
    }

    /**
     * Adds the video's id to the stored array, so "" becomes ["x"]; the id is appended even if
     * already present. The pager is not refreshed here, so the hidden video disappears from the
     * next list loaded through filterList.
     */
    public void handleHideClick(Video video) {
        String hidenList = PreferencesManager.getInstance(this).getHiden();
        JSONArray array;
        try {
            if(hidenList.equals("")) {
                array = new JSONArray();
            } else {
                array = new JSONArray(hidenList);
            }
            array.put(video.get_Id());
            PreferencesManager.getInstance(this).setHiden(array.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The confirmation bar is shown even if the id could not be saved.
        Snackbar.make(findViewById(R.id.layout_parent), R.string.action_hiden, Snackbar.LENGTH_LONG)
                .setActionTextColor(getResources().getColor(R.color.primary)).show();
    }
}
