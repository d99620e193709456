/*
 * Holds the tunable settings for each ad placement and feature, filled from JSON by reflection.
 * The constructor builds one settings object per placement, and all of them share the same
 * ViewConfig host. loadDefaultConfig parses the bundled default JSON into this object tree with
 * readJson, which matches JSON keys to field names and recurses into nested objects. It then turns
 * zeroKeyList into zeroKeySet. Callers ask each placement whether isEnabled holds and read its
 * values through getters, several of which consult player progress and ad cooldown state reached
 * through the host.
 */
package com.snail.merge.space;

import com.badlogic.gdx.utils.ObjectSet;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.JsonReader;
import com.ui.FuiException;
import com.ui.GeometryUtils;

import java.lang.reflect.Field;

import unnamed.GlobalManagers;

public class ValueConfig implements IMeta {
    public TotalControl totalControl;
    public BaseAdConfig nofbvideo;
    public BaseAdConfig banner;
    public SpeedBuff speedBuff;
    public FreePlane freePlane;
    public FreeLimit freeLimit;
    public FreePark freePark;
    public FreeUpgradePlane freeUpgradePlane;
    public FreeGold freeGold;
    public DoubleLevelReward doubleLevelReward;
    public BuffBoxVideo buffBox;
    public UnlockNewPlaneNative unlockNewPlane;
    public PlayerLevelUpNative levelUp;
    public BackToMainSceneNative backMainScene;

    public EvaluateConfig evaluate;

    public BossDoubleReward bossDoubleReward;
    public BossResurrection bossResurrection;
    public SpecialPlane specialPlane;

    /**
     * Read from JSON like any other String[] field. It names the keys whose zero values must not
     * overwrite current values when readJson runs with a non-zero mode.
     */
    public String[] zeroKeyList;
    /**
     * Built only by loadDefaultConfig from zeroKeyList. It stays null when the default JSON has no
     * zeroKeyList, and then the zero rule in readJson never applies.
     */
    public ObjectSet<String> zeroKeySet;

    /**
     * Every member object gets the same host, so their isEnabled checks and getters read the same
     * player and screen state. The field defaults declared in each class stay in force until JSON
     * overrides them.
     */
    public ValueConfig(ViewConfig host) {
        totalControl = new TotalControl(host);

        nofbvideo = new BaseAdConfig(host);
        // BaseAdConfig sets no adName, so the two plain placements are named here; the name
        // appears only in debug log lines.
        nofbvideo.adName = "nofbvideo";

        banner = new BaseAdConfig(host);
        banner.adName = "banner";

        speedBuff = new SpeedBuff(host);
        freePlane = new FreePlane(host);
        freeLimit = new FreeLimit(host);
        freePark = new FreePark(host);
        freeUpgradePlane = new FreeUpgradePlane(host);
        freeGold = new FreeGold(host);
        doubleLevelReward = new DoubleLevelReward(host);
        buffBox = new BuffBoxVideo(host);
        unlockNewPlane = new UnlockNewPlaneNative(host);
        levelUp = new PlayerLevelUpNative(host);
        backMainScene = new BackToMainSceneNative(host);
        bossDoubleReward = new BossDoubleReward(host);
        bossResurrection = new BossResurrection(host);
        specialPlane = new SpecialPlane(host);
        evaluate = new EvaluateConfig(host);
    }

