/*
 * Result codes for game actions, also used to pick tip text. Ok is the only success, so isFailed
 * is true for every other constant, including LevelUpComplete and BuyPlaneOk.
 */
package com.snail.merge.space;

public enum PlaneActionResult {
	Invalid,
	Ok,
	speedBuffInfo,
	videoLoadFailed,
	LackEmptyPark,
	GoldNotEnough,
	DiamondNotEnough,
	LackBattleCount,
	PlaneIsFighting,
	PlaneNeedDiff,
	TargetNotEmpty,
	PlaneNotUnlock,
	PlaneCannotBuyByGold,
	PlaneCannotBuyByDiamond,
	InvalidIndex,
	IsBestPlane,
	OutOfMaxBuyLevel,
	SpecialPlaneUnlocked,
	LevelUpComplete,
	LevelUpFailed,
	BuyPlaneOk;

	public boolean isFailed(){
		return this != Ok;
	}

	public boolean isOk(){
		return this == Ok;
	}
}
