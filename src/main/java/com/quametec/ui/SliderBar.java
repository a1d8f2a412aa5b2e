/*
 * Horizontal bar with a white fill drawn under a track sprite. The fill grows with a value that is
 * clamped to 0 to 5.
 */
package com.quametec.ui;

import org.andengine.entity.Entity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

import com.quametec.colorfusion.GameResources;

public class SliderBar extends Entity{

	// Display Properties
	private Sprite track;
	private Rectangle fill;
	
	// State properties
	public float value = 3.0f;  // value is between 0-5
	
	// Memory
	VertexBufferObjectManager bufferManager;
	
	public SliderBar(final float pX, final float pY, VertexBufferObjectManager bufferManager){
		super(pX,pY);
		
		this.bufferManager = bufferManager;
		
		track = new Sprite(0, 0, GameResources.getInstance().mainRegions.get(32), this.bufferManager);
		
		// The fill is inset 2 pixels from each track edge and starts 1 pixel wide until setValue
		// sizes it.
		fill = new Rectangle(2, 2, 1, track.getHeight()-4, this.bufferManager);
		fill.setColor(1f, 1f, 1f, 1f);
		attachChild(fill);
		
		// attach after other objects so that this is drawn on top
		attachChild(track);
		// Both fill and track must exist before this call, since setValue reads both.
		setValue(value);

	}

	public float getTrackWidth(){
		return this.track.getWidth();
	}
	
	public void setValue(float v){
		if(v > 5.0f){
			v = 5.0f;
		}
		if(v < 0.0f){
			v = 0.0f;
		}
		value = v;
		
		// The inner track width is scaled by value/5. For example, a 104-wide track at value 3
		// gives 3*100/5 = 60.
		fill.setWidth((value*(getTrackWidth()-4)/5.0f));
	}
	
}
