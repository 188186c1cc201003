/*
 * SurfaceView that owns the game state and drives one MainThread. Creating the surface starts the
 * thread, which calls createMoles, then updateMoles and onDraw. mode selects the screen: 0 shows
 * instructions, 1 is play and 2 shows the final score. The play button switches to mode 1 via
 * gameStart. The thread ends the round with mode 2 and calls gameFinish to show the button again.
 * In play, each tap is passed to every mole, and updateMoles shows one mole at a time and scores
 * it.
 */
package home.workouts.presentation.game;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;

import home.workouts.R;

public class MoleGamePanel extends SurfaceView implements SurfaceHolder.Callback {
	
	/**
	 * createMoles fills exactly five slots, so changing this also needs new positions.
	 */
	int nummoles = 5;
	Mole[] mole = new Mole[nummoles];
	/**
	 * Stays 0 or 1, since a mole is shown only when none is visible.
	 */
	int numvisible = 0;  //Number of moles visible
	/**
	 * Both start at 0, so the first mole is never index 0, and no mole appears twice in a row.
	 */
	int num = 0;
	int lastnum = 0;
	int score = 0;
	/**
	 * Time in milliseconds when the current mole appeared.
	 */
	int starttime = 0;
	/**
	 * Milliseconds an unhit mole stays up.
	 */
	final int maxtime = 500;
	Paint paint = new Paint();
	int mode = 0;
	int gamestart = 0;
	Context context;
    public MainThread thread;
    int width;
    int height;
    private MediaPlayer soundOk;
    private MediaPlayer soundKO;
    private Button mPlayButton;