    /**
     * Copies values from json into the fields of value, matching by name. Fields are collected
     * from the runtime class and every superclass up to Object, and JSON keys with no matching
     * field are skipped. float, boolean, int, String and String[] fields are set directly. Any
     * other field type is treated as a nested object and filled recursively with the same mode and
     * zeroKeySet, so a null object there makes getClass throw. Every exception is rethrown wrapped
     * in FuiException.
     */
    static void readJson(Object value, com.badlogic.gdx.utils.JsonValue json, int mode, ObjectSet zeroKeySet) {
        try {
            Class<?> clazz = value.getClass();

            ObjectMap<String, Field> allFields = new ObjectMap<String, Field>(8);
            while( clazz != Object.class ) {
                Field[] fields = clazz.getDeclaredFields();
                for( Field field : fields ) {
                    // Subclass fields are put first, so when a name is shared with a superclass,
                    // the superclass field replaces it in the map and is the one that receives the
                    // value.
                    allFields.put( field.getName(), field );
                }
                clazz = clazz.getSuperclass();
            }

            for( com.badlogic.gdx.utils.JsonValue child = json.child; child != null; child = child.next ) {

                Field subField = allFields.get( child.name );
                if( subField == null ) {
                    continue;
                }

                if( subField.getType() == float.class ) {
                    subField.set( value, child.asFloat() );
                } else if( subField.getType() == boolean.class ) {
                    subField.set( value, child.asBoolean() );
                } else if( subField.getType() == int.class ) {
                    int valueInt = child.asInt();

                    // Example: with mode 1 and zeroKeySet containing "cooling_time",
                    // {"cooling_time":0} leaves the field at its current value, while
                    // {"cooling_time":30} sets it to 30. With mode 0 or a null set, zero is always
                    // written.
                    if( mode != 0
                            && valueInt == 0
                            && zeroKeySet != null
                            && zeroKeySet.contains( child.name ) ) {
                        // a zero for a listed key keeps the current value
                    } else {
                        subField.set( value, child.asInt() );
                    }
                } else if( subField.getType() == String.class ) {
                    subField.set( value, child.asString() );
                } else if( subField.getType() == String[].class ) {
                    // The array length comes from the JSON child count, and items are copied in
                    // order by position. An empty JSON array therefore gives a zero-length array,
                    // not null.
                    String[] list = new String[child.size];
                    int index = 0;
                    com.badlogic.gdx.utils.JsonValue item = child.child;
                    while( item != null ) {
                        list[index] = child.get( index ).toString();
                        index++;
                        item = item.next;
                    }
                    subField.set( value, list );
                } else {
                    // Placement keys such as "freePlane" land here, so their values go into the
                    // object the constructor already created rather than a new one.
                    readJson( subField.get( value ), child, mode, zeroKeySet );
                }
            }


        } catch( Exception e ) {
            throw new FuiException( e );
        }
    }

    /**
     * Parses the bundled default file in mode 0 with no zero set, so every listed value, zeros
     * included, is written. zeroKeySet is built only afterward, so it serves later non-zero-mode
     * readJson calls, not this one.
     */
    public void loadDefaultConfig() {
        try {
            readJson( this, new JsonReader().parse( GlobalManagers.soundManager.internal(
                    "res/jsonmeta/ValueDefaultMeta.json"
            ) ), 0, null );
            // zeroKeyList is null unless the default JSON supplies it, so the set is built only
            // when the list exists.
            if( zeroKeyList != null ) {
                zeroKeySet = new ObjectSet<>();
                zeroKeySet.addAll( zeroKeyList );
            }
        } catch( Exception e ) {
            throw new FuiException( e );
        }
    }

    /**
     * Holds the two global split times; they keep their default of 0 unless JSON sets them.
     */
    public static class TotalControl extends BaseAdConfig {
        public int all_pop_split_time = 0;
        public int all_native_split_time = 0;

        public TotalControl(ViewConfig viewConfig) {
            super( viewConfig );
            adName = "TotalControl";
        }

        public int getAllPopSplitTime() {
            checkLoadAB( m_stage.screenHost );
            return all_pop_split_time;
        }

        public int getAllNativeSplitTime() {
            checkLoadAB( m_stage.screenHost );
            return all_native_split_time;
        }
    }
    /**
     * Shared base of every placement: the ids and switch read from JSON, plus the host through
     * which subclasses reach player state. Fields are public and named exactly like JSON keys, so
     * renaming a field stops it from being loaded without any error.
     */
    public static class BaseAdConfig implements IMeta {
        public String adName;
        public int server_id = 0;
        public int position_id = 0;
        public int ad_switch = 0;

        public boolean isLoadAB = false;

        /**
         * Package-private host reference; every getter and isEnabled override reads screenHost or
         * player through it.
         */
        ViewConfig m_stage;

        BaseAdConfig(ViewConfig host) {
            m_stage = host;
        }

        public boolean checkLoadAB(DataStore screenHost) {
            if( isLoadAB ) {
                return false;
            }

            return false;
        }

