/*
 * Dialog showing five plane slots around the player's unlock progress, with stat bars, three plane
 * nodes in the merge group and a starfield. The constructor loads the layout and takes the player
 * and metadata from the shared context. initContent then finds the widgets, caches the box in
 * UiRegistry.uiCache, fills the slots from plane and shop metadata, and queues a stage-timer
 * pause. Removing the dialog drops the cache entry and the player's event listener.
 */
package unnamed;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntMap;
import com.ui.ActionQueue;
import com.ui.AnimatedDialog;
import com.ui.ButtonWidget;
import com.ui.ContentWidget;
import com.ui.GeometryUtils;
import com.ui.AnchorGroup;
import com.ui.ProgressBar;
import com.ui.ParticleActor;
import com.ui.SpriteWidget;
import com.ui.UiActor;
import com.ui.WrappedLabel;
import com.snail.merge.space.ViewConfig;
import com.snail.merge.space.JsonMeta;
import com.snail.merge.space.Player;

//飞机界面
public class PlaneUnlockDialog extends AnimatedDialog {
    /**
     * Widgets of one slot, looked up by name with the slot number 1 to 5 as suffix.
     */
    public class PlaneItem {
        ContentWidget planeImage;//飞机图片
        WrappedLabel levelLabel;
        WrappedLabel planeTextLabel;//名字
        ProgressBar damageLabel;//子弹威力条长度
        ProgressBar attackSpeedLabel;//攻击速度
        ProgressBar moveSpeedLabel;
        ButtonWidget planeInfo;//详细说明

        AnchorGroup root;
        SpriteWidget shadow;
    }

    private String tag = "PlaneUnlockDialog";
    private ActionQueue timer = new ActionQueue();
    private UiActor mergeGroup;
    private ContentWidget plane01Node;
    private ContentWidget plane02Node;
    private ContentWidget newPlaneNode;
    private ContentWidget unlockBox;

    private Player player;
    private JsonMeta jsonMeta;

    private Array<PlaneItem> planeItems;
    private IntMap<JsonMeta.PlaneMeta> planeMetas;

    public PlaneUnlockDialog() {
        super();
        loadStyle("main/GamePlaneUnlockBox");
        ViewConfig gameApp = (ViewConfig) context;
        player = gameApp.player;
        jsonMeta = (JsonMeta) gameApp.loader;
        markDirty();
    }

    @Override
    protected void onAdded() {
        super.onAdded();
    }

    @Override
    protected void onRemoved() {
        super.onRemoved();
        UiRegistry.uiCache.remove("PlaneUnlockDialog");
        player.eventDispatcher.removeListener(this);
    }

    @Override
    protected void initContent() {
        ViewConfig gameApp = (ViewConfig) context;
        // Counts this showing for the unlock-plane card ad.
        gameApp.mapView.onUnlockNewPlaneShow();
        UiActor toRecycle = findActor("m_PlaneUnlockBox");
        unlockBox = (ContentWidget) toRecycle;
        // The entry is removed again in onRemoved, so the cache holds the box only while the
        // dialog is attached.
        UiRegistry.uiCache.put("PlaneUnlockDialog", unlockBox);
        mergeGroup = unlockBox.findActor("m_merge");
        plane01Node = (ContentWidget) mergeGroup.findActor("plane_01");
        plane02Node = (ContentWidget) mergeGroup.findActor("plane_02");
        newPlaneNode = (ContentWidget) mergeGroup.findActor("m_newPlane", "m_plane");

        buildPlaneSlots();
        gameApp.mapView.onUnlockNewPlaneClick();
        addStarrySky();
        setupBackground();
        timer.add(0.4f, () -> player.stageTimer.pause());
    }

    void buildPlaneSlots() {
        planeItems = new Array<>();
        for (int i = 1; i <= 5; i++) {
            PlaneItem item = new PlaneItem();
            // Every slot gets the same shared group, so hiding item.root for slot 5 in
            // refreshPlaneList hides that whole group.
            item.root = (AnchorGroup) unlockBox.findActor("zu_05");
            item.levelLabel = (WrappedLabel) unlockBox.findActor("dengji_" + i);
            item.planeTextLabel = (WrappedLabel) unlockBox.findActor("m_planeText" + i);
            item.planeImage = (ContentWidget) unlockBox.findActor("m_plane" + i);
            item.shadow = (SpriteWidget) unlockBox.findActor("m_planeShadow" + i);
            item.planeInfo = (ButtonWidget) unlockBox.findActor("m_planeInfo" + i);
            item.damageLabel = (ProgressBar) unlockBox.findActor("m_damage" + i);
            item.attackSpeedLabel = (ProgressBar) unlockBox.findActor("m_attackSpeed" + i);
            item.moveSpeedLabel = (ProgressBar) unlockBox.findActor("m_moveSpeed" + i);
            planeItems.add(item);
        }
        refreshPlaneList();
    }

