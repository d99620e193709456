/*
 * Loads the game's static tables from JSON files under res/jsonmeta and turns them into typed maps
 * that the rest of the game reads through public fields. resume reads every file through one
 * shared Json parser, which reads BigInt values from strings. It then runs the link passes, which
 * expand the raw row arrays of plane, monster and stage entries into config objects keyed by row
 * index. The link passes must come after the loads, because they walk the loaded lists. Files with
 * numeric keys become IntMaps, files with named keys become an ObjectMap, and single-object files
 * become one instance; pause releases five of the lists.
 */
package com.snail.merge.space;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.ObjectMap;
import com.ui.BigInt;
import com.ui.Lifecycle;

import java.io.InputStream;
import java.util.Iterator;

import unnamed.GlobalManagers;

/**
 * 管理json的读取、自动关联等
 */
public class JsonMeta implements Lifecycle {

    /**
     * One row of a bullet pattern, built from a float row in a fixed order: id, damage share, x
     * and y offsets, angle, base delay and interval. The row needs at least seven values; for
     * example {3, 0.5, 10, -4, 90, 0.2, 0.1} gives bulletId 3, angle 90 and intervalTime 0.1.
     */
    public static class BulletConfig implements IMeta {
        public int bulletId;      //子弹id
        public float damageRatio;  //伤害占比
        public float deltaX;
        public float deltaY;
        public float angle;
        public float delayTime; // 基准时间
        public float intervalTime; // 间隔时间
        public BulletConfig(float[] config) {
            // The id is stored as a float in the row and is truncated by the cast, so 3.9 becomes
            // 3.
            bulletId = (int) config[0];
            damageRatio = config[1]; //伤害占比
            deltaX = config[2];
            deltaY = config[3];
            angle = config[4];
            delayTime = config[5]; // 基准时间
            intervalTime = config[6]; // 间隔时间
        }
    }

    /**
     * One row of a plane's arms list; it takes at least four floats in the order id, damage share,
     * x offset, y offset.
     */
    public static class ArmsConfig implements IMeta {
        public int armsId;      //id
        public float damageRatio;  //伤害占比
        public float deltaX;
        public float deltaY;
        public ArmsConfig(float[] config) {
            armsId = (int) config[0];
            damageRatio = config[1]; //伤害占比
            deltaX = config[2];
            deltaY = config[3];
        }
    }

    /**
     * One spawn row of a stage: monster id, delay, then appear x and appear y, so the row needs at
     * least four floats.
     */
    public static class StageMonsterConfig implements IMeta {
        public int monsterId;
        public float delayTime;
        public float appearX;
        public float appearY;
        public StageMonsterConfig(float[] config) {
            monsterId = (int) config[0];
            delayTime = config[1];
            appearX = config[2];
            appearY = config[3];
        }
    }

    /**
     * Per-plane data parsed from PlaneListMeta. The float[][] fields hold the raw rows from the
     * file, and the IntMap fields hold the same rows as config objects after the link passes,
     * keyed by row index 0, 1, 2 and so on.
     */
    public static class PlaneMeta implements IMeta {
        public String spineName;
        public String nameKey;
        public String planeInfoKey; // 飞机描述
        public String ssr;
        public int planeType;
        public float[] hitRange;
        public float[][] bulletList; //普通子弹
        public float[][] bulletList2; //特殊子弹，比如追踪等
        public float[][] armsList;
        public BigInt initHp;
        public int diamondPrice;
        public BigInt goldPrice;
        public int diamondBuyLevel;
        public int goldBuyLevel;
        public float goldPriceRatio;
        public float coolingTime;
        public float duration;
        public float stopScale;
        public String stopImg;
        public String stopImgShadow;
        public String armsType;
        public String audio;
        public BigInt attack;
        public float spineScale;
        public IntMap<BulletConfig> planeBulletConfigList;
        public IntMap<BulletConfig> planeBulletConfigList2;
        public IntMap<ArmsConfig> armsConfigList;
        public float[][] trailingList;
        public IntMap<TrailingConfig> atrailingConfigList;

        /**
         * Starts the derived maps empty so the link passes can put into them; a plane whose row
         * array is absent keeps an empty map rather than null.
         */
        public PlaneMeta() {
            planeBulletConfigList = new IntMap<>();
            planeBulletConfigList2 = new IntMap<>();
            armsConfigList = new IntMap<>();
            atrailingConfigList = new IntMap<>();
        }
    }