        /**
         * Enabled only when ad_switch is exactly 1. ad_switch defaults to 0, so a placement stays
         * off until JSON turns it on, and a value such as 2 also disables it. The log message is
         * built only when GeometryUtils.debugEnabled is set.
         */
        public boolean isEnabled() {
            checkLoadAB( m_stage.screenHost );
            if( ad_switch != 1 ) {
                if( GeometryUtils.debugEnabled ) {
                    GeometryUtils.debugLog( "TagHelper", adName + "(" + position_id + "," + server_id + "), disabled, ad_switch=" + ad_switch );
                }
                return false;
            }
            return true;
        }
    }

    public static class SpeedBuff extends BaseAdConfig {
        public int watched_time = 0;
        public int diamond_button_display = 1;

        public SpeedBuff(ViewConfig viewConfig) {
            super( viewConfig );
            adName = "SpeedBuff";
        }

        /**
         * Like every getter in this file, calls checkLoadAB with the host's screenHost first, then
         * returns the field as loaded from JSON or its declared default.
         */
        public int getWatchedTime() {
            checkLoadAB( m_stage.screenHost );
            return watched_time;
        }
        public int getDiamond_button_display() {
            checkLoadAB( m_stage.screenHost );
            return diamond_button_display;
        }
    }

    public static class FreePlane extends BaseAdConfig {
        public int cooling_time = 0;

        public FreePlane(ViewConfig viewConfig) {
            super(viewConfig);
            adName = "FreePlane";
        }

        public int getCoolingTime() {
            checkLoadAB(m_stage.screenHost);

            return cooling_time;
        }
    }

    /**
     * The level thresholds default to 6 and 7 and stay so unless JSON overrides them.
     */
    public static class FreeLimit extends BaseAdConfig {
        public int account_level = 6;
        public int guide_account_level = 7;
        public int diamond_button_display = 1;

        public JsonMeta jsonMeta;

        public FreeLimit(ViewConfig viewConfig) {
            super(viewConfig);
            adName = "FreeLimit";
            // The cast throws ClassCastException during construction if the host's loader is not a
            // JsonMeta, which makes the whole ValueConfig constructor fail.
            jsonMeta = (JsonMeta)viewConfig.loader;
        }


        public int getAccount_level() {
            checkLoadAB(m_stage.screenHost);

            return account_level;
        }


        public int getGuide_account_level() {
            checkLoadAB(m_stage.screenHost);

            return guide_account_level;
        }
        public int getDiamond_button_display() {
            checkLoadAB(m_stage.screenHost);

            return diamond_button_display;
        }
    }

    public static class FreePark extends BaseAdConfig {
        public int passive_account_level = 6;
        public int guide_account_level = 8;
        public int diamond_button_display = 1;

        public FreePark(ViewConfig viewConfig) {
            super(viewConfig);
            adName = "FreePark";
        }

        public int getPassive_account_level(){
            checkLoadAB(m_stage.screenHost);

            return passive_account_level;
        }

        public int getGuide_account_level(){
            checkLoadAB(m_stage.screenHost);

            return guide_account_level;
        }

        public int getDiamond_button_display(){
            checkLoadAB(m_stage.screenHost);

            return diamond_button_display;
        }
    }

    /**
     * cooling_time defaults to 0 while account_level defaults to 8; both are replaced only by
     * matching JSON keys.
     */
    public static class FreeUpgradePlane extends BaseAdConfig {
        public int cooling_time = 0;
        public int account_level = 8;
        public int diamond_button_display = 1;

        public FreeUpgradePlane(ViewConfig viewConfig) {
            super(viewConfig);
            adName = "FreeUpgradePlane";
        }

        public int getCoolingTime() {
            checkLoadAB(m_stage.screenHost);

            return cooling_time;
        }


        public int getAccount_level() {
            checkLoadAB(m_stage.screenHost);

            return account_level;
        }
        public int getDiamond_button_display() {
            checkLoadAB(m_stage.screenHost);

            return diamond_button_display;
        }
    }

    /**
     * show_probability defaults to 0 and account_level to 4 until JSON supplies other values.
     */
    public static class FreeGold extends BaseAdConfig {
        public int show_probability = 0;
        public int account_level = 4;
        public int diamond_button_display = 1;

        public FreeGold(ViewConfig viewConfig) {
            super(viewConfig);
            adName = "FreeGold";
        }

