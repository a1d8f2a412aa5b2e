/*
 * A lazily created shared player that loads one or two looping game tracks plus looping menu
 * music. It switches between them with volume crossfades stepped in onUpdate and rotates game
 * tracks every five minutes. The playing flags, gameMusicActive and menuMusicActive, decide
 * whether a play call fades or starts at full volume. The fading flags and their target volumes
 * drive onUpdate, so fades only progress while an engine calls onUpdate each frame. The music
 * on/off choice is kept in Preferences under "music".
 */
package com.quametec.ui;

import android.util.Log;

import com.quametec.colorfusion.Main;
import com.quametec.utils.Preferences;

import java.io.IOException;
import java.util.Calendar;

import org.andengine.audio.music.Music;
import org.andengine.audio.music.MusicFactory;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.modifier.EntityModifierList;

public class MusicPlayer implements IUpdateHandler {

    private static MusicPlayer instance;
    public boolean gameMusicStarted = false, menuMusicStarted = false;
    public boolean initialized = true;
    public boolean gameMusicActive = false, menuMusicActive = false;
    public boolean gameFading = false;
    public float gameTargetVolume = 0f;
    public float menuTargetVolume = 0f;
    public boolean menuFading = false;
    public boolean musicEnabled = Preferences.getBoolean("music", true);
    public boolean soundEnabled = Preferences.getBoolean("sound", true);
    /**
     * Holds the modifiers added during a track switch; they are advanced from onUpdate.
     */
    private EntityModifierList modifiers;
    public Music tracks[];
    public int currentTrack;
    public Music currentMusic;
    /**
     * Time in milliseconds of the last track switch; it stays -1 until cycleGameMusic first runs.
     */
    public long lastSwitchTime;
    public Music menuMusic;


    public MusicPlayer() {
        modifiers = new EntityModifierList(null, 4);
        try {
            // Asset names below resolve under mfx/.
            MusicFactory.setAssetBasePath("mfx/");
            SoundFactory.setAssetBasePath("mfx/");
            int numTracks = 1;
            // A second track is loaded only when hasExtraMusic() is true; release() checks the
            // same condition.
            if (Main.sceneFactory.hasExtraMusic()) {
                numTracks = 2;
            }
            tracks = new Music[numTracks];
            tracks[0] = MusicFactory.createMusicFromAsset(Main.instance.getEngine().getMusicManager(), Main.instance, "space4loop05.ogg");
            tracks[0].setLooping(true);
            Log.d("RETRO", "loaded main game music");
            if (Main.sceneFactory.hasExtraMusic()) {
                tracks[1] = MusicFactory.createMusicFromAsset(Main.instance.getEngine().getMusicManager(), Main.instance, "monet.ogg");
                tracks[1].setLooping(true);
            }
            Log.d("RETRO", "loaded monet music");
            currentTrack = 0;
            currentMusic = tracks[currentTrack];
            lastSwitchTime = -1l;
            gameTargetVolume = 0;
            menuTargetVolume = 0;
            menuMusic = MusicFactory.createMusicFromAsset(Main.instance.getEngine().getMusicManager(), Main.instance, "menu1loopvbr05.ogg");
            menuMusic.setLooping(true);
            Log.d("RETRO", "loaded menu music");
        } catch (IOException ex) {
            Log.d("RETRO", "Sound not loaded:" + ex);
        }
    }

    /**
     * Created on first use. release() clears it so the next call builds a new player.
     */
    public static MusicPlayer getInstance() {
        if (instance == null) {
            instance = new MusicPlayer();
        }
        return instance;
    }

    public void setMusicEnabled(boolean enabled) {
        Preferences.putBoolean("music", enabled);
        this.musicEnabled = enabled;
        // Disabling pauses both menu and game music. Enabling starts nothing until a play call is
        // made.
        if (enabled == false) {
            pauseMusic(true, true);
        }
    }

    public boolean isMusicEnabled() {
        // Re-reads the stored preference on each call, so the field follows changes written
        // through Preferences elsewhere.
        musicEnabled = Preferences.getBoolean("music", true);
        return musicEnabled;
    }

    public boolean isSoundEnabled() {
        soundEnabled = Preferences.getBoolean("sound", true);
        return soundEnabled;
    }

    public void forcePlay(boolean menu, boolean game) {
        Log.d("RETRO", "FOrce Play");
        // Jumps straight to full volume and clears the matching fading flag, so any crossfade in
        // progress stops.
        if (menu) {
            if (!menuMusic.isPlaying()) {
                menuMusic.play();
            }
            menuMusic.setVolume(1);
            menuMusicActive = true;
            menuFading = false;
        }
        if (game) {
            currentMusic = tracks[currentTrack];
            Log.d("RETRO", "FOrce Play game!");
            tracks[currentTrack].setVolume(1);
            if (!tracks[currentTrack].isPlaying()) {
                tracks[currentTrack].play();
            }
            gameMusicActive = true;
            gameFading = false;
        }
        Log.d("RETRO", "Musics Volume: " + tracks[currentTrack].getVolume() + " isP:" + tracks[currentTrack].isPlaying());
    }

    public void pauseMusic(boolean menu, boolean game) {
        // Flags are cleared only when the music was playing, unlike pauseGameMusic and
        // pauseMenuMusic, which clear them either way.
        if (menu && menuMusic.isPlaying()) {
            menuMusic.pause();
            menuMusicActive = false;
            menuFading = false;
        }
        if (game && tracks[currentTrack].isPlaying()) {
            tracks[currentTrack].pause();
            gameMusicActive = false;
            gameFading = false;
        }
    }

