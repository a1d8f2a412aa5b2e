/*
 * Supplies, through GameScreen, the scenes and level data the game's screen flow asks for: an
 * IntroScene as its scene, two different LevelSelectScene classes as the next and previous scenes,
 * and the raw resource ids of the levels. Loading does nothing, and the provider always reports
 * itself as loaded. update switches the main activity to a new CreditsScene, and the two play
 * methods sound a click or the flute only while sound is enabled.
 */
package com.quametec.colorfusion;

import com.quametec.ui.GameScreen;
import com.quametec.utils.SceneManager;

public class LevelSceneProvider implements GameScreen {
    
    /**
     * Table of 65 raw resource ids; getColors hands out this same array.
     */
    public static int[] levelResourceIds = { 
        R.raw.l01, R.raw.l02, R.raw.l03, R.raw.l04, R.raw.l05, 
        R.raw.l06, R.raw.l07, R.raw.l08, R.raw.l09, R.raw.l10, 
        R.raw.l11, R.raw.l12, R.raw.l12a, R.raw.l13, R.raw.l14,
        R.raw.l15, R.raw.l16, R.raw.l17, R.raw.l18, R.raw.l19,
        R.raw.l20, R.raw.l21, R.raw.l22, R.raw.l23, R.raw.l24,
        R.raw.l25a, R.raw.l25b, R.raw.l25c, R.raw.l25d,
        R.raw.l26a, R.raw.l26b, R.raw.l26c,
        R.raw.l27, R.raw.l27a, R.raw.l27b, R.raw.l27c, R.raw.l27cc, R.raw.l27d, R.raw.l27da, R.raw.l27dc,
        R.raw.l27e, R.raw.l27f,
        R.raw.l28, R.raw.l28a,
        R.raw.l29, R.raw.l29a,
        R.raw.l30, R.raw.l32,
        R.raw.l33, R.raw.l34,
        R.raw.l35, R.raw.l36, R.raw.l36a, R.raw.l36b, 
        R.raw.l37, R.raw.l37a, R.raw.l37b,
        R.raw.l38, R.raw.l39, R.raw.l39a, R.raw.l39aa, R.raw.l39b,
        R.raw.l40, R.raw.l40a, R.raw.l41
    }; 

    @Override
    public int[] getColors() {
        // Returns the shared static array itself, so a caller that changes an entry changes it for
        // every user.
        return levelResourceIds;
    }

    @Override
    public IntroScene createScene(SceneManager manager) {
        return new IntroScene(manager);
    }

    /**
     * The next scene comes from the levels package and the previous one from this package; they
     * are separate classes with the same simple name.
     */
    @Override
    public com.quametec.colorfusion.levels.LevelSelectScene createNextScene(SceneManager manager) {
        return new com.quametec.colorfusion.levels.LevelSelectScene(manager);
    }

    @Override
    public LevelSelectScene createPreviousScene(SceneManager manager) {
        return new LevelSelectScene(manager);
    }

    @Override
    public void load() {
    }

    @Override
    public void unload() {
    }

    @Override
    public boolean isLoaded() {
        return true;
    }

    @Override
    public void update() {
        Main.instance.replaceScene(new CreditsScene(Main.instance));
    }

    @Override
    public String getName() {
        return "UA-XXXXXXXX-X";
    }

    public void playClick() {
        if (GameResources.getInstance().isSoundEnabled())
            GameResources.getInstance().clickSound.play();
    }

    public void playFlute() {
        if (GameResources.getInstance().isSoundEnabled())
            GameResources.getInstance().fluteSound.play();
    }

    /**
     * The second game track, monet.ogg, ships with the game.
     */
    public boolean hasExtraMusic() {
        return true;
    }

    /**
     * The board is not squeezed to the top on small screens.
     */
    public boolean isCompactLayout() {
        return false;
    }
    
}