        public int getAccount_level(){
            checkLoadAB(m_stage.screenHost);

            return account_level;
        }

        public int getShow_probability(){
            checkLoadAB(m_stage.screenHost);

            return show_probability;
        }

        public int getDiamond_button_display() {
            checkLoadAB(m_stage.screenHost);

            return diamond_button_display;
        }
    }

    public static class DoubleLevelReward extends BaseAdConfig {
        public int account_level = 0;

        public DoubleLevelReward(ViewConfig viewConfig) {
            super(viewConfig);
            adName = "DoubleLevelReward";
        }

        public int getAccount_level() {
            checkLoadAB(m_stage.screenHost);

            return account_level;
        }

        /**
         * Adds a player-level gate before the base switch check. With account_level 5, a player at
         * level 3 gets false even when ad_switch is 1, while level 5 falls through to the
         * ad_switch test. The default of 0 leaves the gate open for any level of 0 or more.
         */
        @Override
        public boolean isEnabled() {

            checkLoadAB( m_stage.screenHost );

            if( m_stage.player.getCurrentLevel() < getAccount_level() ) {
                return false;
            } else {
                return super.isEnabled();
            }
        }

    }

    /**
     * No adName is set here, so it stays null unless JSON carries an adName key, and the base
     * debug log then prints "null". The int fields without initializers start at 0.
     */
    public static class BuffBoxVideo extends BaseAdConfig {
        public int account_level;
        public int BUFF_interval_length;
        public int advancedBUFF_interval_number;
        public int income_weights;
        public int firepower_weights;
        public int arms_weights;
        public int diamond_button_display = 1;

        BuffBoxVideo(ViewConfig viewConfig) {
            super(viewConfig);
        }

        public int getAccount_level() {
            checkLoadAB(m_stage.screenHost);
            return account_level;
        }

        public int getBUFF_interval_length() {
            checkLoadAB(m_stage.screenHost);
            return BUFF_interval_length;
        }
        public int getAdvancedBUFF_interval_number() {
            checkLoadAB(m_stage.screenHost);
            return advancedBUFF_interval_number;
        }
        public int getIncome_weights() {
            checkLoadAB(m_stage.screenHost);
            return income_weights;
        }
        public int getFirepower_weights() {
            checkLoadAB(m_stage.screenHost);
            return firepower_weights;
        }
        public int getArms_weights() {
            checkLoadAB(m_stage.screenHost);
            return arms_weights;
        }
        public int getDiamond_button_display() {
            checkLoadAB(m_stage.screenHost);

            return diamond_button_display;
        }
    }

    public static class UnlockNewPlaneNative extends BaseAdConfig {
        public int split_time = 0;
        UnlockNewPlaneNative(ViewConfig viewConfig) {
            super(viewConfig);
        }

        public int getSplit_time(){
            checkLoadAB(m_stage.screenHost);
            return split_time;
        }

        /**
         * Three gates in order. A highest unlocked plane id below 7 fails and is logged without
         * checking debugEnabled. An active cooldown for UnlockNewPlaneNative fails silently.
         * Otherwise the base ad_switch check decides. For example, maxUnlockPlaneId 6 returns
         * false even with ad_switch 1.
         */
        @Override
        public boolean isEnabled() {
            checkLoadAB( m_stage.screenHost );
            if( m_stage.player.gameData.maxUnlockPlaneId < 7 ) {
                GeometryUtils.debugLog("CardAd","不能展示解锁新飞机native, 当前最高解锁飞机等级=" + m_stage.player.gameData.maxUnlockPlaneId + " < " + 7);
                return false;
            }

            if (m_stage.player.adManager.isAdCding(AdPointHelper.VideoPoint.UnlockNewPlaneNative)){
                return false;
            }

            return super.isEnabled();
        }
    }

    public static class PlayerLevelUpNative extends BaseAdConfig {
        public int split_time = 0;
        PlayerLevelUpNative(ViewConfig viewConfig) {
            super(viewConfig);
        }

        public int getSplit_time(){
            checkLoadAB(m_stage.screenHost);
            return split_time;
        }

