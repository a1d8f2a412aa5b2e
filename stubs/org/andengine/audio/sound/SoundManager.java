// Stand-in for AndEngine's SoundManager: the engine's sound manager, which the factory is handed.
package org.andengine.audio.sound;

public class SoundManager {
}
