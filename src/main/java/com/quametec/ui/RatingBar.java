/*
 * Five-star rating control: the empty star sprites always stay drawn, and the filled star sprites
 * above them are shown or hidden by alpha to mark the rating. A touch sets the rating from its x
 * position, and the touch area is the union of the empty stars.
 */
package com.quametec.ui;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.Scene.ITouchArea;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.batch.SpriteGroup;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

import com.quametec.colorfusion.GameResources;

public class RatingBar extends Entity implements ITouchArea{
	// Display Properties
    private Sprite[] emptyStars = new Sprite[5];
    /**
     * Each filled star sits exactly over the empty star with the same index.
     */
    private Sprite[] filledStars = new Sprite[5];
    
    // Grouping for easy VBO management
    private SpriteGroup starGroup;
    
	// State Properties
    public int rating = -1;
	
    // Memory
	VertexBufferObjectManager bufferManager;
	
	public RatingBar(final float pX, final float pY, VertexBufferObjectManager bufferManager){
		super(pX,pY);
		
		this.bufferManager = bufferManager;
		// Capacity 10 holds the five empty and five filled stars.
		starGroup = new SpriteGroup(GameResources.getInstance().mainTexture, 10, this.bufferManager);
		
		for(int i=0; i<5; i++){
			emptyStars[i] = new Sprite(0, 0, GameResources.getInstance().mainRegions.get(30), this.bufferManager);
			emptyStars[i].setScale(0.5f);
			// Each star is placed one scaled width to the right of the previous one.
			emptyStars[i].setPosition(i*emptyStars[i].getWidthScaled(), 0f);
			starGroup.attachChild(emptyStars[i]);
			
			filledStars[i] = new Sprite(0, 0, GameResources.getInstance().mainRegions.get(31), this.bufferManager);
			filledStars[i].setScale(0.5f);
			filledStars[i].setPosition(i*filledStars[i].getWidthScaled(), 0f);
			filledStars[i].setAlpha(0f);  // invisible
			starGroup.attachChild(filledStars[i]);
		}
		
		attachChild(starGroup);
		
	}

	public float getRightEdge() {
		return emptyStars[4].getX() + emptyStars[4].getWidthScaled();
	}
	
	/**
	 * Values are clamped to 0 to 5. Stars with an index below the rating become opaque and the
	 * rest transparent, so 0 fills none.
	 */
	public void setRating(int rating){
		if(rating > 5){
			rating = 5;
		}
		if(rating < 0){
			rating = 0;
		}
		
		this.rating = rating;
		for(int i=0; i<5; i++){
		    if(i <= rating-1){
		        filledStars[i].setAlpha(1f);
		    }
		    else{
		        filledStars[i].setAlpha(0f);
		    }
		}
	}
	
	@Override
	public boolean contains(float pX, float pY) {
		for(int i=0; i<5; i++){
			if(emptyStars[i].contains(pX, pY)){
				return true;
			}
		}
		return false;
	}
	
	
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX,
			float pTouchAreaLocalY) {
		int rating=0;

		// Calculate how many stars to fill: the offset from the centre of the
		// first star divided by the star width.
		rating = (int) ((pTouchAreaLocalX - (emptyStars[0].getWidthScaled()/2))/emptyStars[0].getWidthScaled());
		
		// The int cast truncates toward zero, so with star width w a touch at x=1.6w gives 1 and
		// then 2 after the increment. Any x below 1.5w, even slightly negative, gives 1.
		if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN || pSceneTouchEvent.getAction() == TouchEvent.ACTION_MOVE ){
			rating++;  // touching the first star gives a rating of 1
			setRating(rating);
		}
		// Returning false leaves the touch unconsumed.
		return false;
	}
	
}