    /**
     * Per-monster data from MonsterListMeta; linkMonsterBullets turns the bulletList rows into
     * monsterBulletConfigList.
     */
    public static class MonsterMeta implements IMeta {
        public String spineName;
        public String type;
        public String name;
        public float scale;
        public float[] hitRange;
        public BigInt initHp;
        public BigInt attack;
        public float[][] bulletList;
        public float expReward;
        public float[] moveRule; //移动区间
        public int[] monsterChip;
        public double goldReward; // 金币奖励
        public IntMap<BulletConfig> monsterBulletConfigList;

        public MonsterMeta() {
            monsterBulletConfigList = new IntMap<>();
        }
    }

    /**
     * Entry of BuffBoxMeta, which is read by loadMap, so entries are found by their JSON key name
     * rather than by a number.
     */
    public static class BuffBoxMeta implements IMeta {
        public String key;
        public int mul;
        public String icon;
        public int duration;
        public String nameKey;
        public String descTextKey;
        public String remark;
    }

    public static class BulletMeta implements IMeta {
        public String name;
        public float speed;
        public int bulletType;
        public float[][] missbleParams; //追踪参数
        public String assetName; // 子弹资源名
        public float scale;
        public String shootEffect;
        public float shootEffectScale;
        public int shootEffectType; //特效类型
        public String hitEffect;
        public float hitEffectScale;
        public int hitEffectType; //特效类型
        public float bombRadius; // 爆炸半径
        public String bombEffect;
        public float bombEffectScale;
        public int assetType; // 子弹资源类型
        public float[] hitRange; // 子弹范围
        public int hitType; //子弹的攻击类型
        /**
         * bulletType and hitType start at 1, and the parser sets them only when an entry names
         * them, so any bullet that leaves them out keeps 1.
         */
        public BulletMeta() {
            bulletType = 1;
            hitType = 1;
        }
    }

    /**
     * Per-level data; monsterConfigList holds the raw spawn rows, and stageMonsterConfigList holds
     * their parsed form after linkStageMonsters.
     */
    public static class StageMeta implements IMeta {
        public int bossId;  //bossId
        public int sceneID; //场景ID
        public int bossHpCoef; //boss血量系数
        public String openfun;
        public int bossDiamond;
        public int monsterCount;
        public float hpcoef;
        public float rewardcoef;
        public float levelExp;
        public BigInt bossGold;
        public int diamondReward;
        public int limitCount;
        public float[][] monsterConfigList; //stageMonsterConfig
        public IntMap<StageMonsterConfig> stageMonsterConfigList;
        public int parkCount;
        public int limitTime;
        public int isBossStage;

        public StageMeta() {
            stageMonsterConfigList = new IntMap<>();
        }
    }

    /**
     * Single global settings object that loadObject reads from ConstantMeta.
     */
    public static class ConstantMeta implements IMeta {
        public int defaultDiamond;
        public int defaultGold;
        public int freePlaneDailyTime;
        public int freeGoldDailyTime;
        public int guide_soft_maxPlane;
        public int guide_limit_cd;
        public int guide_ad_cd;
        public int guide_park_cd;
        public float lvRewardBasic;
        public float lvRewardRatio;
        public float lvRewardValue;
        public float rewardRatio;
        public int freeGold_diamondPrice;
        public int freePark_diamondPrice;
        public int freeLimit_diamondPrice;
        public int freeUpgradePlane_diamondPrice;

        public int bossLifeTime; // 随机boss的存活时间
        public int bossResurrection_diamondPrice; // boss复活提供宝石价格
        public int buffBox_diamondPrice; // buff宝箱宝石价格
        /**
         * These nested objects are created up front, so they are non-null before parsing fills
         * them.
         */
        public ObjectMap<String, String> tipsInfo = new ObjectMap<>();
        public ProducerList producerList = new ProducerList();

        public Evaluate evaluate = new Evaluate();

        public int boxLifeTime;
        public int speedBuff_diamondPrice;

        public int speed_buff_duration; // 加速时间

        public int offline_diamondPrice; // 离线奖励翻倍需要的宝石数量
    }

    public static class ProducerList implements IMeta {
        public String[] producerList;//产品列表
    }

    public static class Evaluate implements IMeta {
        public String evaluate1;
        public String evaluate2;
        public String evaluate3;
        public String evaluate4;
    }

    public static class SpeedParticleMeta implements IMeta {
        public String speed2;
        public String speed3;
        public String speed5;
    }

