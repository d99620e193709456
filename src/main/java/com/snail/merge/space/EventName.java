/*
 * Names every event kind the game posts on EventBus and listens for, covering player stats, speed
 * buffs, offline rewards, ads and videos, monsters, the park layer, settings and guide steps.
 */
package com.snail.merge.space;

/**
 * The game events sent and listened for through EventBus.
 */
public enum EventName {
    /**
     * Constants keep their exact spelling, such as SpeciaPlane_time_changed, because senders and
     * listeners must refer to the same constant.
     */
    player_gold_changed, player_diamond_changed, player_add_level, player_cut_level,
    player_parkCount_changed, player_limitCount_changed, player_leftStageTotalHp_changed,
    player_speedSystem_changed, player_obtain_speedBuff, player_onSecondTick, speedBuff_duration_update,
    offline_Reward_valid, unlock_new_plane, buffBox_changed, guide_ad_cd, enterBossBattle,
    VideoReward, VideoReward_Plane, VideoSkip, adsCd_changed_freePlane, monster_count_changed,
    monster_kill_changed, new_day_coming, parkLayer_addPlaneToPark, parkLayer_planeCount_changed,
    setting_musicSwitch_changed, close_levelUp_dialog, SpeciaPlane_time_changed,
    SpeciaPlane_currentCount_changed, guide_Show_end, guide_dragePlaneFighting_end, guide_goldChip_start,
    guide_goldRecycling_end, guide_mergePlane_end, guide_oneKeyBtn_changed, guide_oneKeyBtn_end,
    guide_parkLayer_changed, guide_speed_start
}
