/*
 * Supplies the two tabs of the video list pager, each a GridFragment built with the shared Config.
 * Both fragments are created once and cached, and the same instances receive later updates.
 * updateVideos sends the received list to both tabs, and updateFavourites sends the favourites to
 * both.
 */
package home.workouts.presentation.list;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import home.workouts.R;
import home.workouts.datamodel.Config;
import home.workouts.datamodel.Video;

import java.util.List;

public class GridPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Both start null and are set on the first getItem for their position. Until then the update
     * methods skip them.
     */
    private GridFragment mRandomFragment, mTrendingFragment;
    private Context mContext;
    private Config mConfig;

    public GridPagerAdapter(FragmentManager fm, Context context, Config config) {
        super(fm);
        mContext = context;
        mConfig = config;
    }

    @Override
    public GridFragment getItem(int position) {

        // Position 1 is the trending tab, and every other position, in practice 0 since getCount
        // is 2, gets the random tab.
        if (position == 1) {

            if(mTrendingFragment == null){
                mTrendingFragment = GridFragment.newInstance();
                mTrendingFragment.setConfig(mConfig);
            }
            return mTrendingFragment;
        }
        else{
            if(mRandomFragment == null){
                mRandomFragment = GridFragment.newInstance();
                mRandomFragment.setConfig(mConfig);
            }
            return mRandomFragment;
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (position == 1) {
            return mContext.getString(R.string.tab_trending);
        }else{
            return mContext.getString(R.string.tab_recent);
        }
    }

    /**
     * Trending shows the list in the order received, while the random tab shuffles its own copy. A
     * null response changes neither tab.
     */
    public void updateVideos(List<Video> response) {

        // Each fragment is updated only if getItem has already created it. A fragment whose view
        // does not exist yet keeps the list and shows it once the view is created.
        if(response != null) {
            if (mTrendingFragment != null) {
                mTrendingFragment.updateVideoList(response);
            }
            if (mRandomFragment != null) {
                mRandomFragment.updateAndShuffleVideoList(response);
            }
        }
    }

    /**
     * Both tabs get the same favourites in the same order, with no shuffle and no promoted item.
     */
    public void updateFavourites(List<Video> response) {

        if(response != null) {
            if (mTrendingFragment != null) {
                mTrendingFragment.updateFavourites(response);
            }
            if (mRandomFragment != null) {
                mRandomFragment.updateFavourites(response);
            }
        }
    }

    @Override
    public int getCount() {
        return 2;
    }
}
