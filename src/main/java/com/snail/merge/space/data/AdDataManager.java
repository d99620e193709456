/*
 * Keeps per-player ad state (daily free plane and free gold counts, a shared popup cooldown,
 * per-ad-point cooldowns, play counts and a card-ad timestamp) and decides whether each
 * free-reward ad may be offered. load() must run before save(), since it fetches the preferences
 * store that save() writes to. onSecondTick() counts the cooldowns down, and update(delta) writes
 * the state as JSON to that store at most every ten seconds while it is marked dirty. The
 * allowShow methods combine counts, cooldowns, config thresholds and player level into one yes/no
 * answer.
 */
package com.snail.merge.space.data;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.ObjectMap;
import com.ui.GeometryUtils;
import com.snail.merge.space.AdPointHelper;
import com.snail.merge.space.EventName;
import com.snail.merge.space.ViewConfig;
import com.snail.merge.space.IMeta;
import com.snail.merge.space.Player;

import unnamed.GlobalManagers;
import com.badlogic.gdx.Preferences;

//广告数据管理
public class AdDataManager implements IMeta {
	/**
	 * Holds all persisted state; the whole object is serialized as one JSON string under the key
	 * "data".
	 */
	AdData m_data;

	private final String TAG = "AdDataManager";

	/**
	 * Plain data holder, so it can be rebuilt by Json from the stored string.
	 */
	public static class AdData implements IMeta {
		/**
		 * 剩余免费金币次数
		 */
		public  int leftFreeGoldTime;
		public int leftFreePlaneTime;
		public int leftPopSplitTime;

		/**
		 * 打开卡牌广告的时间（秒）
		 */
		public long cardShowTime;

		/**
		 * Keyed by the video id passed to addPlayCount, as a decimal string.
		 */
		public ObjectMap<String,Integer> playCount = new ObjectMap<>();//播放次数



		public int totalVideoFinishCount;//总共完成的视频广告数量
		/**
		 * Keys are VideoPoint ordinals as decimal strings; values are seconds left, since
		 * onSecondTick takes one off each second.
		 */
		public ObjectMap<String,Integer> adsCdMap = new ObjectMap<>();//先所有cd都存在这里面，然后定时器每秒减，到0为止

	}

	Player m_player;

	Preferences m_prefs;
	Json m_json = new Json();

	public AdDataManager(Player p) {
		m_player = p;
		m_data = new AdData();
		// m_mainStage is only set here, so the config lookups in the other methods depend on this
		// constructor having run.
		m_mainStage = m_player.game;
	}


	public void load(){
		// m_prefs stays null until this line runs.
		m_prefs = GlobalManagers.networkManager.getPreferences("AdData");

		String str = m_prefs.getString("data");
		// When stored data parses, it is used as is and no counts are reset; defaults are filled
		// in only when parsing gives null.
		AdData data = m_json.fromJson(AdData.class, str);
		if(data != null) {
			m_data = data;
		}else {

			initCdList();
			resetFreePlaneTime();
			resetFreeGoldTime();
			resetLeftPopSplitTime();
		}
	}

	public void initCdList(){
		m_data.adsCdMap.put(AdPointHelper.VideoPoint.FreePlaneVideo.ordinal()+"",m_mainStage.valueConfig.freePlane.getCoolingTime());
		m_data.adsCdMap.put(AdPointHelper.VideoPoint.FreeUpgradePlaneVideo.ordinal()+"",m_mainStage.valueConfig.freeUpgradePlane.getCoolingTime());
		m_data.adsCdMap.put(AdPointHelper.VideoPoint.UnlockNewPlaneNative.ordinal()+"",m_mainStage.valueConfig.unlockNewPlane.getSplit_time());
		m_data.adsCdMap.put(AdPointHelper.VideoPoint.PlayerLevelUpNative.ordinal()+"",m_mainStage.valueConfig.levelUp.getSplit_time());
		m_data.adsCdMap.put(AdPointHelper.VideoPoint.BackMainSceneNative.ordinal()+"",m_mainStage.valueConfig.backMainScene.getSplit_time());

	}