    /**
     * Fills slots from last to first. offset is the slot count minus the unlockable count, and
     * index = j - offset gives slot j's plane id; slots with index <= 0 keep their layout content.
     * Example: five slots and three unlockable planes give offset 2, so slots 5, 4 and 3 get ids
     * 3, 2 and 1, and slots 2 and 1 are skipped.
     */
    private void refreshPlaneList() {
        planeMetas = jsonMeta.planeList;
        Array parkList = player.parkData.getUnlockablePlaneList();
        int currentPlaneId = player.parkData.getCurrentPlaneId();
        //配置动态加载飞机
        int parkCount = parkList.size;
        int offset = planeItems.size - parkCount;
        for (int j = planeItems.size; j > 0; j--) {
            PlaneItem item = planeItems.get(j - 1);
            int index = j - offset;
            if (index > 0) {
                //判断是否为最后一级
                boolean stop = false;
                // When the highest unlocked id equals the plane count, the last slot is marked
                // stop, so its image and shadow are not replaced, and every other slot shows the
                // next id. Example: slot 4 with index 2 shows 3.
                if (player.gameData.maxUnlockPlaneId == player.parkData.getPlaneCount()) {
                    if (planeItems.size == j) {
                        stop = true;
                    } else {
                        index = index + 1;
                    }
                }
                //判断是否为最后一架飞机
                if (currentPlaneId == player.gameData.maxUnlockPlaneId) {
                    index = index + 1;
                    GeometryUtils.debugLog(tag, "最大解锁等级", currentPlaneId, j, index, player.gameData.maxUnlockPlaneId);
                }
                // IntMap.get yields null for ids missing from the plane list; the name and images
                // then stay as laid out, while the label still shows the id.
                JsonMeta.PlaneMeta planeMeta = planeMetas.get(index);
                JsonMeta.ShopMeta shopMeta = jsonMeta.shopList.get(index);
                item.levelLabel.setText(index + "");
                if (planeMeta != null) {
                    item.planeTextLabel.setText(planeMeta.nameKey);
                }
                if (!stop && planeMeta != null) {
                    item.planeImage.onNameChanged("common/plane/" + planeMeta.stopImg);
                    item.shadow.onNameChanged("common/planes/" + planeMeta.stopImgShadow);
                }
                // Replaces any stop image set above with the shadow sprite for planes beyond the
                // highest unlocked id.
                if (index > player.gameData.maxUnlockPlaneId && planeMeta != null) {
                    //超过最大解锁飞机
                    item.planeImage.onNameChanged("common/planes/" + planeMeta.stopImgShadow);
                }
                if (shopMeta != null) {
                    // Bars animate over 0.6 s to a fraction. Damage is scaled by 0.01, so damage
                    // 45 gives 0.45, and each speed is divided by its own maximum.
                    item.damageLabel.addAction(Actions.progressTo(0.6f, (float) (shopMeta.damage * 0.01)));
                    item.attackSpeedLabel.addAction(Actions.progressTo(0.6f, shopMeta.attackSpeed / shopMeta.attackSpeedMax));
                    item.moveSpeedLabel.addAction(Actions.progressTo(0.6f, shopMeta.moveSpeed / shopMeta.moveSpeedMax));
                }
                // Slot 3's plane feeds both merge-group plane nodes, and slot 4's plane feeds the
                // new-plane node.
                if (j == 3) {
                    if (planeMeta != null) {
                        plane01Node.onNameChanged("common/plane/" + planeMeta.stopImg);
                        plane02Node.onNameChanged("common/plane/" + planeMeta.stopImg);
                    }
                }
                if (j == 4) {
                    if (planeMeta != null) {
                        newPlaneNode.onNameChanged("common/plane/" + planeMeta.stopImg);
                    }
                }
                if (j == 5) {//当前飞机为最大解锁飞机时不显示
                    if (currentPlaneId == player.gameData.maxUnlockPlaneId) {
                        item.root.setVisible(false);
                    }
                }
            }
        }
    }

    /**
     * Stretches two backgrounds with the same name to the full context size: one looked up in the
     * unlock box and one from the dialog itself.
     */
    void setupBackground() {
        SpriteWidget background = (SpriteWidget) unlockBox.findActor("m_background");
        SpriteWidget background1 = (SpriteWidget) findActor("m_background");
        background.setSize(this.context.getWidth(), this.context.getHeight());
        background1.setSize(this.context.getWidth(), this.context.getHeight());
    }

    @Override
    protected void onShowComplete() {
        ButtonWidget close = (ButtonWidget) unlockBox.findActor("m_TipsClose");
        // The close callback is attached only after the show animation completes; the handler
        // calls the map view hook before hiding.
        close.addCallback((ButtonWidget.Callback) button -> {
            ViewConfig gameApp = (ViewConfig) context;
            gameApp.mapView.onUnlockNewPlaneClick();
            hide();
        });
    }

    private void addStarrySky() {
        UiActor root = unlockBox.findActor("m_StarrySky");
        ParticleActor starrySky = new ParticleActor("res/particles/StarrySky.plist");
        root.addChild(starrySky);
        // Uses the dialog's size although the particle is a child of m_StarrySky. Example: a 720
        // by 1280 dialog places it at (360, 512).
        starrySky.setPosition(getWidth() * 0.5f, getHeight() * 0.4f);
    }

    /**
     * Besides resizing, advances the ActionQueue by delta; this is what makes the 0.4 s pause
     * queued in initContent fire.
     */
    @Override
    public void onResize(float delta) {
        super.onResize(delta);
        timer.update(delta);
    }

}
