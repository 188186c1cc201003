/*
 * Shows a list of Video items as grid cells, each with a thumbnail, a title, a like button and a
 * hide control. Clicks are passed to the hosting GridActivity through the context, so the context
 * must be that activity. Like state lives in the preferences favourites string, a JSON array of
 * objects with url, title, id and thumbnail. setLikeStatus reads that string to label each button,
 * and handleLike rewrites it and then rebinds every cell so the labels follow. The like and hide
 * controls appear only for videos whose url contains "youtube".
 */
package home.workouts.presentation.list;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import home.workouts.R;
import home.workouts.datamodel.Video;
import home.workouts.restclient.RequestClient;
import home.workouts.util.PreferencesManager;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class GridAdapter extends RecyclerView.Adapter<GridAdapter.VideoHolder> {

    /**
     * The hide control removes items from this same list, so the caller's list shrinks with it. A
     * null list counts as an empty grid.
     */
    private List<Video> mVideoList;
    /**
     * Cast to GridActivity by the click handlers, so any other context fails on the first click.
     */
    private final Context mContext;

    public GridAdapter(Context context, List<Video> list) {
        this.mContext = context;
        this.mVideoList = list;
    }

    @Override
    public int getItemCount() {
        return mVideoList != null ? mVideoList.size() : 0;
    }

    @Override
    public VideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the cell itself, while the cell
        // still takes the parent's layout params.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.grid_item, parent, false);
        return new VideoHolder(view);
    }

    @Override
    public void onBindViewHolder(VideoHolder holder, int position) {

        // item is final so the listeners below capture this bind's video. Each bind replaces the
        // listeners of a recycled holder.
        final Video item = mVideoList.get(position);
        holder.title.setText(item.getTitle());
        Picasso.get().load(item.getThumbnail()).into(holder.image);

        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((GridActivity) mContext).handleItemClick(item);
            }
        });

        setLikeStatus(holder, item);
        holder.like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's current label picks the action: the unlike text removes the video
                // from favourites, and any other text adds it.
                handleLike(holder.like.getText().toString(), item);
            }
        });

        if (!item.getUrl().contains("youtube")) {
            holder.hide.setVisibility(View.GONE);
        } else {
            holder.hide.setVisibility(View.VISIBLE);
            holder.hide.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The item leaves the adapter's list before the activity is told about it, and
                    // then the whole grid is rebound.
                    mVideoList.remove(item);
                    ((GridActivity) mContext).handleHideClick(item);
                    notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * A stored entry whose url equals the video's url means liked. For example, with stored
     * [{"url":"u1"},{"title":"t"}] and video url u1, the first entry matches and the label becomes
     * the unlike text; an entry without url is skipped by has(). When nothing is stored, or the
     * string fails to parse, the label is left with the text it already has.
     */
    public void setLikeStatus(VideoHolder holder, Video video) {

        if (video.getUrl().contains("youtube")) {

            holder.like.setVisibility(View.VISIBLE);
            boolean isLiked = false;
            String currentLiked = PreferencesManager.getInstance(mContext)
                    .getFavourites();
            if (!currentLiked.equals("")) {
                try {
                    JSONArray likedVideos = new JSONArray(currentLiked);
                    for (int i = 0; i < likedVideos.length(); i++) {
                        JSONObject favourite = likedVideos.getJSONObject(i);
                        if (favourite.has("url")) {
                            if (favourite.get("url").equals(video.getUrl())) {
                                isLiked = true;
                                break;
                            }
                        }
                    }

                    if (isLiked) {
                        holder.like.setText(mContext.getString(R.string.action_unlike));

                    } else {
                        holder.like.setText(mContext.getString(R.string.action_like));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        } else {
            holder.like.setVisibility(View.GONE);
        }

    }

    /**
     * Unlike keeps every stored entry whose url differs, so all copies of that url go. For
     * example, stored [{"url":"a"},{"url":"b"}] becomes [{"url":"a"}] when b is unliked. Like
     * appends a new entry without looking for an existing one.
     */
    private void handleLike(String status, Video video) {
        String currentLiked = PreferencesManager.getInstance(mContext)
                .getFavourites();
        if (status.equals(mContext.getString(R.string.action_unlike))) {
            // With nothing stored there is nothing to remove, and the preference stays empty.
            if (!currentLiked.equals("")) {
                try {
                    JSONArray likedVideos = new JSONArray(currentLiked);
                    JSONArray updatedList = new JSONArray();
                    for (int i = 0; i < likedVideos.length(); i++) {
                        JSONObject favourite = likedVideos.getJSONObject(i);
                        // get() throws JSONException when "url" is absent, whereas
                        // setLikeStatus checks has() first. One entry without "url" makes the
                        // whole removal fail and leaves the stored favourites unchanged.
                        if (!favourite.get("url").equals(video.getUrl())) {
                            updatedList.put(favourite);
                        }
                    }
                    PreferencesManager.getInstance(mContext)
                            .setFavourites(updatedList.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
        else {

            try {
                JSONArray likedVideos;
                // An empty stored string starts a new array, because parsing "" throws
                // JSONException.
                if (currentLiked.equals("")) {
                     likedVideos = new JSONArray();
                } else {
                     likedVideos = new JSONArray(currentLiked);
                }
                JSONObject favourite = new JSONObject();
                favourite.put("url", video.getUrl());
                favourite.put("title", video.getTitle());
                favourite.put("id", video.get_Id());
                favourite.put("thumbnail", video.getThumbnail());
                likedVideos.put(favourite);
                PreferencesManager.getInstance(mContext)
                        .setFavourites(likedVideos.toString());
                // The request is sent only after the preference is written, so the local like
                // stands whatever the server answers; the outcome is only logged.
                RequestClient.getApiService().likeVideo(video.get_Id(), new Callback<Response>() {
                    @Override
                    public void success(Response response, Response response2) {
                        Log.e("LIKE", "SUCCESS");
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        Log.e("LIKE", "ERROR");
                    }
                });

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Runs on every path, including after a caught JSONException, so each visible cell
        // relabels from storage.
        notifyDataSetChanged();

    }


    /**
     * Looks up the cell's views once per inflated cell. layout is the whole cell and takes the
     * item click.
     */
    protected static class VideoHolder extends RecyclerView.ViewHolder {

        public View layout;
        public ImageView image;
        public TextView title;
        public Button like;
        public View hide;

        public VideoHolder(View v) {
            super(v);
            layout = v;
            image = (ImageView) v.findViewById(R.id.list_item_preview);
            title = (TextView) v.findViewById(R.id.list_item_title);
            like = (Button) v.findViewById(R.id.like_button);
            hide = v.findViewById(R.id.layout_hide);
        }
    }
}
