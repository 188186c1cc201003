/*
 * Screen that hosts the mole game. It sets up the toolbar, reads the shared Config, sizes a game
 * panel from the display and adds it to the layout, then loads the banner ad. Leaving by back,
 * pause or stop sets the game thread's running flag false. onStop also finishes the activity, so
 * returning builds a new panel and thread.
 */
package home.workouts.presentation.game;

import android.graphics.Point;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Display;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.LinearLayout;

import home.workouts.HomeWorkoutsApplication;
import home.workouts.R;
import home.workouts.util.view.BaseActivity;

public class MoleGameActivity extends BaseActivity {

    private MoleGamePanel moleGamePanel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mole_game);
        initializeHeader(getString(R.string.game_title));
        mConfig = HomeWorkoutsApplication.getInstance().getConfig();
        initializeView();
        loadBannerAd();
    }

    private void initializeHeader(String title) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
        //noinspection ConstantConditions
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(title);
    }

    private void initializeView() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        // The full display size, not the container's size, drives all of the panel's layout maths.
        display.getSize(size);
        Button playButton = (Button) findViewById(R.id.play_button);
        moleGamePanel = new MoleGamePanel(this, size.x, size.y, playButton);
        LinearLayout linearLayout = (LinearLayout)findViewById(R.id.layout_surface);
        linearLayout.addView(moleGamePanel);
    }

    @Override
    public void onBackPressed() {
        // The loop exits after its current frame once running is false.
        moleGamePanel.thread.setRunning(false);
        super.onBackPressed();
        overrideTransition();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Goes straight to the superclass, skipping this class's onBackPressed, so the thread
            // stops through onPause and onStop instead.
            super.onBackPressed();
            overrideTransition();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        moleGamePanel.thread.setRunning(false);
        super.onPause();
    }

    @Override
    protected void onStop() {
        moleGamePanel.thread.setRunning(false);
        // A Thread cannot be started a second time, so finishing here avoids resuming a panel
        // whose loop has already ended.
        finish();
        super.onStop();
    }
}