    public static class PaymentMeta implements IMeta {
        public String productID;//产品支付id
        public int diamondsNUm;//钻石数量
        public int gemID;//宝石id
        public float HKDPrice;///香港美元价格（未折扣的价格）
        public String icon;//显示的图标
        public int originalNUm;//原价可购买数量
        public int extraNUm;//购买赠送数量
        public int firstRushNUm;//反馈包首冲赠送钻石
        public String desc;//产品描述
        public String Tis;
        public String itemName;
        public float price;
    }

    public static class SpeedVideoMeta implements IMeta {
        public int level;//等级
        public int exp;//获得加速时长（表，单位秒）
        public int time;//X时间后可用（表，单位秒）
    }

    public static class ShopMeta implements IMeta {
        public int Prop;//道具
        public float attackSpeed;
        public float attackSpeedMax;
        public int damage;
        public float moveSpeed;
        public float moveSpeedMax;
    }

    /**
     * Trail attachment row: id, then x and y offsets, so it needs at least three floats.
     */
    public static class TrailingConfig implements IMeta {
        public int trailingiD;      //id
        public float deltaX;
        public float deltaY;
        public TrailingConfig(float[] config) {
            trailingiD = (int) config[0];
            deltaX = config[1];
            deltaY = config[2];
        }
    }

    public static class TrailingMeta implements IMeta {
        public String name;
        public String assetName;
        public float stroke;
        public float fade;
        public float minSeg;
        public float rotation;
        public float scale;
        public String streak_color;
    }

    /**
     * One guide step; tag is read from its constant name into a GuideTag value.
     */
    public static class GuideStepMeta implements IMeta {
        public String type; //引导类型
        public String text; // 文本内容
        public String model;
        public String animation;
        public String peopType;
        public float[] headOffset; // 头像偏移
        public GuideTag tag; //环节唯一id
        public String orderType;
        public int next;
        public float[] maskSize;
        public float[] maskOffset;
        public String text_zh;
        public String text_ko;
        public String text_pt;
        public String text_ja;
        public String text_fr;
        public String text_es;
        public String text_de;
        public String order1;
        public String order2;
        public int saveTag;
    }

    public static class SceneMeta implements IMeta {
        public int sceneID;//场景id
        public String background;//背景图
        public String midground;//中景图
        public String sceneParticle;//粒子特效
    }

    /**
     * IntMap of planes keyed by id that also records the largest id, which resume sets through
     * maxId.
     */
    public static class PlaneList extends IntMap<PlaneMeta> {
        public int maxPlaneId;
    }

    public static class StageList extends IntMap<StageMeta> {
        public int maxLevel;
    }

    public static class SpeedVideoList extends IntMap<SpeedVideoMeta> {
        public int maxVideoLevel;
    }

    // json文件
    public PlaneList planeList;
    public IntMap<MonsterMeta> monsterList;
    public IntMap<BulletMeta> bulletList;
    public StageList stageList;
    public IntMap<ShopMeta> shopList;
    public SpeedVideoList speedVideoList;
    public IntMap<TrailingMeta> trailingList;
    public IntMap<PaymentMeta> paymentList;
    public IntMap<SceneMeta> sceneList;
    public IntMap<GuideStepMeta> guideStepList;
    public ConstantMeta constantMeta;
    public SpeedParticleMeta speedParticleMeta;
    public ObjectMap<String, BuffBoxMeta> buffBoxMap;

    private Json parser;
    /**
     * For each file read by the IntMap loadList, its ids in the order they appear in the file,
     * keyed by file name.
     */
    public ObjectMap<String, Array<Integer>> idsByFile;
    /**
     * The same record for files read by loadMap, holding their string keys.
     */
    private ObjectMap<Object, Object> objectIdsByFile;

    /**
     * Builds the shared parser once; every load method reuses it, so the BigInt serializer applies
     * to all files.
     */
    public JsonMeta() {
        this.parser = new Json();
        // BigInt values are written as strings and read back from each node's string form, so a
        // file can hold them as quoted strings.
        this.parser.setSerializer(BigInt.class, new Json.Serializer<BigInt>() {
            @Override
            public void write(Json json, BigInt bigInt, Class aClass) {
                json.writeValue(bigInt.toString());
            }

            @Override
            public BigInt read(Json json, JsonValue jsonValue, Class aClass) {
                return new BigInt(jsonValue.asString());
            }
        });
        this.idsByFile = new ObjectMap();
        this.objectIdsByFile = new ObjectMap();
    }

