/*
 * Game loop for the mole panel. It creates the moles once and starts in instruction mode. While
 * running, each pass advances the moles in play mode, switches to the score screen after 30 s, and
 * draws one frame under the holder lock.
 */
package home.workouts.presentation.game;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

public class MainThread extends Thread {
	
	private SurfaceHolder surfaceHolder;
	private MoleGamePanel gamePanel;
	/**
	 * Volatile because the UI thread sets it while this thread reads it.
	 */
	private volatile boolean running;
	/**
	 * Round length in milliseconds.
	 */
	public static final int gametime = 30000;
	
	public MainThread (SurfaceHolder surfaceHolder, MoleGamePanel gamePanel) {
		this.surfaceHolder = surfaceHolder;
		this.gamePanel = gamePanel;
	}
	
	public void setRunning(boolean running) {
		this.running = running;
	}
	
	@Override
	public void run() {
		Canvas canvas;
		int elapsedtime=0;
		gamePanel.createMoles();
		gamePanel.setMode(0);
		while (running) {
			canvas = null;
			if(gamePanel.getMode()==1) {   //Game mode
				gamePanel.updateMoles();
				elapsedtime = (int)System.currentTimeMillis() -
						gamePanel.getGameStart();
				if (elapsedtime > gametime) {
					gamePanel.setMode(2);
					gamePanel.gameFinish();
				}
			}
			try {
                canvas = this.surfaceHolder.lockCanvas();
                synchronized (surfaceHolder) {
					gamePanel.onDraw(canvas);
				}
			}
			finally {
				// lockCanvas returns null when the surface isn't ready, so a frame is posted only
				// if a canvas was locked.
				if (canvas!=null) {
					surfaceHolder.unlockCanvasAndPost(canvas);
				}
			}
		}
	}

}
