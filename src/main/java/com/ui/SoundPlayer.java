/*
 * Plays one sound at a time, looked up by resource path, and reads the sound on/off switch from
 * shared preferences.
 */
package com.ui;

public class SoundPlayer {
    UiScreen game;
    private unnamed.SoundClip soundHandle;
    private String currentSound;
    private boolean soundsEnabled = true;
    private boolean soundOpen = true;
    private com.badlogic.gdx.Preferences settings;

    SoundPlayer(UiScreen game) {
        this.game = game;
        this.settings = unnamed.GlobalManagers.networkManager.getPreferences("CommonSetting");
        // Stored isSoundOpen setting, which defaults to true.
        soundOpen = settings.getBoolean("isSoundOpen", soundOpen);
    }

    public long getSoundDuration(String sound) {
        // -1 signals that sound is switched off.
        if (!soundOpen) return -1;
        return this.game.resources.getItemByPath(sound).frames.getDuration();
    }

    public void playSound(String sound) {
        // Asking for the sound already playing does nothing; any other sound first stops and
        // disposes the previous handle.
        if (currentSound != null && currentSound.equals(sound)) {
            return;
        }
        stopSound();
        currentSound = sound;
        soundHandle = this.game.resources.getItemByPath(sound).texture;
        soundHandle.prepare();
        soundHandle.play(true);
    }

    public void stopSound() {
        if (soundHandle != null) {
            soundHandle.dispose();
            soundHandle = null;
        }
        currentSound = null;
    }

    public void release() {
        stopSound();
    }
}
