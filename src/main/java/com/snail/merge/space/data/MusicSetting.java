/*
 * Reads and toggles the music switch stored in the player's game data, saving right away and
 * dispatching setting_musicSwitch_changed so other parts can react. bindGameData must run before
 * either accessor, since gameData starts unset.
 */
package com.snail.merge.space.data;

import com.ui.GeometryUtils;
import com.snail.merge.space.EventName;
import com.snail.merge.space.JsonMeta;
import com.snail.merge.space.Player;

//音乐设置
public class MusicSetting {
    private Player player;
    private Player.GameData gameData;
    private JsonMeta jsonMeta;

    public MusicSetting(Player player) {
        this.player = player;
    }

    public void bindGameData() {
        this.gameData = player.gameData;
        this.jsonMeta = player.configData;
    }

    public boolean isMusicOpen() {
        return gameData.isMusicOpen;
    }

    public boolean setMusicOpen(boolean isMusicOpen) {
        this.gameData.isMusicOpen = isMusicOpen;
        setDirty(true);
        GeometryUtils.debugLog("音乐变动", this.gameData.isMusicOpen);
        player.eventDispatcher.dispatch(EventName.setting_musicSwitch_changed);
        return this.gameData.isMusicOpen;
    }

    /**
     * With immediate false this only flags the player dirty, leaving the write to a later
     * saveIfDirty call.
     */
    public void setDirty(boolean immediate) {
        player.dirty = true;
        if(immediate) {
            player.saveIfDirty();
        }
    }
}
