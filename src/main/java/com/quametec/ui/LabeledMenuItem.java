/*
 * A sprite menu item with a text label attached as a child and centered over the sprite.
 */
package com.quametec.ui;

import org.andengine.entity.scene.menu.item.SpriteMenuItem;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class LabeledMenuItem extends SpriteMenuItem {

    private org.andengine.entity.text.Text label;

    public LabeledMenuItem(int id, ITextureRegion pSpriteMenuItemTextureRegion, Font pFont, String text, int maxchars, VertexBufferObjectManager pVertexBufferObjectManager) {
        super(id, pSpriteMenuItemTextureRegion, pVertexBufferObjectManager);

        this.label = new org.andengine.entity.text.Text(0, 0, pFont, text, maxchars, pVertexBufferObjectManager);
        this.attachChild(this.label);
        updateLabelPosition();
    }

    /**
     * Centering is computed once from the current sizes, so call this again after the sprite or
     * label changes size.
     */
    public void updateLabelPosition() {
        label.setPosition((getWidth() - label.getWidth()) / 2f, (getHeight() - label.getHeight()) / 2f);
    }
}
