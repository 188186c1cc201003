/*
 * Gives each grid cell a 4dp margin on every side, so adjacent cells sit 8dp apart.
 */
package home.workouts.presentation.list;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spacing around each cell of the video grid.
 */
public class GridItemDecorator extends RecyclerView.ItemDecoration {
    private final int mSpace;

    public GridItemDecorator(Context context) {
        // On a 2.0-density screen, 4 * 2.0 rounds to 8 px.
        mSpace = Math.round(4 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(mSpace, mSpace, mSpace, mSpace);
    }
}
