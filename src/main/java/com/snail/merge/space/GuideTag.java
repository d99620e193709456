package com.snail.merge.space;

/**
 * GuideStepMeta.tag is matched to these by constant name, so renaming a constant breaks existing
 * guide data.
 */
public enum GuideTag{
    AddPlane,//显示黄框，提示玩家可以放置飞机
    CallNpc,//引导用户点击铃铛呼叫NPC
    DragPlaneFighting,//引导拖曳飞机参与战斗
    OneFightingEnd,//飞机拖到战斗的引导结束
    GoldRecycling,//解锁金币回收功能
    UnlockGold,//显示黄框，金币回收器说明
    PauseGoldChip,//停止金币片
    PlayGoldChip,//恢复游戏
    GoldChipStart,//金币片飘到金币回收处
    AddSpeed,//显示黄框，下划加速说明
    OneEnd,//金币的引导结束
    OneMonsters,//一群怪出现后
    FiveMonsters,//5个怪出现后
    MergePlane,//合成引导
    DragPlane,//拖放引导
    UnlockOneKeyBtn,//显示一键合成按钮
    OneKeyBtn,//点击一键合成按钮
    isPlaneUnlock//二级飞机解锁
}