    @Override
    public void resume() {
        // Lists that carry a max field go through the overload that fills a subclass instance, and
        // then their highest key is recorded.
        this.planeList = this.loadList(new PlaneList(), PlaneMeta.class, "PlaneListMeta");
        this.planeList.maxPlaneId = maxId(planeList);
        this.monsterList = this.loadList(MonsterMeta.class, "MonsterListMeta");
        this.bulletList = this.loadList(BulletMeta.class, "BulletListMeta");
        this.stageList = this.loadList(new StageList(), StageMeta.class, "StageListMeta");
        this.stageList.maxLevel = maxId(stageList);
        this.shopList = this.loadList(ShopMeta.class, "ShopListMeta");
        this.speedVideoList = this.loadList(new SpeedVideoList(), SpeedVideoMeta.class, "SpeedVideoListMeta");
        this.speedVideoList.maxVideoLevel = maxId(speedVideoList);
        this.sceneList = this.loadList(SceneMeta.class, "SceneMeta");
        this.guideStepList = this.loadList(GuideStepMeta.class, "GuideMeta");
        constantMeta = loadObject(ConstantMeta.class, "ConstantMeta");
        paymentList = this.loadList(PaymentMeta.class, "PaymentMeta");
        speedParticleMeta = loadObject(SpeedParticleMeta.class, "SpeedParticleMeta");
        buffBoxMap = loadMap(BuffBoxMeta.class, "BuffBoxMeta");
        trailingList = this.loadList(TrailingMeta.class, "TrailingListMeta");

        // The link passes run only after every list above is loaded, because they iterate
        // planeList, monsterList and stageList.
        this.linkPlaneArms();
        this.linkPlaneBullets();
        this.linkMonsterBullets();
        this.linkStageMonsters();
        this.linkPlaneTrailings();
    }

    /**
     * Turns each plane's bulletList and bulletList2 rows into BulletConfig objects keyed by row
     * index. A null array is skipped and leaves its map empty, and running the pass again replaces
     * the objects under the same keys.
     */
    private void linkPlaneBullets() {
        BulletConfig bulletConfig;
        Iterator<IntMap.Entry<PlaneMeta>> iterator = this.planeList.iterator();
        while (iterator.hasNext()) {
            IntMap.Entry<PlaneMeta> config = iterator.next();

            if (config.value.bulletList != null) {
                for (int i = 0; i < config.value.bulletList.length; i++) {
                    bulletConfig = new BulletConfig(config.value.bulletList[i]);
                    config.value.planeBulletConfigList.put(i, bulletConfig);
                }
            }

            if (config.value.bulletList2 != null) {
                for (int i = 0; i < config.value.bulletList2.length; i++) {
                    bulletConfig = new BulletConfig(config.value.bulletList2[i]);
                    config.value.planeBulletConfigList2.put(i, bulletConfig);
                }
            }
        }
    }

    /**
     * The same expansion, from armsList into armsConfigList.
     */
    private void linkPlaneArms() {
        ArmsConfig armsConfig;
        Iterator<IntMap.Entry<PlaneMeta>> iterator = this.planeList.iterator();
        while (iterator.hasNext()) {
            IntMap.Entry<PlaneMeta> config = iterator.next();
            if (config.value.armsList != null) {
                for (int i = 0; i < config.value.armsList.length; i++) {
                    armsConfig = new ArmsConfig(config.value.armsList[i]);
                    config.value.armsConfigList.put(i, armsConfig);
                }
            }
        }
    }

    /**
     * The same expansion, from trailingList into atrailingConfigList.
     */
    private void linkPlaneTrailings() {
        TrailingConfig trailingConfig;
        Iterator<IntMap.Entry<PlaneMeta>> iterator = this.planeList.iterator();
        while (iterator.hasNext()) {
            IntMap.Entry<PlaneMeta> config = iterator.next();
            if (config.value.trailingList != null) {
                for (int i = 0; i < config.value.trailingList.length; i++) {
                    trailingConfig = new TrailingConfig(config.value.trailingList[i]);
                    config.value.atrailingConfigList.put(i, trailingConfig);
                }
            }
        }
    }

    /**
     * The same expansion for each monster's bulletList.
     */
    private void linkMonsterBullets() {
        BulletConfig bulletConfig;
        Iterator<IntMap.Entry<MonsterMeta>> iterator = this.monsterList.iterator();
        while (iterator.hasNext()) {
            IntMap.Entry<MonsterMeta> config = iterator.next();
            if (config.value.bulletList != null) {
                for (int i = 0; i < config.value.bulletList.length; i++) {
                    bulletConfig = new BulletConfig(config.value.bulletList[i]);
                    config.value.monsterBulletConfigList.put(i, bulletConfig);
                }
            }
        }
    }