	public int getAdCD(String key){
		// Throws NumberFormatException for a non-numeric key, so callers pass ordinal strings.
		int keyI = Integer.valueOf(key);
		// A stored key returns its remaining seconds directly.
		if(m_data.adsCdMap.containsKey(key)){
			return m_data.adsCdMap.get(key);
		}
		else{
			//没有记录时写入默认cd，本次仍返回0
			int i = AdPointHelper.VideoPoint.FreePlaneVideo.ordinal();
			int upgradePlaneIndex = AdPointHelper.VideoPoint.FreeUpgradePlaneVideo.ordinal();
			int unlockPlaneIndex = AdPointHelper.VideoPoint.UnlockNewPlaneNative.ordinal();
			int levelUpIndex = AdPointHelper.VideoPoint.PlayerLevelUpNative.ordinal();
			int backMainIndex = AdPointHelper.VideoPoint.BackMainSceneNative.ordinal();

			// A missing key is seeded with its configured cooldown but this call still returns 0,
			// so the ad counts as ready once; an ordinal not matched below writes nothing and
			// returns 0 each time.
			if(keyI == i){
				m_data.adsCdMap.put(key,m_mainStage.valueConfig.freePlane.getCoolingTime());
			}
			else if(keyI == upgradePlaneIndex){
				m_data.adsCdMap.put(key,m_mainStage.valueConfig.freeUpgradePlane.getCoolingTime());
			}
			else if(keyI == unlockPlaneIndex){
				m_data.adsCdMap.put(key,m_mainStage.valueConfig.unlockNewPlane.getSplit_time());
			}
			else if(keyI == levelUpIndex){
				m_data.adsCdMap.put(key,m_mainStage.valueConfig.levelUp.getSplit_time());
			}
			else if(keyI == backMainIndex){
				m_data.adsCdMap.put(key,m_mainStage.valueConfig.backMainScene.getSplit_time());
			}
		}

		return 0;
	}

	public int getAdPlayCount(int vvid){
		String key = String.valueOf(vvid);

		if(m_data.playCount.containsKey(key)){
			return m_data.playCount.get(key);
		}
		else{
			return 0;
		}
	}

	public void addPlayCount(int vvid,int count){
		String key = String.valueOf(vvid);
		int v = 0;
		if(m_data.playCount.containsKey(key)){
			v = m_data.playCount.get(key);
		}

		// A missing id starts from 0; e.g. adding 1 to a stored 4 stores 5.
		v += count;
		m_data.playCount.put(key,v);
		// Forces the next update() to save rather than wait for the ten-second interval.
		setDirty(true);
	}

	//重置公共弹窗的冷却
	public void resetLeftPopSplitTime(){
		m_data.leftPopSplitTime = m_mainStage.valueConfig.totalControl.getAllPopSplitTime();
		setDirty(true);
	}
	public int getLeftPopSplitTime(){
		return m_data.leftPopSplitTime;
	}

	public int getLeftFreeGoldTime() {
		return m_data.leftFreeGoldTime;
	}

	//重置每日免费金币次数
	public void resetFreeGoldTime() {
		m_data.leftFreeGoldTime = m_player.configData.constantMeta.freeGoldDailyTime;
		m_isDirty = true;
	}

	public void resetFreePlaneTime() {
		m_data.leftFreePlaneTime = m_player.configData.constantMeta.freePlaneDailyTime;
		m_isDirty = true;
	}
	public int getLeftFreePlaneTime() {
		return m_data.leftFreePlaneTime;
	}
	public void costFreePlaneTime() {
		// No floor here; allowShowFreePlaneAd treats zero or less as used up.
		m_data.leftFreePlaneTime--;
		m_isDirty = true;
		GeometryUtils.debugLog( TAG, "剩余免费飞机次数",m_data.leftFreePlaneTime);
	}
	public void costFreeGoldTime() {
		m_data.leftFreeGoldTime--;
		m_isDirty = true;
		GeometryUtils.debugLog( TAG, "剩余免费金币次数",m_data.leftFreeGoldTime);
	}
	public void onSecondTick() {
		if (m_data.leftPopSplitTime > 0) {
			// Stops at 0 so the popup cooldown cannot go negative.
			m_data.leftPopSplitTime--;
			m_isDirty = true;
		}
		updateAdsCd();
	}

	public void onNewDay() {
		//刷新每日次数
		resetFreePlaneTime();
		resetFreeGoldTime();
		// Saving goes through the player rather than this class's own timer.
		m_player.saveIfDirty();
		GeometryUtils.debugLog( TAG, "onNewDay");
	}




	/**
	 * Seconds until the next save is allowed; update() reduces it by each frame's delta.
	 */
	private float m_saveInterval = 10.0f;
	public void update( float delta ) {
		m_saveInterval -= delta;
		// The interval keeps falling below zero while clean, so the first dirty frame after ten
		// seconds saves at once.
		if (m_isDirty && (m_saveInterval <= 0)) {
			m_saveInterval = 10.0f;
			save();
		}
	}
	private boolean m_isDirty = false;
	public void save() {
		String str = m_json.toJson(m_data);
		m_prefs.putString("data", str);
		m_prefs.flush();
		m_isDirty = false;

	}
	public void openCardAd() {
		//开启广告的时间
		m_data.cardShowTime = System.currentTimeMillis() / 1000;
		m_isDirty = true;
	}


