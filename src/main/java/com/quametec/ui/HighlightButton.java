package com.quametec.ui;

import android.opengl.GLES20;
import android.util.Log;

import org.andengine.entity.Entity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene.ITouchArea;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class HighlightButton extends Entity implements ITouchArea{
	// Position - height and width determines clickable area.
	public float width;
	public float height;
	
	// Display properties
	private Sprite icon;
	public Rectangle highlight;
	
	// State properties 
	public boolean enabled = true;
	public boolean selected;
	
	// Memory
	private VertexBufferObjectManager bufferManager;	
	
	public HighlightButton(final float pX, final float pY, float width, float height, float offset, ITextureRegion region, VertexBufferObjectManager bufferManager){
		super(pX,pY);
		
		this.width = width;
		this.height = height;
		
		this.bufferManager = bufferManager;
		
		// Centres the icon in the button. offset raises it by half its value, e.g. width 100,
		// region 60 gives x 20; height 80, offset 10, region 50 gives y 10.
		icon = new Sprite(Math.round((width - region.getWidth()) / 2), Math.round((height - offset - region.getHeight()) / 2), region, bufferManager);
		attachChild(icon);
		
		highlight = new Rectangle(0, 0, width, height, this.bufferManager);
		attachChild(highlight);
		// Source plus destination times (1 - source colour) only lightens what lies under the
		// highlight.
		highlight.setBlendFunction(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_COLOR);
		highlight.setColor(1.0f, 0.5f, 0.0f, 0.5f);
		highlight.setVisible(false);
		
		selected = false;
	}
	
	
	/**
	 * Returns the highlight area width (which is the touch area width as well).
	 * @return
	 */
	public float getHighlightWidth(){
		return highlight.getWidth();
	}
	
	
	/**
	 * Sets the color of the icon.
	 */
	public void setColor(final float pRed, final float pGreen, final float pBlue, final float pAlpha){
		icon.setColor(pRed, pGreen, pBlue, pAlpha);
	}
	
	/**
	 * Sets the color of the icon.
	 */
	public void setColor(final float pRed, final float pGreen, final float pBlue){
		icon.setColor(pRed, pGreen, pBlue);
	}
	
	
	/**
	 * Sets the menu item to selected or deselected based on the parameter.
	 * @param selected
	 */
	public void setSelected(boolean selected){
		if(selected){
			highlight.setVisible(true);
			onSelected();	
		}
		else{
			highlight.setVisible(false);
			onDeselected();
		}
		// The field is updated after the callbacks, so onSelected and onDeselected still see the
		// previous value of selected.
		this.selected = selected;
	}
	
	/**
	 * Called when the button item is selected.
	 */
	public void onSelected(){
		
	}
	
	/**
	 * Called when the button item is deselected.
	 */
	public void onDeselected(){

	}
	
	/**
	 * While enabled, toggles the selected state on touch down and consumes
	 * the touch.
	 */
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			float pTouchAreaLocalX, float pTouchAreaLocalY) {
	    boolean ret = false;
		Log.d("RETRO", "TOUCHING in SOMETHING");
		// When disabled it returns false. When enabled it always returns true, but toggles only on
		// ACTION_DOWN.
		if(enabled){
		    Log.d("RETRO", "AND ACTIVE ");
			if(pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN){
				Log.d("RETRO", "event down");
				ret = !selected;
				setSelected(ret);
			}
			ret = true;
		}
		return ret;
	}


	@Override
	/**
	 * Returns true if the touch event occurs within the bounds of the HighlightButton.
	 */
	public boolean contains(float pX, float pY) {
		// The highlight covers the full width and height, so this hit test holds even while it is
		// hidden.
		return highlight.contains(pX, pY);
	}
}