    private void linkStageMonsters() {
        StageMonsterConfig monsterConfig;
        Iterator<IntMap.Entry<StageMeta>> iterator = this.stageList.iterator();
        while (iterator.hasNext()) {
            IntMap.Entry<StageMeta> config = iterator.next();
            // This loop has no null check, so every stage entry must carry a monsterConfigList
            // array or the loop throws.
            for (int i = 0; i < config.value.monsterConfigList.length; i++) {
                monsterConfig = new StageMonsterConfig(config.value.monsterConfigList[i]);
                config.value.stageMonsterConfigList.put(i, monsterConfig);
            }
        }
    }

    /**
     * Reads res/jsonmeta/<fileName>.json through GlobalManagers.soundManager and parses each
     * top-level child into cls, keyed by the child's name read as an int. For a file
     * {"2":{...},"7":{...}} the map holds keys 2 and 7, and idsByFile gets [2, 7]. A name that is
     * not an integer, a missing file or a parse failure becomes a RuntimeException whose message
     * ends with the file name.
     */
    public <T> IntMap<T> loadList(Class cls, String fileName) { //cls 单一T
        try {
            final InputStream content = GlobalManagers.soundManager.internal("res/jsonmeta/" + fileName + ".json").read();
            final JsonValue root = new JsonReader().parse(content);
            // The map is sized from the child count; ids starts with capacity 30 and grows as
            // needed.
            final IntMap<T> arr = new IntMap(root.size);
            final Array<Integer> ids = new Array(30);

            JsonValue node = root.child;
            while (node != null) {
                final Integer id = Integer.parseInt(node.name);
                // A repeated name is added to ids twice, while the map keeps only the last entry
                // for it.
                ids.add(id);
                arr.put(id, (T) parser.readValue(cls, null, node));
                node = node.next;
            }

            this.idsByFile.put(fileName, ids);
            return arr;
        }
        catch (Exception e) {
            throw new RuntimeException(e.getMessage() + ", in file:" + fileName);
        }
    }

    /**
     * Copies the freshly loaded entries into the given subclass instance, so the caller keeps its
     * extra fields such as maxPlaneId.
     */
    private <M extends IntMap> M loadList(M list, Class cls, String fileName) {
        list.putAll(loadList(cls, fileName));
        return list;
    }

    /**
     * Returns the highest key, starting from 0, so an empty map or one with only negative keys
     * gives 0; keys {1, 5, 3} give 5.
     */
    private static int maxId(IntMap<?> list) {
        int max = 0;
        for (IntMap.Entry<?> entry : list) max = Math.max(max, entry.key);
        return max;
    }

    /**
     * Like loadList, but the keys stay as the JSON names, so a file {"a":{...}} gives map key "a";
     * the names are stored in objectIdsByFile.
     */
    public <T> ObjectMap<String, T> loadMap(Class cls, String fileName) { //cls 单一T
        try {
            final InputStream content = GlobalManagers.soundManager.internal("res/jsonmeta/" + fileName + ".json").read();
            final JsonValue root = new JsonReader().parse(content);
            final ObjectMap<String, T> map = new ObjectMap(root.size);
            final Array<String> ids = new Array(30);

            JsonValue node = root.child;
            while (node != null) {
                ids.add(node.name);
                map.put(node.name, (T) parser.readValue(cls, null, node));
                node = node.next;
            }

            this.objectIdsByFile.put(fileName, ids);
            return map;
        }
        catch (Exception e) {
            throw new RuntimeException(e.getMessage() + ", in file:" + fileName);
        }
    }

    /**
     * Parses the whole file as one object of cls instead of as keyed entries; a failure carries
     * the file name in the same way.
     */
    public <T> T loadObject(Class<T> cls, String configFile) {
        try {
            final InputStream inputStream = GlobalManagers.soundManager.internal("res/jsonmeta/" + configFile + ".json").read();
            return parser.fromJson(cls, inputStream);
        }
        catch (Exception e) {
            throw new RuntimeException(e.getMessage() + ", in file:" + configFile);
        }
    }

    /**
     * Clears and drops five of the lists; resume must run again before any code reads them.
     */
    @Override
    public void pause() {
        this.planeList.clear();
        this.planeList = null;
        this.monsterList.clear();
        this.monsterList = null;
        this.bulletList.clear();
        this.bulletList = null;
        this.stageList.clear();
        this.stageList = null;
        this.speedVideoList.clear();
        this.speedVideoList = null;
    }
}
