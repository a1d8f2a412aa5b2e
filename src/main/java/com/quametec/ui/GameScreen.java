package com.quametec.ui;

import com.quametec.utils.GameScene;
import com.quametec.utils.SceneManager;

/**
 * A screen of the game that creates its scenes through the SceneManager.
 *
 */
public interface GameScreen {
    public void load();
    public void unload();
    public boolean isLoaded();
    /**
     * Each create method builds a scene from the shared SceneManager: this screen's own, the
     * previous one or the next one.
     */
    public GameScene createScene(SceneManager manager);
    public GameScene createPreviousScene(SceneManager manager);
    public GameScene createNextScene(SceneManager manager);
    public void update();
    public String getName();
    public int[] getColors();
}
