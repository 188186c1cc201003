/*
 * One hole on the board, drawn centred on its coordinates. It shows a hole, a mole or a do-not-hit
 * sign depending on its visible code. It records whether a tap hit it, and the panel reads and
 * clears that result.
 */
package home.workouts.presentation.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class Mole {
		
	private Bitmap mHoleImage;
	private Bitmap mMoleImage;
	private Bitmap mDontHitImage;
	/**
	 * 0 shows the hole, 1 the mole and 2 the do-not-hit image.
	 */
	private int mMoleVisible;
	/**
	 * 0 means no hit, 1 a hit on the mole and 2 a hit on the do-not-hit sign.
	 */
	private int mMoleWhacked;
	private int mMoleXCoordinate;
	private int mMoleYCoordinate;
	
	public Mole (Bitmap holeImage, Bitmap moleImage, Bitmap dontHitImage,
			int moleXCoordinate, int moleYCoordinate) {
		mHoleImage = holeImage;
		mMoleImage = moleImage;
		mDontHitImage = dontHitImage;
		mMoleXCoordinate = moleXCoordinate;
		mMoleYCoordinate = moleYCoordinate;
		mMoleVisible = 0;
		mMoleWhacked = 0;
	}
	
	public void setMoleVisible(final int visible) {
		mMoleVisible = visible;
	}
	
	public int isMoleVisible() {
		return mMoleVisible;
	}
	
	public void setMoleWhacked(final int whacked) {
		mMoleWhacked = whacked;
	}
	
	public int isMoleWhacked() {
		return mMoleWhacked;
	}
	
	// Show the mole in the hole
	public void draw(Canvas canvas) {
		if (isMoleVisible()==1) {
			// The image is drawn centred on the coordinates. For example, a 100 px wide mole at x
			// 300 starts at x 250.
			canvas.drawBitmap(mMoleImage, mMoleXCoordinate - 
					(mMoleImage.getWidth()/2), mMoleYCoordinate - 
					(mMoleImage.getHeight()/2), null);
		}
		else if (isMoleVisible()==2) {
			canvas.drawBitmap(mDontHitImage, mMoleXCoordinate - 
					(mDontHitImage.getWidth()/2), mMoleYCoordinate - 
					(mDontHitImage.getHeight()/2), null);
		}
		else {
			canvas.drawBitmap(mHoleImage, mMoleXCoordinate - 
					(mHoleImage.getWidth()/2), mMoleYCoordinate - 
					(mHoleImage.getHeight()/2), null);
		}
	}
	
	//Handle click over mole or donothit
	public void handleActionDown(int eventX, int eventY) {
		// The hit box always uses the mole image size, even when the hole is shown. Example:
		// centre (300,400) with a 100×80 image accepts x 250..350 and y 360..440. A tap outside
		// the box, or on an empty hole, resets the result to 0.
		if (eventX >= (mMoleXCoordinate-(mMoleImage.getWidth()/2)) && 
				eventX <= (mMoleXCoordinate + (mMoleImage.getWidth()/2))) {
			if (eventY >= (mMoleYCoordinate - (mMoleImage.getHeight()/2)) && 
					eventY <= (mMoleYCoordinate + (mMoleImage.getHeight() / 2))) {
				if(isMoleVisible()==1) {
					setMoleWhacked(1);
				}
				else if(isMoleVisible()==2) {
					setMoleWhacked(2);
				}
				else {
					setMoleWhacked(0);
				}
			}
			else {
				setMoleWhacked(0);
			}
		}
		else {
			setMoleWhacked(0);
        }
	}
}
