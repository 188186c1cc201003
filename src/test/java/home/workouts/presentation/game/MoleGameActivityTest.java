/*
 * Tests the mole game by hand rather than through its render loop. open() builds the activity and
 * its moles, draw() renders one frame onto a recording Canvas, and tests call updateMoles,
 * dispatch touches and finish the game themselves. Every MediaPlayer is captured as it is created,
 * so sounds are found by creation order.
 */
package home.workouts.presentation.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.app.ActionBar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import home.workouts.AppTestBase;
import home.workouts.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

public class MoleGameActivityTest extends AppTestBase {
    /**
     * The hit test takes the sound for mole kind n at index n - 1.
     */
    private final List<ShadowMediaPlayer> mSounds = new ArrayList<>();
    private final List<String> mTexts = new ArrayList<>();
    /**
     * The play test indexes this with mPanel.num to aim a touch at the visible mole.
     */
    private final List<float[]> mImageCentres = new ArrayList<>();
    private ActivityController<MoleGameActivity> mController;
    private MoleGameActivity mActivity;
    private MoleGamePanel mPanel;

    private Button open() {
        ShadowMediaPlayer.setCreateListener((player, shadow) -> mSounds.add(shadow));
        mController = Robolectric.buildActivity(MoleGameActivity.class).setup();
        mActivity = mController.get();
        mPanel = (MoleGamePanel) ((ViewGroup) mActivity.findViewById(R.id.layout_surface)).getChildAt(0);
        mPanel.createMoles();
        return mActivity.findViewById(R.id.play_button);
    }

    /** One frame of the render loop, whose surface gives no Canvas here: what is drawn is recorded. */
    private void draw() {
        mTexts.clear();
        mImageCentres.clear();
        // drawText and drawBitmap record instead of drawing, so assertions see exactly one frame's
        // strings and image positions.
        mPanel.onDraw(new Canvas(Bitmap.createBitmap(mPanel.width, mPanel.height, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                mTexts.add(text);
            }

            @Override
            public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
                // For example, a 40 x 40 image drawn at (80, 80) records its centre as (100, 100).
                mImageCentres.add(new float[] {left + bitmap.getWidth() / 2f, top + bitmap.getHeight() / 2f});
            }
        });
    }

    private int visibleMoles() {
        int visible = 0;
        // isMoleVisible gives the mole's kind and 0 when hidden, so any non-zero value counts.
        for (Mole mole : mPanel.mole) visible += mole.isMoleVisible() != 0 ? 1 : 0;
        return visible;
    }

    @Test
    public void openingShowsTitleUpInstructionsPlayAndBanner() {
        Button play = open();
        assertEquals("Game", mActivity.getSupportActionBar().getTitle().toString());
        assertTrue((mActivity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        assertEquals("Play", play.getText().toString());
        assertEquals(1, ((ViewGroup) mActivity.findViewById(R.id.banner_container)).getChildCount());
        draw();
        assertEquals(List.of("Hit the moles,", "not the red squares.", "You have 30 seconds."), mTexts);
    }

    @Test
    public void playHittingWhatShowsScoresWithItsSoundUntilTheEnd() {
        Button play = open();
        play.performClick();
        assertEquals(View.INVISIBLE, play.getVisibility());
        // One update after play raises exactly one mole, of kind 1 or 2.
        mPanel.updateMoles();
        assertEquals(1, visibleMoles());
        int shown = mPanel.mole[mPanel.num].isMoleVisible();
        draw();
        assertEquals(List.of("Time left: 30", "Score: 0"), mTexts);

        float[] centre = mImageCentres.get(mPanel.num);
        mPanel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, centre[0], centre[1], 0));
        mPanel.updateMoles();
        // Kind 1 scores +1 and kind 2 scores -1, and the hit mole is hidden again.
        assertEquals(shown == 1 ? 1 : -1, mPanel.score);
        assertEquals(ShadowMediaPlayer.State.STARTED, mSounds.get(shown - 1).getState());
        assertEquals(0, visibleMoles());

        // what the render loop does once the game time has passed
        mPanel.setMode(2);
        mPanel.gameFinish();
        // idle() runs what was queued on the main looper before the Play again button is checked.
        idle();
        assertEquals(View.VISIBLE, play.getVisibility());
        assertEquals("Play again", play.getText().toString());
        draw();
        assertEquals(List.of("Final score: " + mPanel.score), mTexts);
    }

    @Test
    public void anUnhitMoleGoesAfterHalfASecondAndAMissScoresNothing() throws InterruptedException {
        open().performClick();
        mPanel.updateMoles();
        // A touch at (0, 0) misses, so nothing is scored and the mole stays up.
        mPanel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        Thread.sleep(300);
        mPanel.updateMoles();
        assertEquals(1, visibleMoles());
        // The mole is still up at 300 ms and gone by 600 ms, so an unhit mole's lifetime lies
        // between the two.
        Thread.sleep(300);
        mPanel.updateMoles();
        assertEquals(0, visibleMoles());
        assertEquals(0, mPanel.score);
    }

    @Test
    public void moleHitBoxIsTheMoleImageAroundItsCentre() {
        Bitmap image = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        // A 40 x 40 image centred on (100, 100) gives a hit box from 80 to 120 on both axes, edges
        // included, so the corner (80, 120) hits.
        Mole mole = new Mole(image, image, image, 100, 100);
        mole.setMoleVisible(1);
        mole.handleActionDown(80, 120);
        assertEquals(1, mole.isMoleWhacked());
        // (121, 100) is one pixel to the right of the box and gives 0.
        mole.handleActionDown(121, 100);
        assertEquals(0, mole.isMoleWhacked());
        // A kind-2 mole reports 2 when hit, and (100, 79) is one pixel above the box.
        mole.setMoleVisible(2);
        mole.handleActionDown(120, 80);
        assertEquals(2, mole.isMoleWhacked());
        mole.handleActionDown(100, 79);
        assertEquals(0, mole.isMoleWhacked());
        // A hidden mole is never whacked, even at its centre.
        mole.setMoleVisible(0);
        mole.handleActionDown(100, 100);
        assertEquals(0, mole.isMoleWhacked());
    }

    private boolean loopRunning() throws Exception {
        // MainThread's running flag is read by reflection to see whether the loop was told to
        // stop.
        Field running = MainThread.class.getDeclaredField("running");
        running.setAccessible(true);
        return running.getBoolean(mPanel.thread);
    }

    @Test
    public void backAndUpLeaveTheGameAndStopTheLoop() throws Exception {
        open();
        // The loop is marked running first, so the later check shows that back stopped it.
        mPanel.thread.setRunning(true);
        mActivity.onBackPressed();
        assertTrue(mActivity.isFinishing());
        assertFalse(loopRunning());
        open();
        mPanel.thread.setRunning(true);
        // Up finishes the activity, and the loop is checked only after the pause that follows.
        shadowOf(mActivity).clickMenuItem(android.R.id.home);
        assertTrue(mActivity.isFinishing());
        mController.pause();
        assertFalse(loopRunning());
    }
}
