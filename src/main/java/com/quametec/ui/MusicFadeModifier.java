package com.quametec.ui;

import org.andengine.audio.music.Music;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.modifier.BaseSingleValueSpanModifier;
import org.andengine.util.modifier.ease.EaseLinear;

/**
 * Fades a Music object's volume linearly over a span of seconds. Whether it starts and pauses the
 * music depends on pauseOnFinish.
 */
public class MusicFadeModifier extends BaseSingleValueSpanModifier<IEntity> implements IEntityModifier{
	private boolean pauseOnFinish = false;
	private float targetVolume;
	private Music music;
	
	/**
	 * Creates a MusicFadeModifier given an existing fade modifier object.
	 * The returned MusicFadeModifier object is a deep copy of the given mod.
	 * 
	 * @param mod An already existing MusicFadeModifier object.
	 */
	public MusicFadeModifier(final MusicFadeModifier mod) {
		super(mod);
		// The copy shares the same Music instance, so both modifiers drive one track.
		this.music = mod.music;
		this.pauseOnFinish = mod.pauseOnFinish;
		this.targetVolume = mod.targetVolume;
	}
	
	/**
	 * Creates a MusicFadeModifier for the duration of fadeDuration seconds.
	 * The music plays with a volume between fromVolume and toVolume while
	 * fading and is set to toVolume after finished.
	 * 
	 * @param m The Music object to apply this modifier to.
	 * @param fadeDuration How long it takes to fade in seconds.
	 * @param fromVolume Volume at the start of the fade (0.0-1.0).
	 * @param toVolume Volume at the end of the fade, kept after finishing (0.0-1.0).
	 * @param pauseOnFinish True if the modifier should pause the music after finishing the fade.
	 * The music is not started at the beginning of the fade in that case.
	 */
	public MusicFadeModifier(final Music m, final float fadeDuration, final float fromVolume, final float toVolume, final boolean pauseOnFinish){
		// Linear easing with no listener. The end volume is still applied by onFinished from
		// targetVolume.
		super(fadeDuration, fromVolume, toVolume, null, EaseLinear.getInstance());
		this.music = m;
		this.pauseOnFinish = pauseOnFinish;
		this.targetVolume = toVolume;
	}
	
	/**
	 * Creates a MusicFadeModifier for the duration of fadeDuration seconds.
	 * The music plays with a volume between fromVolume and toVolume. It is
	 * started only if toVolume is above 0.0f, otherwise it is paused once
	 * the fade finishes.
	 * 
	 * @param m The Music object to apply this modifier to.
	 * @param fadeDuration How long it takes to fade in seconds.
	 * @param fromVolume Volume at the start of the fade (0.0-1.0).
	 * @param toVolume Volume at the end of the fade (0.0-1.0).
	 * 
	 */
	public MusicFadeModifier(final Music m, final float fadeDuration, final float fromVolume, final float toVolume) {
		// A fade to zero or below sets pauseOnFinish. Such a fade never starts playback and pauses
		// the music at the end.
		this(m, fadeDuration, fromVolume, toVolume, toVolume <= 0);
	}

	/**
	 * Runs the finishing step once the fade is over.
	 */
	@Override
	public void onModifierFinished(IEntity pItem) {
		this.onFinished(pItem);
	}

	/**
	 * Initializes the music with the initial volume and plays it.
	 */
	@Override
	protected void onSetInitialValue(IEntity pEntity, float pValue) {
		this.applyInitialVolume(pEntity, pValue);	
	}

	/**
	 * Change the music volume to applyVolume. 
	 */
	@Override
	protected void onSetValue(IEntity pEntity, float pPercentageDone,
			float pValue) {
		this.applyVolume(pEntity, pPercentageDone, pValue);
	}

	/**
	 * Sets the initial music volume to volume and plays it.
	 * @param target
	 * @param volume
	 */
	protected void applyInitialVolume(final IEntity target, final float volume) {
		// The volume is set before play() so playback starts at fromVolume rather than at the
		// track's previous volume.
		this.music.setVolume(volume);
		// Skipped when pausing on finish, so a fade-out works on music that is already playing and
		// never restarts it.
		if(!pauseOnFinish){
			this.music.play();
		}
	}
	
	/**
	 * Sets the music volume to volume.
	 * 
	 * @param target
	 * @param percentageDone
	 * @param volume
	 */
	protected void applyVolume(final IEntity target, final float percentageDone, final float volume) {	
		this.music.setVolume(volume);
	}

	@Override
	public MusicFadeModifier deepCopy() {
		return new MusicFadeModifier(this);
	}

	/**
	 * Called by the game engine when this modifier finishes.
	 */
	public void onFinished(IEntity pItem) {
		// Sets the exact end volume, so the last eased step cannot leave it slightly short of
		// toVolume.
		this.music.setVolume(targetVolume);
		if(pauseOnFinish){
			this.music.pause();
		}
	}

}