    public MoleGamePanel(Context context, int width, int height, Button playButton) {
		super (context);
		this.context = context;
		getHolder().addCallback(this);
		thread = new MainThread(getHolder(), this);
        //Para que trate los eventos de toque
		setFocusable(true);
        // Uses 45 px text on displays wider than 500 px and 30 px otherwise.
        if(width > 500) {
            paint.setTextSize(45);
        }
        else {
            paint.setTextSize(30);
        }
		this.width = width;
		this.height = height;

        //Sonidos
        soundOk = MediaPlayer.create(this.context, R.raw.sound_ok);
        soundKO = MediaPlayer.create(this.context, R.raw.sound_ko);

        mPlayButton = playButton;
        mPlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resets the score and clock; the button stays hidden until gameFinish.
                gameStart();
                mPlayButton.setVisibility(INVISIBLE);
            }
        });
	}

    @Override protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Released players cannot be started again, so this must follow the last game frame.
        soundOk.release();
        soundKO.release();
    }

	public void setMode(int mode) {
		this.mode = mode;
	}
	
	public int getMode() {
		return mode;
	}
	
	public void gameStart() {
		setMode(1);
		score = 0;
		// Truncated to int; because the later readings are truncated the same way, int subtraction
		// still gives the true elapsed milliseconds.
		gamestart = (int)System.currentTimeMillis();
	}
	
	public void gameFinish() {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // gameFinish runs on the game thread, so the button is changed on the UI thread.
                mPlayButton.setVisibility(VISIBLE);
                mPlayButton.setText(context.getString(R.string.play_again_button));
            }
        });
	}
	
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        thread.setRunning(true);
        // Only presses during play are handled. Every mole receives the press, and each one clears
        // its own result if missed.
        if(event.getAction() == MotionEvent.ACTION_DOWN && getMode()==1) {
            for (int i=0; i<nummoles; i++) {
                mole[i].handleActionDown((int)event.getX(), (int)event.getY());
            }
        }
        return super.onTouchEvent(event);
    }
        
    @Override
	protected void onDraw(Canvas canvas) {
		String gametext;
		int  ygame = height / 6;
		canvas.drawColor(Color.rgb(179,255,102));
		// Three instruction lines start at height/6, spaced height/20 apart. For a height of 1200
		// they sit at y 200, 260 and 320.
		if (getMode()==0) {
			gametext = (String) context.getResources().
					getText(R.string.game_instruction1);
			canvas.drawText(gametext, width/4, ygame, paint);
			gametext = (String) context.getResources().
					getText(R.string.game_instruction2);
			canvas.drawText(gametext, width/4, ygame+(height/20), paint);
			gametext = (String) context.getResources().
					getText(R.string.game_instruction3);
			canvas.drawText(gametext, width/4, ygame+((height/20)*2), paint);
		}
		else if(getMode()==1) {
			for(int i=0; i<nummoles; i++) {
				mole[i].draw(canvas);
			}
			// Seconds left is 30 − elapsed/1000; for example 12,400 ms elapsed shows 18. The 30
			// mirrors MainThread.gametime.
			int elapsedtime = (int)System.currentTimeMillis() -
				getGameStart();
			gametext = context.getResources().
					getText(R.string.game_time_left) + " "
					+ (30-(elapsedtime/1000));
			canvas.drawText(gametext, (width/2)-(height/10), height/10, paint);
			gametext = context.getResources().
					getText(R.string.game_score2) + " "
					+ Integer.toString(score);
			canvas.drawText(gametext, (width/2)-(height/10), (height/10)+(height/20), paint);
		}
		else {
			gametext =  context.getResources().
					getText(R.string.game_score) + " "
					+ Integer.toString(score);
			canvas.drawText(gametext, (width/2)-(height/7), height/6, paint);
		}
	}
	
	//Create and initialize the moles
	protected void createMoles () {
		// The top row sits at y = round(height/2.3), with x at width/4 plus 0, 1 and 2 steps of
		// height/7. The bottom two are shifted right by height/17 and down by height/7. For
		// 720×1280 this gives a top row at x 180, 362 and 544 with y 557, and a bottom row at x
		// 255 and 437 with y 739.
		mole[0] = new Mole(BitmapFactory.decodeResource(getResources(),
				R.drawable.hole), BitmapFactory.decodeResource(
						getResources(), R.drawable.mole), 
						BitmapFactory.decodeResource(getResources(), 
								R.drawable.donothit), width/4, 
						Math.round(height/2.3f));
		mole[1] = new Mole(BitmapFactory.decodeResource(getResources(),
				R.drawable.hole), BitmapFactory.decodeResource(
						getResources(), R.drawable.mole), 
						BitmapFactory.decodeResource(getResources(), 
								R.drawable.donothit), (width/4)+(height/7), 
						Math.round(height/2.3f));
		mole[2] = new Mole(BitmapFactory.decodeResource(getResources(),
				R.drawable.hole), BitmapFactory.decodeResource(
						getResources(), R.drawable.mole), 
						BitmapFactory.decodeResource(getResources(), 
								R.drawable.donothit), (width/4)+((height/7)*2), 
						Math.round(height/2.3f));
		mole[3] = new Mole(BitmapFactory.decodeResource(getResources(),
				R.drawable.hole), BitmapFactory.decodeResource(
						getResources(), R.drawable.mole), 
						BitmapFactory.decodeResource(getResources(), 
								R.drawable.donothit), (width/4)+(height/17), 
						Math.round(height/2.3f) + (height/7));
		mole[4] = new Mole(BitmapFactory.decodeResource(getResources(),
				R.drawable.hole), BitmapFactory.decodeResource(
						getResources(), R.drawable.mole),
						BitmapFactory.decodeResource(getResources(), 
								R.drawable.donothit), (width/4)+(height/17)+
								(height/7), Math.round(height/2.3f) + (height/7));
	}
	
	/**
	 * When nothing is shown, a mole is picked. Otherwise a recorded hit is scored first; if there
	 * is none, the mole is hidden after maxtime.
	 */
	protected void updateMoles () {
		if (numvisible==0) {
			//Select randomly one mole between the moles
			while(num==lastnum) {
                // Repeats until the pick differs from the previous mole.
                num = (int) (Math.random() * nummoles);
            }

			lastnum = num;
			// Picks 1 or 2 with equal chance, because random in [1,3) is truncated.
			mole[num].setMoleVisible((int)((Math.random()*2)+1));
			starttime = (int)System.currentTimeMillis();
			numvisible++;
		}
		else if(mole[num].isMoleWhacked() != 0) {
			if(mole[num].isMoleWhacked()==1) {
				score++;
                soundOk.start();
				mole[num].setMoleVisible(0);
				mole[num].setMoleWhacked(0);
				numvisible--;
			}
			else if(mole[num].isMoleWhacked()==2) {
				score--;
                soundKO.start();
				mole[num].setMoleVisible(0);
				mole[num].setMoleWhacked(0);
				numvisible--;
			}
		}
		else if(((int)System.currentTimeMillis() - starttime) > maxtime) {
			mole[num].setMoleVisible(0);
			numvisible--;
		}
	}

	protected int getGameStart() {
		return gamestart;
	}

	@Override
	public void surfaceCreated(SurfaceHolder surfaceHolder) {
		thread.setRunning(true);
        //Excepcion si el hilo ya se habia iniciado
        try {
            // A second surfaceCreated on this panel throws here; the exception is ignored and the
            // thread is not restarted.
            thread.start();
        } catch (IllegalThreadStateException ignored) {
        }
    }

	@Override
	public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
		boolean retry = true;
		// Blocks until run returns, which needs running to be false already, for example from the
		// activity's onPause. The join is retried if interrupted.
		while(retry) {
			try {
				thread.join();
				retry = false;
			}
			catch (InterruptedException e) {}
        }
    }
}