	public long getCardShowTime() {
		return m_data.cardShowTime;
	}

	public void addTotalVideoFinishCount(int count){
		m_data.totalVideoFinishCount += count;
		setDirty(true);
	}

	public int getTotalVideoFinishCount(){
		return m_data.totalVideoFinishCount;
	}


	/**
	 * Marks dirty without forcing, so the save waits for the current interval to run out.
	 */
	public void setDirty(){
		setDirty(false);
	}
	public void setDirty(boolean force){
		if(force){
			// Zeroing the interval makes the next update() save on that frame.
			m_saveInterval = 0;
		}
		m_isDirty = true;
	}

	private ViewConfig m_mainStage;


	public void resetAllCd_Test(){
		m_data.leftPopSplitTime = 0;
		m_data.cardShowTime = 0;
		// Puts replace values of existing keys only, so the map's size is unchanged while
		// iterating.
		for (ObjectMap.Entry<String,Integer> entry:m_data.adsCdMap) {
			m_data.adsCdMap.put(entry.key,0);
		}
		// Lets listeners of the free plane cooldown see it is ready.
		m_player.eventDispatcher.dispatch(EventName.adsCd_changed_freePlane);
		setDirty(true);
	}

	//所有广告的cd，都记录在一个map中，每秒减
	private void updateAdsCd(){

		for (ObjectMap.Entry<String,Integer> entry:m_data.adsCdMap) {
			// Keys are already in the map, so getAdCD returns the stored value here and seeds
			// nothing.
			if(getAdCD(entry.key) > 0){
				if(String.valueOf(AdPointHelper.VideoPoint.FreePlaneVideo.ordinal()).equals(entry.key)){
					//如果飞机是广告cd中的话，等离线奖励弹窗展示完毕后才开始扣减
					if(m_player.offlineRewardShown){
						// The free plane cooldown is frozen until the offline reward popup has
						// been shown; e.g. 3 becomes 2 only after that.
						m_data.adsCdMap.put(entry.key,--entry.value);
						// Fires once, on the tick that takes the value from 1 to 0.
						if(getAdCD(entry.key) <= 0){
							//如果这是最后一次扣减，这告知飞机即将准备就绪。
							m_player.eventDispatcher.dispatch(EventName.adsCd_changed_freePlane);
						}
					}
				}
				else{
					m_data.adsCdMap.put(entry.key,--entry.value);
				}
			}
		}

		// Set every tick without forcing, so a save follows each ten-second interval.
		m_isDirty = true;
	}

	public void resetAdsCd(AdPointHelper.VideoPoint x_point){
		String key = String.valueOf(x_point.ordinal());
		switch (x_point){
			case FreePlaneVideo:
				m_data.adsCdMap.put(key,m_mainStage.valueConfig.freePlane.getCoolingTime());
				// Only the free plane point notifies listeners when its cooldown restarts.
				m_player.eventDispatcher.dispatch(EventName.adsCd_changed_freePlane);
				break;
			case FreeUpgradePlaneVideo:
				m_data.adsCdMap.put(key,m_mainStage.valueConfig.freeUpgradePlane.getCoolingTime());
				break;
			case UnlockNewPlaneNative:
				m_data.adsCdMap.put(key,m_mainStage.valueConfig.unlockNewPlane.getSplit_time());
				break;
			case PlayerLevelUpNative:
				m_data.adsCdMap.put(key,m_mainStage.valueConfig.levelUp.getSplit_time());
				break;
			case BackMainSceneNative:
				m_data.adsCdMap.put(key,m_mainStage.valueConfig.backMainScene.getSplit_time());
				break;
		}
		m_isDirty = true;
	}
	public boolean isAdCding(AdPointHelper.VideoPoint x_point){
		String s = String.valueOf(x_point.ordinal());
		// A key seen for the first time reads 0 here and is seeded, so it is not cooling on that
		// call.
		if(getAdCD(s) > 0){
			GeometryUtils.debugLog( TAG, "该广告位正在冷却中",x_point,getAdCD(s) );
			return true;
		}
		return false;
	}