    public void pauseGameMusic() {
        Log.d("RETRO", "PAUSING GAME MUSIC");
        if (tracks[currentTrack].isPlaying()) {
            tracks[currentTrack].pause();
        }
        gameMusicActive = false;
        gameFading = false;
    }

    public void pauseMenuMusic() {
        Log.d("RETRO", "PAUSING GAME MUSIC");
        if (menuMusic.isPlaying()) {
            menuMusic.pause();
        }
        menuMusicActive = false;
        menuFading = false;
    }

    @Override
    public void onUpdate(float pSecondsElapsed) {
        modifiers.onUpdate(pSecondsElapsed);
        if (gameFading) {
            // Volume moves 0.3 per second toward its target, so a full fade from 1 to 0 takes
            // about 3.3 seconds, or about 0.005 per frame at 60 frames per second. Once within
            // 0.05 of the target it snaps to it, then pauses at a target of 0 or keeps playing
            // otherwise.
            if (Math.abs(tracks[currentTrack].getVolume() - gameTargetVolume) < 0.05f) {
                gameFading = false;
                tracks[currentTrack].setVolume(gameTargetVolume);
                if (gameTargetVolume <= 0) {
                    tracks[currentTrack].pause();
                } else {
                    tracks[currentTrack].play();
                }
            } else {
                if (tracks[currentTrack].getVolume() < gameTargetVolume) {
                    // play() is called on each rising step so that a paused track restarts as the
                    // fade-in begins.
                    tracks[currentTrack].setVolume(tracks[currentTrack].getVolume() + 0.3f * pSecondsElapsed);
                    tracks[currentTrack].play();
                } else {
                    tracks[currentTrack].setVolume(tracks[currentTrack].getVolume() - 0.3f * pSecondsElapsed);
                }
            }
        }

        if (menuFading) {
            if (Math.abs(menuMusic.getVolume() - menuTargetVolume) < 0.05f) {
                menuFading = false;
                menuMusic.setVolume(menuTargetVolume);
                if (menuTargetVolume <= 0) {
                    menuMusic.pause();
                } else {
                    menuMusic.play();
                }
            } else {
                if (menuMusic.getVolume() < menuTargetVolume) {
                    menuMusic.setVolume(menuMusic.getVolume() + 0.3f * pSecondsElapsed);
                    menuMusic.play();
                } else {
                    menuMusic.setVolume(menuMusic.getVolume() - 0.3f * pSecondsElapsed);
                }
            }
        }
    }

    public void playMenuMusic() {
        if (isMusicEnabled()) {
            // Coming from game music, both fades start: game toward 0, then paused, and menu
            // toward 1. Otherwise the menu starts at once at full volume.
            if (gameMusicActive) {
                gameTargetVolume = 0;
                menuTargetVolume = 1;
                menuFading = true;
                gameFading = true;
                gameMusicActive = false;
            } else {
                menuMusic.setVolume(1);
                menuMusic.play();
            }
            menuMusicActive = true;
        }
    }

    public void playGameMusic() {
        if (isMusicEnabled()) {
            // Mirrors playMenuMusic. After menu music the two fade in opposite directions;
            // otherwise the current track starts at full volume.
            if (menuMusicActive) {
                gameTargetVolume = 1;
                menuTargetVolume = 0;
                menuFading = true;
                gameFading = true;
                menuMusicActive = false;
            } else {
                tracks[currentTrack].setVolume(1);
                tracks[currentTrack].play();
            }
            gameMusicActive = true;
        }
    }

    public void cycleGameMusic() {
        if (isMusicEnabled()) {
            // The first call records the start time and sets the track to volume 0, so that when
            // menu music is active the following fade rises from silence.
            if (lastSwitchTime <= -1l) {
                currentMusic = tracks[currentTrack];
                tracks[currentTrack].setVolume(0);
                lastSwitchTime = Calendar.getInstance().getTimeInMillis();
            } else {
                // After more than 300000 ms, and only with two tracks, the old track gets a
                // MusicFadeModifier and currentTrack advances modulo the track count, e.g. from 0
                // to 1 and back to 0.
                if (Calendar.getInstance().getTimeInMillis() - lastSwitchTime > (1000l * 60l * 5l) && tracks.length > 1) {// 5 minutes
                    //Change track!
                    lastSwitchTime = Calendar.getInstance().getTimeInMillis();
                    modifiers.add(new MusicFadeModifier(tracks[currentTrack], 3f, 1f, 0f));
                    currentTrack = (currentTrack + 1) % tracks.length;
                    currentMusic = tracks[currentTrack];
                }
            }
            // Each call ends in playGameMusic, which fades in or starts the now current track.
            playGameMusic();
        }
    }

    @Override
    public void reset() {
    }

    /**
     * Frees every loaded track and the menu music, then all music in the manager. It clears
     * instance so that the next getInstance builds and reloads a fresh player.
     */
    public void release() {
        tracks[0].release();
        if (Main.sceneFactory.hasExtraMusic()) {
            tracks[1].release();
        }
        currentMusic = null;
        menuMusic.release();

        Main.instance.getMusicManager().releaseAll();
        instance = null;
    }
}
