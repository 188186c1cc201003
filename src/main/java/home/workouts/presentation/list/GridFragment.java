package home.workouts.presentation.list;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import home.workouts.R;
import home.workouts.datamodel.Config;
import home.workouts.datamodel.Video;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One page of the two-column video grid. Every update builds a new GridAdapter over a fresh copy
 * of the list.
 */
public class GridFragment extends Fragment {

        private RecyclerView mRecyclerView;
        private List<Video> mVideoList;
        private Config mConfig;

        public static GridFragment newInstance() {
            return new GridFragment();
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {

            View view = inflater.inflate(R.layout.fragment_grid, container, false);
            mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler);
            // The grid's own size does not depend on its contents, so adapter swaps need not
            // trigger a relayout of the RecyclerView.
            mRecyclerView.setHasFixedSize(true);
            mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
            mRecyclerView.addItemDecoration(new GridItemDecorator(getActivity()));
            // A list that arrived before the view existed is shown now.
            if (mVideoList != null) {
                mRecyclerView.setAdapter(new GridAdapter(getActivity(), mVideoList));
            }

            return view;
        }

        /**
         * Copies the list so the promoted item and adapter removals never touch the caller's list.
         * A NullPointerException is swallowed when list is null, leaving the grid unchanged; before
         * the view is created the list is kept and shown by onCreateView.
         */
        public void updateVideoList(List<Video> list) {
            try {
                final List<Video> newList = new ArrayList<>();
                newList.addAll(list);
                // Must run on the copy: it inserts at index 0 so the promoted entry is always
                // first, even after shuffling.
                addPromotedItem(newList);
                mVideoList = newList;
                if (mRecyclerView != null) {
                    mRecyclerView.setAdapter(new GridAdapter(getActivity(), newList));
                }
            }catch (NullPointerException ex){
                ex.printStackTrace();
            }
        }

    public void setConfig(Config config) {
        mConfig = config;
    }

    /**
     * Shuffles a copy, so the caller's order is untouched. updateVideoList makes one more copy.
     */
    public void updateAndShuffleVideoList(List<Video> list){

        List<Video> shuffledList = new ArrayList<>();
        shuffledList.addAll(list);

        Collections.shuffle(shuffledList);
        updateVideoList(shuffledList);
    }

    private void addPromotedItem(List<Video> newList) {
        // The promoted entry has no id, and the adapter shows its like and hide buttons only if
        // its link contains "youtube".
        if(mConfig != null) {
            if (mConfig.getPromotedAppLink() != null && mConfig.isShowRefCruzada()) {
                Video video = new Video();
                video.setThumbnail(mConfig.getPromotedAppThumb());
                video.setTitle(mConfig.getPromotedAppName());
                video.setUrl(mConfig.getPromotedAppLink());
                newList.add(0, video);
            }
        }
    }

    /**
     * Like updateVideoList, the list is copied, so hiding an item in one tab leaves the caller's
     * list and the other tab alone; no promoted item is added.
     */
    public void updateFavourites(List<Video> list) {
        mVideoList = new ArrayList<>(list);
        if (mRecyclerView != null) {
            mRecyclerView.setAdapter(new GridAdapter(getActivity(), mVideoList));
        }
    }
}
