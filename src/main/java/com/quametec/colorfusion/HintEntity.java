/*
 * A tutorial overlay that, each frame, picks one of three hint sprites from the GameScene state
 * and cross-fades to it. The first hint shows while the tray holds tiles, the second when cell (3,
 * 3) holds a piece, and the third otherwise. Each sprite is created the first time its case
 * occurs, attached with alpha 0, and not removed. Fade-ins start only from alpha 0 and fade-outs
 * only from alpha 1, each taking 0.7 s, so a sprite in mid-fade is left alone until it finishes.
 */
package com.quametec.colorfusion;

import com.quametec.colorfusion.pieces.Piece;

import org.andengine.entity.Entity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.sprite.Sprite;

class HintEntity extends Entity {
    /**
     * Source of the tray, the board rectangle and the vertex buffer manager used to build and
     * place the hints.
     */
    final GameScene scene;
    Sprite hintSprite0;
    Sprite hintSprite1;
    Sprite hintSprite2;

    HintEntity(GameScene pScene, float pX, float pY) {
        super(pX, pY);
        scene = pScene;
    }

    // Fades in the first tutorial hint while pieces wait in the tray, the
    // second one once cell (3, 3) holds a piece and the third one otherwise.
    @Override
    public void onManagedUpdate(final float pSecondsElapsed) {
        // Children and their alpha modifiers update first, so the alpha checks below see this
        // frame's values.
        super.onManagedUpdate(pSecondsElapsed);
        if (scene.trayTiles.size() > 0) {

            if (hintSprite0 == null) {
                // Placed 3 cells plus 0.4 of a cell (244.8 px) right of the board's left edge; the
                // y value uses the negated board top, minus 2 px.
                hintSprite0 = new Sprite(scene.boardRect.getX() + 216 + (0.4f * 72f), -scene.boardRect.getY() - 2, 
                        GameResources.getInstance().tutorialRegions.get(0),
                        scene.getManager().getVertexBufferObjectManager());
                attachChild(hintSprite0);
                hintSprite0.setAlpha(0f);
            }
            // Checking for full transparency keeps the fade-in from being registered every frame,
            // because one update of the modifier already raises alpha above 0.
            if (hintSprite0.getAlpha() <= 0f) {
                hintSprite0.registerEntityModifier(new AlphaModifier(0.7f, 0f, 1.0f));
            }

            // The check for alpha 1 fades out only fully shown sprites; a sprite still fading in
            // keeps going and is faded out on a later frame.
            if (hintSprite1 != null && hintSprite1.getAlpha() >= 1f) {
                hintSprite1.registerEntityModifier(new AlphaModifier(0.7f, 1.0f, 0f));
            }
            if (hintSprite2 != null && hintSprite2.getAlpha() >= 1f) {
                hintSprite2.registerEntityModifier(new AlphaModifier(0.7f, 1.0f, 0f));
            }

        } else {

            // Cell (3, 3) is looked up through the GameScene singleton rather than through the
            // scene field.
            Piece p = GameScene.getInstance().pieceAt(3, 3);

            if (p != null) {

                if (hintSprite1 == null) {
                    // Placed 6 cells minus 0.2 of a cell (417.6 px) across and 3 cells minus half
                    // a cell (180 px) down from the board corner.
                    hintSprite1 = new Sprite(scene.boardRect.getX() + 432 - (0.2f * 72f),
                            scene.boardRect.getY() + 216 - (0.5f * 72f), GameResources.getInstance().tutorialRegions.get(1), scene.getManager()
                                    .getVertexBufferObjectManager());
                    attachChild(hintSprite1);
                    hintSprite1.setAlpha(0f);
                }

                if (hintSprite0 != null && hintSprite0.getAlpha() >= 1f) {
                    hintSprite0.registerEntityModifier(new AlphaModifier(0.7f, 1.0f, 0f));
                }
                if (hintSprite2 != null && hintSprite2.getAlpha() >= 1f) {
                    hintSprite2.registerEntityModifier(new AlphaModifier(0.7f, 1.0f, 0f));
                }

                if (hintSprite1.getAlpha() <= 0f) {
                    hintSprite1.registerEntityModifier(new AlphaModifier(0.7f, 0f, 1.0f));
                }

            } else {

                if (hintSprite2 == null) {
                    // Placed 1.2 cells (86.4 px) right and 1.5 cells (108 px) down from the board
                    // corner.
                    hintSprite2 = new Sprite(scene.boardRect.getX() + 72f * 1.2f, scene.boardRect.getY() + 72f * 1.5f, GameResources.getInstance().tutorialRegions.get(2), 
                        scene.getManager().getVertexBufferObjectManager());
                    attachChild(hintSprite2);
                    hintSprite2.setAlpha(0f);
                }

                if (hintSprite0 != null && hintSprite0.getAlpha() >= 1f) {
                    hintSprite0.registerEntityModifier(new AlphaModifier(0.7f, 1.0f, 0f));
                }
                if (hintSprite1 != null && hintSprite1.getAlpha() >= 1f) {
                    hintSprite1.registerEntityModifier(new AlphaModifier(0.7f, 1.0f, 0f));
                }
                if (hintSprite2.getAlpha() <= 0f) {
                    hintSprite2.registerEntityModifier(new AlphaModifier(0.7f, 0f, 1.0f));
                }

            }
        }
    }
}