        /**
         * Same gate order and plane threshold of 7 as UnlockNewPlaneNative, with the cooldown
         * checked for the PlayerLevelUpNative point.
         */
        @Override
        public boolean isEnabled() {
            checkLoadAB( m_stage.screenHost );

            if( m_stage.player.gameData.maxUnlockPlaneId < 7 ) {
                GeometryUtils.debugLog("CardAd","不能展示升级native, 当前最高解锁飞机等级=" + m_stage.player.gameData.maxUnlockPlaneId + " < " + 7);
                return false;
            }
            if (m_stage.player.adManager.isAdCding(AdPointHelper.VideoPoint.PlayerLevelUpNative)){
                return false;
            }
            return super.isEnabled();
        }
    }

    public static class BackToMainSceneNative extends BaseAdConfig {
        public int split_time = 0;
        BackToMainSceneNative(ViewConfig viewConfig) {
            super(viewConfig);
        }

        public int getSplit_time(){
            checkLoadAB(m_stage.screenHost);
            return split_time;
        }

        /**
         * Same shape, but the plane threshold is 10, so an id of 9 fails here while passing the
         * two other native checks. The cooldown key is BackMainSceneNative.
         */
        @Override
        public boolean isEnabled() {
            checkLoadAB( m_stage.screenHost );

            if( m_stage.player.gameData.maxUnlockPlaneId < 10 ) {
                GeometryUtils.debugLog("CardAd","不能展示商店返回native, 当前最高解锁飞机等级=" + m_stage.player.gameData.maxUnlockPlaneId + " < " + 10);
                return false;
            }

            if (m_stage.player.adManager.isAdCding(AdPointHelper.VideoPoint.BackMainSceneNative)){
                return false;
            }

            return super.isEnabled();
        }
    }

    /**
     * grading_guide and reward_switch are package-private, yet readJson still finds them because
     * it lists fields with getDeclaredFields.
     */
    public static class EvaluateConfig extends BaseAdConfig {
        int grading_guide;
        int reward_switch = 1;
        EvaluateConfig(ViewConfig viewConfig) {
            super(viewConfig);
            adName = "Evaluate";
        }

        /**
         * Replaces the base gate entirely: only grading_guide equal to 1 enables it, and ad_switch
         * is never consulted. grading_guide defaults to 0, so the placement is off until JSON sets
         * it.
         */
        @Override
        public boolean isEnabled() {
            checkLoadAB( m_stage.screenHost );
            if( grading_guide != 1 ) {
                if( GeometryUtils.debugEnabled ) {
                    GeometryUtils.debugLog( "TagHelper", adName + "(" + position_id + "," + server_id + ") disabled: grading_guide=" + grading_guide );
                }
                return false;
            }
            return true;
        }

        public int getRewardSwitch() {
            checkLoadAB(m_stage.screenHost);
            return reward_switch;
        }
    }

    /**
     * Defaults of 2 for account_level and 4 for unlock_views hold until JSON overrides them.
     */
    public static class SpecialPlane extends BaseAdConfig {
        public int account_level = 2;
        public int unlock_views = 4;

        SpecialPlane(ViewConfig viewConfig) {
            super(viewConfig);
        }

        public int getAccount_level(){
            checkLoadAB(m_stage.screenHost);
            return account_level;
        }

        public int getUnlock_views(){
            checkLoadAB(m_stage.screenHost);
            return unlock_views;
        }
    }

    /**
     * Adds no fields or overrides, so only the inherited ids, switch and base isEnabled apply.
     */
    public static class BossDoubleReward extends BaseAdConfig {

        BossDoubleReward(ViewConfig viewConfig) {
            super(viewConfig);
        }
    }

    /**
     * diamond_button_display has no initializer here, so it defaults to 0, unlike the other
     * placements that declare 1. openIntervalCount defaults to 2.
     */
    public static class BossResurrection extends BaseAdConfig {
        public int diamond_button_display;
        public int resurrection_countdown;
        public int openIntervalCount = 2;

        BossResurrection(ViewConfig viewConfig) {
            super(viewConfig);
        }

        public int getResurrection_countdown() {
            checkLoadAB(m_stage.screenHost);

            return resurrection_countdown;
        }
        public int getDiamond_button_display() {
            checkLoadAB(m_stage.screenHost);

            return diamond_button_display;
        }
        public int getOpenIntervalCount() {

            checkLoadAB( m_stage.screenHost );

            return openIntervalCount;
        }
    }
}