	public boolean allowShowFreePlaneAd(){
		if(isAdCding(AdPointHelper.VideoPoint.FreePlaneVideo)){
			return false;
		}

		// Checked after the cooldown, so a cooling ad logs only the cooldown reason.
		if(m_data.leftFreePlaneTime <= 0){
			GeometryUtils.debugLog( TAG, "免费飞机 每日次数：" + m_data.leftFreePlaneTime + "<= 0");
			return  false;
		}

		//等级<=2
		if(m_player.getCurrentLevel() <= 2){
			return false;
		}

		if(!m_player.gameData.guideData.speed){
			if(m_player.getCurrentLevel() <= 3){
				return false;
			}
		}
		return true;
	}


	/**
	 * 每日次数、展示概率、入口解锁、公共cd
	 */
	public boolean allowShowFreeGoldAd(){
		// Reads the count through the player's adManager reference rather than m_data directly.
		if(m_player.adManager.getLeftFreeGoldTime() <= 0){
			return false;
		}
		// MathUtils.random(100) gives 0 to 100 inclusive; with show_probability 30, results 0 to
		// 29 (30 of 101) reject the ad.
		if(MathUtils.random(100) < m_mainStage.valueConfig.freeGold.getShow_probability()){
			return false;
		}

		if(m_player.getCurrentLevel() < m_mainStage.valueConfig.freeGold.getAccount_level()){
			return false;
		}

		if(getLeftPopSplitTime() > 0){
			GeometryUtils.debugLog( TAG, "公共弹窗CD：" + getLeftPopSplitTime() + ">0");
			return false;
		}

		//等级<=2
		if(m_player.getCurrentLevel() <= 2){
			return false;
		}

		if(!m_player.gameData.guideData.speed){
			if(m_player.getCurrentLevel() <= 3){
				return false;
			}
		}
		return true;
	}

	public boolean allowShowFreeLimitAd(){
		// Once the stored total limit count reaches the player's initial limit count, this ad is
		// not offered.
		if (m_player.gameData.totalLimitCount >= m_player.initialLimitCount) {
			return false;
		}
		if(m_player.getCurrentLevel() < m_mainStage.valueConfig.freeLimit.getAccount_level()){
			GeometryUtils.debugLog( TAG, "免费上阵数 maxPlaneId:"+m_player.getCurrentLevel(),"<"+m_mainStage.valueConfig.freeLimit.getAccount_level());
			return false;
		}

		//等级<=2
		if(m_player.getCurrentLevel() <= 2){
			return false;
		}

		if(!m_player.gameData.guideData.speed){
			if(m_player.getCurrentLevel() <= 3){
				return false;
			}
		}
		return true;
	}


	public boolean allowShowFreeParkAd(){
		if (m_player.levelData.getParkCount() >= m_player.maxParkCount) {
			return false;
		}

		// If the park can still be expanded by other means, the free park ad is withheld.
		if(m_player.levelData.canExpandPark()){
			return false;
		}

		if(m_player.getCurrentLevel() < m_mainStage.valueConfig.freePark.getPassive_account_level()){
			GeometryUtils.debugLog( TAG, "免费停机坪 getLevel:"+m_player.getCurrentLevel(),"<"+m_mainStage.valueConfig.freePark.getPassive_account_level());
			return false;
		}

		if(getLeftPopSplitTime() > 0){
			GeometryUtils.debugLog( TAG, "公共弹窗CD：" + getLeftPopSplitTime() + ">0");
			return false;
		}

		//等级<=2
		if(m_player.getCurrentLevel() <= 2){
			return false;
		}

		if(!m_player.gameData.guideData.speed){
			if(m_player.getCurrentLevel() <= 3){
				return false;
			}
		}

		return true;
	}


	public boolean allowShowFreeUpgradePlaneAd(){

		// The config level gate comes before the cooldown check, so getAdCD is not called for
		// players below it.
		if(m_player.getCurrentLevel() < m_mainStage.valueConfig.freeUpgradePlane.getAccount_level()){
			GeometryUtils.debugLog( TAG, "免费升级飞机 m_player.getLevel():"+m_player.getCurrentLevel(),"<"+m_mainStage.valueConfig.freeUpgradePlane.getAccount_level());
			return false;
		}

		if(isAdCding(AdPointHelper.VideoPoint.FreeUpgradePlaneVideo)){
			return false;
		}


		if(getLeftPopSplitTime() > 0){
			GeometryUtils.debugLog( TAG, "公共弹窗CD：" + getLeftPopSplitTime() + ">0");
			return false;
		}

		//等级<=2
		if(m_player.getCurrentLevel() <= 2){
			return false;
		}

		if(!m_player.gameData.guideData.speed){
			if(m_player.getCurrentLevel() <= 3){
				return false;
			}
		}
		return true;
	}

}
