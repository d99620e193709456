/*
 * Runs the 15-slot parking area of the merge screen. It finds the bottom-bar buttons in the parent
 * scene, keeps one ParkSlot view state per slot alongside the player's parking model, and turns
 * drag-and-drop gestures into model calls. A drag starts in onPlaneReleased, which locks input,
 * and ends in onPlaneDrop, which tries a fixed order of checks to pick one outcome: move to an
 * empty slot, merge, swap, send to battle, sell, or bounce back. The move, merge, swap and sell
 * paths call player.levelData first and return early on a failed status. Player events registered
 * in onAdded refresh labels, buttons and buff widgets, and onRemoved drops them. Timed work,
 * including the tutorial guides, runs on an ActionQueue that only onResize advances, and onEvent
 * must run before the rest because it resolves every widget and creates the slots.
 */
package unnamed;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.ui.ActionQueue;
import com.ui.BigInt;
import com.ui.ButtonWidget;
import com.ui.GeometryUtils;
import com.ui.SpriteWidget;
import com.ui.TouchPointer;
import com.ui.UiActor;
import com.ui.WrappedLabel;
import com.snail.merge.space.AdPointHelper;
import com.snail.merge.space.EventName;
import com.snail.merge.space.ViewConfig;
import com.snail.merge.space.JsonMeta;
import com.snail.merge.space.MainGameScene;
import com.snail.merge.space.PlaneActionResult;
import com.snail.merge.space.Player;
import com.snail.merge.space.data.ParkManager;
import com.snail.merge.space.data.ParkingData;

import java.util.Iterator;

public class ParkLayer extends UiActor { 
    final String layerName = "ParkLayer";
    /**
     * Holds the delayed and periodic callbacks, such as guide timeouts, the 0.3 s view refresh and
     * the guide checks; it moves only in onResize, so nothing queued here fires unless that
     * override is called.
     */
    private ActionQueue timer;
    public WrappedLabel goldText;
    public SpriteWidget goldTextIcon;
    private WrappedLabel diamondText;
    public ButtonWidget oneKeyBtn;
    public UiActor discountBox;
    public ButtonWidget shopBtn;
    private ButtonWidget speedBtn;
    private WrappedLabel multipleText;
    private ButtonWidget plusBtn;
    private ButtonWidget settingBtn;
    private UiActor speedTimeNode;
    private WrappedLabel countdownLeft;
    private WrappedLabel countdownRight;
    private UiActor boxBottom;
    private WrappedLabel planeGoldText;
    public SpriteWidget goldIcon;
    private SpriteWidget buyPlaneIcon;
    private UiActor recycleBin;
    private ButtonWidget addDiamond;
    private ButtonWidget addDiamondBox;
    private SpriteWidget addIcon;
    private ButtonWidget specialPlane;
    private UiActor specialIcon;
    private UiActor specialTimeNode;
    private WrappedLabel specialTimeLeft;
    private WrappedLabel specialTimeRight;
    private FightingLayer fightingLayer;
    private ParticleLayer topLayer;
    private UiActor oneKeyGuideHand; // 快速购买按钮的引导手
    private UiActor plusGuideHand; // 加速按钮的引导手
    /**
     * Hand placed by showGuideHand. stopGuideForSlot removes it only when guideHandSlot equals the
     * slot being changed, and hideGuideHand resets guideHandSlot to -1.
     */
    private UiActor guideHand;
    private int guideHandSlot;

    /**
     * While true, showGuideHand returns without showing anything; hideGuideHand sets it back to
     * false.
     */
    private boolean guideLocked;
    private SpriteWidget slotGuideImage;
    /**
     * Slot the green-frame guide belongs to, -1 when there is none; stopGuideForSlot compares the
     * changed slot against it.
     */
    private int slotGuideIndex;
    private SpriteWidget dragGuideArrow;
    /**
     * Slot the drag-to-battle arrow starts from; picking up that slot's plane in onPlaneReleased
     * clears the arrow, and clearPlaneGuide resets this to -1.
     */
    private int guideParkIndex;
    private SpriteWidget mergeGuideArrow;
    /**
     * Scratch rectangles overwritten by findNearestSlot on every drop; being static, they are
     * shared by all ParkLayer instances.
     */
    static Rectangle tmpRectA = new Rectangle();
    static Rectangle tmpRectB = new Rectangle();

    // ========================== 数据 ==========================
    private ViewConfig gameScene;
    private MainGameScene mainScene;
    private Player player;
    private JsonMeta jsonMeta;
    /**
     * Set when a drag starts in onPlaneReleased and cleared at the drop in onPlaneDrop; canPickUp
     * refuses every slot while it is true, so a second plane cannot pass canPickUp during a drag.
     */
    private boolean inputLocked;

    /**
     * Source slot of the drop being handled; assigned at the start of onPlaneDrop and also read by
     * movePlaneToEmpty and mergePlanes for their bounce-back animation.
     */
    private ParkSlot selectedSlot;

    /**
     * Slot indexes lit by the merge guide; while it is non-empty, showPairGuide returns early
     * until hidePairGuide clears it.
     */
    private Array<Integer> pairSlots;
    /**
     * Construction time; each guide check divides the elapsed milliseconds by 1000 and needs at
     * least 3, so 2999 ms counts as 2 and no guide shows yet.
     */
    private final long startMillis = System.currentTimeMillis();

    /**
     * After createPlaneSlots holds exactly one ParkSlot per index 0..14, added in order, so
     * slots.items[i].slotIndex equals i.
     */
    public Array<ParkSlot> slots;

    /**
     * context must already be the ViewConfig when this is constructed.
     */
    public ParkLayer() {
        timer = new ActionQueue();
        inputLocked = false;
        // -1 marks "no slot" for the guide indexes, matching the values the hide methods restore.
        guideHandSlot = -1;
        slotGuideIndex = -1;
        pairSlots = new Array<>();
        slots = new Array<>(ParkSlot.class);
        // The player and the loader, cast to JsonMeta, are read once here and never reassigned
        // later.
        gameScene = (ViewConfig) context;
        player = gameScene.player;
        jsonMeta = (JsonMeta) gameScene.loader;
    }

    /**
     * View-side state of one parking slot, mirrored from the model in player.levelData; its flags
     * decide which drag outcomes canPickUp, canMoveOnto, canMergeSlots and canSwapSlots allow, and
     * planeId is -1 when the slot holds no plane.
     */
    public class ParkSlot {
        int slotIndex;
        int planeId;
        public PlaneItemView plane;
        boolean unlocked; // 已经解锁的停机位
        boolean occupied;
        boolean empty = true;
        boolean moving;
        boolean merging;
        boolean fighting;
        boolean locked; // 锁定
        boolean busy;

        /**
         * Empties the slot and sets planeId to -1; unlocked and moving are left as they are, so
         * the lock state and a running move survive a reset.
         */
        void reset() {
            planeId = -1;
            empty = true;
            occupied = false;
            merging = false;
            busy = false;
            fighting = false;
            locked = false;
        }

        /**
         * Marks a plane present and clears merging, busy, fighting and locked; moving is not
         * touched, and the caller must set planeId itself.
         */
        void setOccupied() {
            empty = false;
            occupied = true;
            merging = false;
            busy = false;
            fighting = false;
            locked = false;
        }

        void setBusy() {
            this.busy = true;
        }

        void setFighting() {
            this.fighting = true;
        }
    }

    @Override
    protected void onAdded() {
        super.onAdded();

        // Listeners and guide timers are set up each time the layer is added; onRemoved undoes
        // only the listeners.
        registerListeners();
        scheduleGuides();
    }

    private void registerListeners() {
        // close_levelUp_dialog has two handlers: this one re-evaluates the special-plane button,
        // the one further down hides the slot guide.
        player.eventDispatcher.register(EventName.close_levelUp_dialog, this, (Object... args) -> refreshSpecialPlane());
        // args[0] is the slot index and args[1] the plane id; afterwards the one-key button info
        // is recomputed from findBestPlaneId.
        player.eventDispatcher.register(EventName.parkLayer_addPlaneToPark, this, (Object... args) -> {
            placePlane(((Integer)args[0]),(Integer)args[1]);
            refreshBuyPlaneInfo();
        });

        player.eventDispatcher.register(EventName.guide_parkLayer_changed, this, (Object... args) -> showUnlockedFunctions());

        player.eventDispatcher.register(EventName.speedBuff_duration_update, this, (Object... args) -> refreshSpeedTime());

        player.eventDispatcher.register(EventName.player_speedSystem_changed, this, (Object... args) -> refreshSpeedBtn());

        // 下列事件将导致停机位的展开或收缩
        player.eventDispatcher.register(EventName.player_parkCount_changed, this, (Object... args) -> {
			// A park-count change resizes the bottom area with its transition (showEffect true),
			// re-evaluates the plus button and removes the slot guide 0.4 s later.
			refreshBottomArea(true);
            updateFunctionButtons();
            timer.add(0.4f, this::hideSlotGuide);
        });
        player.eventDispatcher.register(EventName.close_levelUp_dialog, this, (Object... args) -> hideSlotGuide());

        // args[0] is the plane id handed to buyPlane, which lets the model choose the slot.
        player.eventDispatcher.register(EventName.VideoReward_Plane, this, (Object... args) -> buyPlane((int)args[0]));

        // args[0] is the special plane id whose countdown should be shown.
        player.eventDispatcher.register(EventName.SpeciaPlane_time_changed, this, (Object... args) -> refreshSpecialTime((int)args[0]));

        // Buff widgets are recomputed on each buff change and again on every second tick, so
        // refresh() runs once per second for each active buff.
        player.eventDispatcher.register(EventName.buffBox_changed, this, (Object... args) -> refreshBuffBoxes());
        player.eventDispatcher.register(EventName.player_onSecondTick, this, (Object... args) -> refreshBuffBoxes());
    }

    /** One BuffBoxWidget per running buff, in a row at the bottom left of the battle; a spent buff's widget goes. */
    final ObjectMap<String, BuffBoxWidget> buffBoxes = new ObjectMap<>();

    /**
     * Walks the buff kinds in enum order. A kind with no data or no remaining duration loses its
     * widget; an active kind without one gets a new widget on topLayer, which onEvent must already
     * have resolved. row counts only active kinds, so the widgets pack to the left: with only the
     * first and third kinds active they sit at x 40 and 110, both at y 250.
     */
    void refreshBuffBoxes() {
        int row = 0;
        for (BuffBox.Kind kind : BuffBox.Kind.values()) {
            Player.BuffBoxData data = player.gameData.buffBoxDataMap.get(kind.name());
            BuffBoxWidget widget = buffBoxes.get(kind.name());
            if (data == null || data.duration <= 0) {
                if (widget != null) buffBoxes.remove(kind.name()).removeFromParent();
                continue;
            }
            if (widget == null) {
                widget = new BuffBoxWidget(kind.name());
                buffBoxes.put(kind.name(), widget);
                topLayer.addChild(widget);
            }
            widget.setPosition(40 + 70 * row++, 250);
            widget.refresh();
        }
    }

    @Override
    protected void onRemoved() {
        super.onRemoved();
        // Drops the handlers from registerListeners, all of which were registered with this layer
        // as owner.
        player.eventDispatcher.unregister(this);
    }

    @Override
    protected void onPrepare(com.badlogic.gdx.utils.JsonValue event) {
        super.onPrepare(event);
    }

    @Override
    public void onEvent(com.badlogic.gdx.utils.JsonValue event) {
        super.onEvent(event);

        // Widgets are found by name in the parent scene and then inside boxBottom, discountBox,
        // oneKeyBtn, speedBtn and specialPlane; each lookup result is dereferenced by the next, so
        // the scene layout must contain every one of these names.
        mainScene = (MainGameScene) parent;
        fightingLayer = (FightingLayer) parent.findActor("m_fightingLayer");
        topLayer = (ParticleLayer) parent.findActor("m_topLayer");
        boxBottom = parent.findActor("m_boxBottom");
        discountBox = boxBottom.findActor("m_disbox");

        recycleBin = boxBottom.findActor("m_recycleBin");

        goldText = (WrappedLabel) discountBox.findActor("m_goldText");
        goldTextIcon = (SpriteWidget) discountBox.findActor("m_goldTextIcon");

        diamondText = (WrappedLabel) discountBox.findActor("m_diamondText");
        addDiamond = (ButtonWidget) discountBox.findActor("m_addDiamond");
        addIcon = (SpriteWidget) addDiamond.findActor("m_addIcon");
        addIcon.setVisible(false);

        addDiamondBox = (ButtonWidget) discountBox.findActor("m_addDiamondBox");
        addDiamondBox.setVisible(false);

        recycleBin = boxBottom.findActor("m_recycleBin");
        // The recycle bin stays transparent until showRecycleBin fades it in during a drag.
        recycleBin.setAlpha(0);
        recycleBin.setVisible(false);

        // Feature buttons start hidden; updateFunctionButtons shows each one whose function is
        // open by the current level.
        oneKeyBtn = (ButtonWidget) boxBottom.findActor("m_oneKeyBtn");
        oneKeyBtn.setVisible(false);
        shopBtn = (ButtonWidget) boxBottom.findActor("m_shopBtn");
        shopBtn.setVisible(false);
        speedBtn = (ButtonWidget) boxBottom.findActor("m_speedBtn");
        speedBtn.setVisible(false);
        plusBtn = (ButtonWidget) boxBottom.findActor("m_plusBtn");
        plusBtn.setVisible(false);
        settingBtn = (ButtonWidget) boxBottom.findActor("m_settingBtn");
        settingBtn.setVisible(false);

        planeGoldText = (WrappedLabel) oneKeyBtn.findActor("m_planeGoldText");
        goldIcon = (SpriteWidget) oneKeyBtn.findActor("m_goldIcon");
        buyPlaneIcon = (SpriteWidget) oneKeyBtn.findActor("m_buyPlaneIcon");
        multipleText = (WrappedLabel) speedBtn.findActor("m_tiple");
        speedTimeNode = speedBtn.findActor("m_SpeedTimeNode");
        countdownLeft = (WrappedLabel) speedTimeNode.findActor("m_countdownLeft");
        countdownRight = (WrappedLabel) speedTimeNode.findActor("m_countdownRight");

        specialPlane = (ButtonWidget) parent.findActor("m_specialPlane");
        specialIcon = specialPlane.findActor("m_specialIcon");
        specialTimeNode = specialPlane.findActor("m_specialTimeNode");
        specialTimeLeft = (WrappedLabel) specialTimeNode.findActor("m_specialTimeLeft");
        specialTimeRight = (WrappedLabel) specialTimeNode.findActor("m_specialTimeRight");

        // Slots are built only after topLayer is resolved, since each PlaneItemView is set up with
        // it; bindButtons and the refresh calls below rely on all widgets found above.
        createPlaneSlots();

        bindButtons();
        markDirty();

        refreshBottomArea(false);
        updateFunctionButtons();
        refreshBuyPlaneInfo();
        refreshSpeedBtn();
        refreshSpecialPlane();
    }

    /**
     * Binds the child views m_p0..m_p14 of this layer to new, reset ParkSlots, one per index;
     * every holder must exist and be a PlaneItemView. A second call would append another 15
     * entries.
     */
    public void createPlaneSlots() {
        // 15 为停机位的最大数量
        for (int i = 0; i < 15; i++) {
            String holderName = "m_p" + i;
            PlaneItemView uis = (PlaneItemView) findActor(holderName);
            uis.setName(holderName);
            uis.setup(i, this, topLayer);
            uis.refreshCenter();

            ParkSlot slot = new ParkSlot();
            slot.plane = uis;
            slot.slotIndex = i;
            slot.reset();
            slots.add(slot);
        }
    }

    /**
     * Shows the special-plane button only when the account's max level reaches the configured
     * level and the shop is open. The pop-in (scale 0 to 1.2 with BackOut, then settling at 0.7,
     * then z-index 0) plays only when the button goes from hidden to visible, because an already
     * visible button returns early.
     */
    public void refreshSpecialPlane() {
        int minLevel = gameScene.valueConfig.specialPlane.getAccount_level();
        if (player.gameData.maxLevel >= minLevel) {
            if (!player.shopData.isOpen()) {
                specialPlane.setVisible(false);
                return;
            }
            if (specialPlane.isVisible()) return;
            specialPlane.setVisible(true);
            specialPlane.setScale(0f);
            specialPlane.addAction(Actions.sequence(
                Actions.scaleTo(0.5f, 1.2f, Easing.BackOut),
                Actions.scaleTo(0.5f, 0.7f),
                Actions.run(action -> specialPlane.setZIndex(0))
            ));
        } else {
            specialPlane.setVisible(false);
        }
    }

    /**
     * Switches the tabFree page to info when the plane is missing, obtained or out of time,
     * otherwise to time. It writes minutes and seconds with a leading zero below 10: a duration of
     * 125 gives "02" and "05". The int cast drops fractions, so 59.9 shows as "00" "59".
     */
    public void refreshSpecialTime(int planeId) {
        Player.SpecialPlaneData data = player.shopData.getSpecialPlaneData(planeId);
        if (data == null || data.isObtained || data.duration <= 0) {
            specialPlane.animation.setControllerPageByName("tabFree", "info");
            return;
        }
        specialPlane.animation.setControllerPageByName("tabFree", "time");

        int totalSeconds = (int) data.duration;
        int minutes = totalSeconds / 60;
        int seconds = totalSeconds % 60;
        specialTimeLeft.setText((minutes <= 9 ? "0" : "") + minutes);
        specialTimeRight.setText((seconds <= 9 ? "0" : "") + seconds);
    }

    /**
     * At speed level 1 only the button page is reset. Otherwise the speed buff duration in whole
     * seconds is split the same way as in refreshSpecialTime: 61 becomes "01" and "01".
     */
    public void refreshSpeedTime() {
        if (player.getMaxSpeedLevel() == 1) {
            speedBtn.animation.setControllerPageByName("btnTab", "normal");
			GeometryUtils.debugLog("AAAA");
            return;
        }
        int totalSeconds = player.gameData.speedSystemData.duration;
        int minutes = totalSeconds / 60;
        int seconds = totalSeconds % 60;
        countdownLeft.setText((minutes <= 9 ? "0" : "") + minutes);
        countdownRight.setText((seconds <= 9 ? "0" : "") + seconds);
    }

    /**
     * Level 1 means no speed-up is running and the normal page shows. Higher levels show the
     * speedUp page, a multiplier label such as "x2", and the countdown.
     */
    public void refreshSpeedBtn() {
        int speedLevel = player.getMaxSpeedLevel();
        if (speedLevel == 1) {
            speedBtn.animation.setControllerPageByName("btnTab", "normal");
            return;
        }
        speedBtn.animation.setControllerPageByName("btnTab", "speedUp");
        multipleText.setText("x" + speedLevel);
        refreshSpeedTime();
    }

    /**
     * Recomputes the plane the one-key button would buy, shows its parked image and gold price,
     * and caches the id in progressData; placePlaneAt later resets that cache to -1.
     */
    public void refreshBuyPlaneInfo() {
        int buyPlaneId = player.progressData.findBestPlaneId();

        BigInt price = player.progressData.getGoldPrice(buyPlaneId);

        JsonMeta.PlaneMeta pmeta = player.progressData.getPlaneMeta(buyPlaneId);
        buyPlaneIcon.onNameChanged("common/plane/" + pmeta.stopImg);

        player.progressData.setCachedBestPlane(buyPlaneId);
        planeGoldText.setText("" + price.toUnit());

        // Centres the price group in the button with startX = (buttonWidth - (labelWidth +
        // iconWidth)) / 2, so a 200-wide button with an 80-wide label and a 40-wide icon puts the
        // icon at x 40. Only the icon's x is set here.
        float butX = oneKeyBtn.getWidth();
        float boxWidth = planeGoldText.getWidth() + goldIcon.getWidth();
        float startX = (butX - boxWidth)*0.5f;
        goldIcon.setX(startX);
    }

    /**
     * updateSlotLocks runs first so the unlocked flags match the park count before anything reads
     * them. The BottomArea controller page is named by the count, such as "6", and the third
     * argument is !showEffect. The views are recentred 0.3 s later through the timer, and
     * parkLayer_planeCount_changed is dispatched even when there is no animation.
     */
    public void refreshBottomArea(boolean showEffect) {
        updateSlotLocks();

        int maxCount = player.levelData.getParkCount(); // 获得可用停机位
        if (animation != null) {
            animation.setControllerPage("BottomArea", String.valueOf(maxCount), !showEffect);
            timer.add(0.3f, this::refreshPlaneViews); // 刷新停机位动画
            boolean plusBtnVisible = false;
            if (isFunctionOpened("parkingPlus")) {
                // Hidden at 15 slots, the number createPlaneSlots builds, even when parkingPlus is
                // open.
                if (maxCount == 15) {
                    plusBtnVisible = false;
                } else {
                    plusBtnVisible = true;
                }
            }
            plusBtn.setVisible(plusBtnVisible);
        }
        player.eventDispatcher.dispatch(EventName.parkLayer_planeCount_changed);
        
    }

    /**
     * After 0.3 s recentres the views and calls showFlag on the highest unlocked slot, index
     * parkCount - 1 (slot 5 when six are unlocked); the park count must be at least 1 by then.
     */
    public void refreshAfterUnlock() {
        timer.add(0.3f, () -> {
            refreshPlaneViews(); // 刷新停机位动画
            int idx = player.levelData.getParkCount();
            ParkSlot slot = slots.items[idx - 1];
            if (slot != null) {
                slot.plane.showFlag(); // 解锁新停机位
            }
        });
    }

    /**
     * index is incremented before the comparison, so the slot at zero-based position i is unlocked
     * when parkCount >= i + 1: with 6 slots, positions 0 to 5 unlock and 6 to 14 lock.
     */
    private void updateSlotLocks() {
        int maxPlanes = player.levelData.getParkCount();
        int index = 0;
        while (index < slots.size) {
            ParkSlot slot = slots.items[index];
            if (maxPlanes >= ++index) {
                slot.unlocked = true;
            } else {
                slot.unlocked = false;
            }
        }
    }

    /**
     * Lights every other slot whose planeId equals the dragged view's plane id, which are the
     * slots canMergeSlots would accept, and resets the rest, the source included, to backgrounds.
     * On the view, planeIndex is the slot index and currentIndex the plane id.
     */
    public void refreshSlotsExcept(PlaneItemView srcUiPlane) {
        for (int i = 0; i < slots.size; i++) {
            ParkSlot slot = slots.items[i];
            if (slot.slotIndex != srcUiPlane.planeIndex && slot.planeId == srcUiPlane.currentIndex) {
                slot.plane.showLights();
            } else {
                slot.plane.showBackgrounds();
            }
        }
    }

    /**
     * Restores the normal backgrounds after a drop and skips null slots or views.
     */
    public void refreshAllPlanes() {
        for (int i = 0; i < slots.size; i++) {
            ParkSlot slot = slots.items[i];
            if (slot != null && slot.plane != null) {
                slot.plane.showBackgrounds();
            }
        }
    }

    /**
     * Recentres every slot view; it runs after the park count changes and whenever the layer's
     * position changes.
     */
    public void refreshPlaneViews() {
        for (int i = 0; i < slots.size; i++) {
            ParkSlot slot = slots.items[i];
            slot.plane.refreshCenter();
        }
    }

    /**
     * Pops in only the functions listed by the current level's stage, each scaling from 0 to 1.4
     * with BackOut over 0.5 s and then back to 1, raised to z-index 99. Visibility comes from
     * updateFunctionButtons, called first. openfun is a String, so contains is a substring test.
     */
    public void showUnlockedFunctions() {
        updateFunctionButtons();
        JsonMeta.StageMeta meta = jsonMeta.stageList.get(player.getCurrentLevel());
        if (meta.openfun.contains("oneKeyBtn")) {
            oneKeyBtn.setZIndex(99);
            oneKeyBtn.setScale(0f);
            oneKeyBtn.addAction(Actions.sequence(
                Actions.scaleTo(0.5f, 1.4f, Easing.BackOut),
                Actions.scaleTo(0.5f, 1f),
                Actions.run(action -> {
                    // guide_oneKeyBtn_end fires only when the pop finishes, while
                    // guide_speed_start below fires as soon as the speed button starts its pop.
                    player.eventDispatcher.dispatch(EventName.guide_oneKeyBtn_end);
                })
            ));
        }
        if (meta.openfun.contains("speed")) {
            player.eventDispatcher.dispatch(EventName.guide_speed_start);
            speedBtn.setZIndex(99);
            speedBtn.setScale(0f);
            speedBtn.addAction(Actions.sequence(
                Actions.scaleTo(0.5f, 1.4f, Easing.BackOut),
                Actions.scaleTo(0.5f, 1f),
                Actions.run(action -> {
                })
            ));
        }
        if (meta.openfun.contains("shop")) {
            shopBtn.setZIndex(99);
            shopBtn.setScale(0f);
            shopBtn.addAction(Actions.sequence(
                Actions.scaleTo(0.5f, 1.4f, Easing.BackOut),
                Actions.scaleTo(0.5f, 1f)
            ));

            // The diamond add icon fades and scales in over 0.3 s together with the shop button's
            // pop.
            addIcon.setAlpha(0);
            addIcon.setScale(0f);
            addIcon.addAction(Actions.parallel(
                Actions.scaleTo(0.3f, 1f),
                Actions.alphaTo(0.3f, 1f, Easing.BackOut)
            ));
        }
        if (meta.openfun.contains("setting")) {
            settingBtn.setZIndex(99);
            settingBtn.setScale(0f);
            settingBtn.addAction(Actions.sequence(
                Actions.scaleTo(0.5f, 1.4f, Easing.BackOut),
                Actions.scaleTo(0.5f, 1f)
            ));
        }

        if (meta.openfun.contains("parkingPlus")) {
            plusBtn.setZIndex(99);
            plusBtn.setScale(0f);
            plusBtn.addAction(Actions.sequence(
                Actions.scaleTo(0.5f, 1.4f, Easing.BackOut),
                Actions.scaleTo(0.5f, 1f)
            ));
        }
    }

    /**
     * Apart from plusBtn, this method only ever sets buttons visible, testing every stage up to
     * the current level through isFunctionOpened; buttons are hidden only in onEvent.
     */
    public void updateFunctionButtons() {
        for (int i = 1; i <= player.getCurrentLevel(); i++) {
            JsonMeta.StageMeta meta = jsonMeta.stageList.get(i);
            if (meta == null) {
                continue;
            }
            String openfun = meta.openfun;
        }

        if (isFunctionOpened("oneKeyBtn")) {
            oneKeyBtn.setVisible(true);
        }
        if (isFunctionOpened("speed")) {
            speedBtn.setVisible(true);
        }
        // Once the shop is open, offlineRewardShown is set and the diamond add widgets show; until
        // then each call resets the FreePlaneVideo ad cooldown.
        if (isFunctionOpened("shop")) {
			player.offlineRewardShown = true;
            shopBtn.setVisible(true);
            addIcon.setVisible(true);
            addDiamondBox.setVisible(true);
        }
		else
			player.adManager.resetAdsCd(AdPointHelper.VideoPoint.FreePlaneVideo);
        if (isFunctionOpened("setting")) {
            settingBtn.setVisible(true);
        }
        // The bin becomes visible but stays at alpha 0; it only appears when showRecycleBin fades
        // it in.
        if (isFunctionOpened("recycle")) {
            recycleBin.setVisible(true);
            recycleBin.setAlpha(0);
        }

        boolean plusBtnVisible = false;
        int maxCount = player.levelData.getParkCount();        
        if (isFunctionOpened("parkingPlus")) {
            if (maxCount == 15) {
                plusBtnVisible = false;
            } else {
                plusBtnVisible = true;
            }
        }
        plusBtn.setVisible(plusBtnVisible);
        // From level 3 on, the one-key button shows whatever the stages list.
        if (player.getCurrentLevel()>=3) {
            oneKeyBtn.setVisible(true);
        }
    }

    /**
     * True if any stage from 1 to the current level lists the name, skipping stages without meta
     * or openfun. With substring matching, a name inside a longer listed name also counts; at
     * current level 0 or below the loop never runs and the result is false.
     */
    public boolean isFunctionOpened(String functionName) {
        for (int i = 1; i <= player.getCurrentLevel(); i++) {
            JsonMeta.StageMeta meta = jsonMeta.stageList.get(i);
            if (meta != null && meta.openfun != null && meta.openfun.contains(functionName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each tap reports to statsTracker where shown and opens its dialog through getOrCreate on the
     * current actor. The diamond box callback goes on a fresh lookup of m_addDiamondBox in
     * discountBox, the same name the addDiamondBox field was found by.
     */
    public void bindButtons() {
        oneKeyBtn.addCallback(btn -> onOneKeyBuy());
        shopBtn.addCallback(btn -> {
            ((ViewConfig)context).mapView.statsTracker.reportFreePlane(3);
            context.getCurrentActor().getOrCreate(ShopDialog.class);
        });
        // A speed-button tap removes the speed guide hand and, while guideData.speed is set, calls
        // mapView.onShow before the dialog opens.
        speedBtn.addCallback(btn -> {
            if (plusGuideHand != null) {
                hidePlusGuide();
            }
            AdPointHelper adPoint = ((ViewConfig)context).mapView;
            adPoint.statsTracker.reportSpeedBuff(3);
            if (player.gameData.guideData.speed) {
                // 点击加速按钮
                adPoint.onShow();
            }
            context.getCurrentActor().getOrCreate(SpeedUpDialog.class);
        });
        plusBtn.addCallback(btn -> {
            // A plus-button tap ends the shared guide hand that scheduleGuides puts on this
            // button.
            if (player.stageTimer.guideHandShowing) {
                hideGuideHand();
            }
            gameScene.mapView.statsTracker.reportFreeSpaceCount(3, 1);
            context.getCurrentActor().getOrCreate(FreeParkDialog.class, 1);
        });
        settingBtn.addCallback(btn -> {
            context.getCurrentActor().getOrCreate(SettingsScreen.class);
        });
        ButtonWidget addDiamond = (ButtonWidget) discountBox.findActor("m_addDiamondBox");
        addDiamond.addCallback(btn -> {
            context.getCurrentActor().getOrCreate(ShopDialog.class, "gem");
        });
        specialPlane.addCallback(btn -> {
            gameScene.mapView.statsTracker.reportSpecialPlane(3);
            context.getCurrentActor().getOrCreate(SpecialPlaneDialog.class, SpecialPlaneManager.PLANE_ID);
        });
    }

    // 一键购买随机飞机
    public void onOneKeyBuy() {
        // The guide hand goes on every tap, whether or not the purchase succeeds.
        hideOneKeyGuide();
        int buyPlaneId = player.progressData.findBestPlaneId();

        // With a free slot, a purchase the gold check would allow, and the ad manager's consent,
        // the free-upgrade dialog opens instead and nothing is bought here.
        if (player.levelData.hasEmptySlot()) {
            if (player.progressData.checkBuyByGold(buyPlaneId).isOk() && player.adManager.allowShowFreeUpgradePlaneAd()) {
                gameScene.getCurrentActor().getOrCreate(FreeUpgradePlaneDialog.class, buyPlaneId);
                return;
            }
        }

        // Start point of the flight, the button point (0.5, 0.5) converted to the parent's
        // coordinates, which is what placePlaneAt expects.
        Vector2 startPos = oneKeyBtn.toParentCoordinates(0.5f, 0.5f);

        ParkManager.BuyResult result = player.levelData.buyRandomPlane();
        if (result.status.isOk()) {
            // 创建飞往指定停机位的飞机
            placePlaneAt(startPos.x, startPos.y, result.slot, result.planeId);

            refreshBuyPlaneInfo();

            gameScene.mapView.statsTracker.reportUpgradePlane(3);

            // Shows the spent gold as a float number: "-" followed by price.toUnit(), in colour
            // 0xff0000.
            mainScene.showFloatNumber("-" + result.price.toUnit(), 0f, "gold", 0xff0000);
        } else {
            GeometryUtils.debugLog("ParkLayer", "oneKeyBuyPlane Failed: " + result.status);
            // LackEmptyPark and GoldNotEnough open their ad dialog when the ad manager allows it;
            // otherwise, and for every other status, control reaches the generic callback dialog.
            if (result.status == PlaneActionResult.LackEmptyPark) {
                gameScene.mapView.statsTracker.reportFreeSpaceCount(3, 2);
                if (player.adManager.allowShowFreeParkAd()) {
                    gameScene.getCurrentActor().getOrCreate(FreeParkDialog.class, 2);
                    return;
                }
            }
            if (result.status == PlaneActionResult.GoldNotEnough) {
                gameScene.mapView.statsTracker.reportGoldLack(3);
                if (player.adManager.allowShowFreeGoldAd()) {
                    context.getCurrentActor().getOrCreate(FreeGoldDialog.class);
                    return;
                }
            }

            mainScene.showCallbackDialog(result.status);
        }
    }

    /**
     * Updates the view for a plane the model has already placed: sets id and flags, animates the
     * plane from the given point into the slot, resets progressData's cached best plane to -1 and
     * dispatches the plane-count event.
     */
    private void placePlaneAt(float startX, float startY, int toSlot, int toPlaneId) { // 从按钮出发父节点的坐标
        ParkSlot slotEntry = getSlot(toSlot);
        if (slotEntry == null)
            return;

        slotEntry.planeId = toPlaneId;
        slotEntry.setOccupied();
        slotEntry.plane.setCurrentIndex(toPlaneId);
        slotEntry.plane.animateReturn(startX, startY);

        player.progressData.setCachedBestPlane(-1);

        //更新停机位飞机数量
        player.eventDispatcher.dispatch(EventName.parkLayer_planeCount_changed);
    }

    /**
     * Places a plane with showPlane and a plane-count event; called by the addPlaneToPark event
     * and by loadParkingData.
     */
    void placePlane(int targetSlot, int toPlaneId) {
        setPlaneInSlot(targetSlot, toPlaneId, false);
    }

    /**
     * quickSet true hides the plane and skips the count event, which buyPlane uses while
     * RewardDialog is open; false shows it and dispatches parkLayer_planeCount_changed.
     */
    void setPlaneInSlot(int index, int toPlaneId, boolean quickSet) {
        ParkSlot slotEntry = getSlot(index);
        if (slotEntry == null) {
            return;
        }
        slotEntry.planeId = toPlaneId;
        slotEntry.setOccupied();
        slotEntry.plane.setCurrentIndex(toPlaneId);
        if (quickSet) {
            slotEntry.plane.hidePlane();
        } else {
            slotEntry.plane.showPlane();
            //更新停机位飞机数量
            player.eventDispatcher.dispatch(EventName.parkLayer_planeCount_changed);
        }
    }

    /**
     * Empties the slot state first, then lets the view recycle and reset itself.
     */
    void clearSlot(ParkSlot entry) {
        entry.reset();
        entry.plane.onRecycle();
        entry.plane.reset();
    }

    /**
     * libGDX Array.get throws for an index outside 0..size-1, so the callers' null checks only
     * catch null entries.
     */
    public ParkSlot getSlot(int index) {
        return slots.get(index);
    }

    /**
     * Advances the ActionQueue by delta; no other method in this class advances it, so every
     * timer.add callback depends on this call.
     */
    @Override
    public void onResize(float delta) {
        timer.update(delta);
    }

    /**
     * A plane can be picked up only from a slot that holds one (view currentIndex not -1) and is
     * not moving, merging, busy, locked or fighting, and only while no other drag holds
     * inputLocked.
     */
    boolean canPickUp(PlaneItemView uis) {
        ParkSlot slot = getSlot(uis.planeIndex);
        if (slot == null) {
            return false;
        }

        if (uis.currentIndex == -1) { // 判断停机位是否有飞机
            return false;
        }
        if (slot.moving) {
            return false;
        }
        if (inputLocked || slot.merging || slot.busy || slot.locked || slot.fighting) {
            return false;
        }
        return true;
    }

    /**
     * Starts a drag: marks the slot busy and sets inputLocked, both cleared in onPlaneDrop. For a
     * non-empty, non-fighting slot it shows the recycle bin and lights the matching planes, then
     * removes the drag, one-key, pair and speed guides that are showing.
     */
    void onPlaneReleased(PlaneItemView uis) {
        ParkSlot slot = getSlot(uis.planeIndex);
        slot.setBusy();
        inputLocked = true;

        if (isSlotSelectable(uis.planeIndex)) {
            showRecycleBin();
        }

        if (isSlotIdle(uis.planeIndex)) {
            refreshSlotsExcept(uis);
        }

        if (dragGuideArrow != null && uis.planeIndex == guideParkIndex) { // “拖动去战斗”的指引
            clearPlaneGuide();
        }
        if (oneKeyGuideHand != null) { // “一键购买”的指引
            hideOneKeyGuide();
        }
        if (mergeGuideArrow != null || pairSlots.size > 0) {
            hidePairGuide();
        }
        if (plusGuideHand != null) { // 加速按钮的指引
            hidePlusGuide();
        }
    }

    /**
     * Same test as isSlotSelectable: a non-null slot that holds a plane and is not fighting.
     */
    private boolean isSlotIdle(int planeIndex) {
        ParkSlot slot = getSlot(planeIndex);
        if (slot == null) {
            return false;
        }
        if (slot.fighting) {
            return false;
        }
        if (slot.empty) {
            return false;
        }
        return true;
    }

    private boolean isSlotSelectable(int planeIndex) {
        ParkSlot slot = getSlot(planeIndex);
        if (slot == null) {
            return false;
        }
        if (slot.fighting) {
            return false;
        }
        if (slot.empty) {
            return false;
        }
        return true;
    }

    /**
     * Puts the bin 30 above the bottom box's height, transparent, then fades it in over 0.2 s
     * while sliding it to 85 below that height over 0.3 s; with a 200-high box it moves from y 230
     * to y 115.
     */
    private void showRecycleBin() {
        recycleBin.setY(boxBottom.getHeight() + 30);
        recycleBin.setAlpha(0);
        Action tween = Actions.parallel(
            Actions.fadeTo(0.2f, 1f),
            Actions.moveTo(0.3f, recycleBin.getX(), boxBottom.getHeight() - 85)
        );
        recycleBin.addAction(tween);
    }

    /**
     * Stops a running slide and makes the bin transparent; its position and visibility are left
     * unchanged.
     */
    public void hideRecycleBin() {
        recycleBin.clearActions();
        recycleBin.setAlpha(0);
    }

    /**
     * inputLocked and the source's busy flag are cleared first. If the nearest unlocked slot
     * differs from the source, the checks run as move to empty, merge, swap, else bounce back.
     * Otherwise it tries, in order, a tap on the source's own slot, a drop on the battle ground
     * and a drop on the recycle bin, then falls back to a bounce; a point both on the ground and
     * over the bin sends the plane to battle. The bin and highlights are reset in every case.
     */
    void onPlaneDrop(int srcSlotIndex, TouchPointer touchPos, SpriteWidget uiImage) {
        inputLocked = false;
        selectedSlot = getSlot(srcSlotIndex);
        selectedSlot.busy = false;

        ParkSlot destSlot = findNearestSlot(srcSlotIndex, touchPos, uiImage);
        // dropOnPlane only picks the bounce style: animateMovingPlane(false) while the touch is
        // still over the source view, true otherwise.
        boolean dropOnPlane = isPlaneUnderPoint(srcSlotIndex, touchPos);

        if ((destSlot != null && selectedSlot.slotIndex != destSlot.slotIndex)
            && destSlot.unlocked) { // 判断是否移动到空停机位，合成新飞机或交换飞机位置
            if (canMoveOnto(selectedSlot, destSlot)) {
                movePlaneToEmpty(selectedSlot, destSlot);
            } else if (canMergeSlots(selectedSlot, destSlot)) {
                mergePlanes(selectedSlot, destSlot);
            } else if (canSwapSlots(selectedSlot, destSlot)) {
                swapPlanes(selectedSlot, destSlot);
            } else if (dropOnPlane) {
                selectedSlot.plane.updateScale();
                selectedSlot.plane.animateMovingPlane(false);
            } else {
                selectedSlot.plane.updateScale();
                selectedSlot.plane.animateMovingPlane(true);
            }
        } else if (isSameTypeSlot(selectedSlot, destSlot)) {
            // 放回原停机位则视为点击操作，将飞机送往屏幕中部的战斗位置
            float tipsX = context.getWidth() * 0.5f,tipsY = goldText.getOriginInParent().y - 150;
            // The tap target is the horizontal centre of the screen, with y 150 less than the gold
            // label's origin.
            placeNewPlane(selectedSlot, tipsX, tipsY, true);
        }
        else if (isPointOnGround(selectedSlot, touchPos)) {
            placeNewPlane(selectedSlot, touchPos.x, touchPos.y, false);
        }   // 飞机放置在战斗区域则送往战斗
        else if (isInsideParkArea(touchPos)) {
            sellSlotPlane(selectedSlot);
        } else if (dropOnPlane) {
            selectedSlot.plane.updateScale();
            selectedSlot.plane.animateMovingPlane(false);
        } else {
            selectedSlot.plane.updateScale();
            selectedSlot.plane.animateMovingPlane(true);
        }

        hideRecycleBin();
        refreshAllPlanes();
    }

    /**
     * A move needs a real, non-empty source that is not moving, fighting or merging, and an empty
     * destination; the destination's lock and fighting flags are not checked.
     */
    boolean canMoveOnto(ParkSlot src, ParkSlot dest) {
        if (src == null || dest == null) {
            return false;
        }
        if (src.empty || !dest.empty) {
            return false;
        }
        if (src.planeId == -1) {
            return false;
        }
        if (src.moving) {
            return false;
        }
        if (src.fighting || src.merging) {
            return false;
        }
        return true;
    }

    /**
     * Merging needs equal plane ids other than -1 and neither side locked or moving; only the
     * source's fighting flag is checked, so a merge onto a fighting plane passes and mergePlanes
     * recalls that plane first. An empty destination has planeId -1 after reset, so it never
     * matches a real source.
     */
    boolean canMergeSlots(ParkSlot src, ParkSlot dest) {
        if (src == null || dest == null) {
            return false;
        }
        if (src.locked) {
            return false;
        }
        if (dest.locked) {
            return false;
        }
        if (src.moving || dest.moving) {
            return false;
        }
        if (src.planeId != dest.planeId) {
            return false;
        }
        if (src.planeId == -1) {
            return false;
        }
        if (src.fighting) {
            return false;
        }
        return true;
    }

    /**
     * A swap needs two planes with different ids, both idle: a fighting, merging, moving, locked
     * or empty side on either end blocks it.
     */
    boolean canSwapSlots(ParkSlot src, ParkSlot dest) {
        if (src == null || dest == null) {
            return false;
        }

        if (src.empty || dest.empty) {
            return false;
        }

        if (src.planeId == -1 || dest.planeId == -1) {
            return false;
        }

        if (src.merging || dest.merging) {
            return false;
        }

        if (src.locked || dest.locked) {
            return false;
        }

        if (src.moving || dest.moving) {
            return false;
        }

        if (src.planeId == dest.planeId) {
            return false;
        }

        if (src.fighting || dest.fighting) {
            return false;
        }

        return true;
    }

    // 判断飞机放置在空地
    boolean isPointOnGround(ParkSlot slot, TouchPointer release) {
        // The ground is the band 0 < x < screen width and 0 < y < goldY + 50, goldY being the gold
        // label's origin in its parent; with the label at y 900, drops below y 950 count.
        if (slot == null || slot.planeId == -1) {
            return false;
        }
        if (slot.moving) {
            return false;
        }

        float groundY = goldText.getOriginInParent().y;
        GeometryUtils.debugLog("ParkLayer", "groundY = ", groundY);
        if (release.x > 0 && release.x < context.getWidth() && release.y > 0 && release.y < groundY + 50) {
            return true;
        }
        return false;
    }

    // 判断飞机是否被放回原来的停机位
    boolean isSameTypeSlot(ParkSlot src, ParkSlot dest) {
        // True only for a drop back on the source slot whose plane is idle, meaning not moving,
        // empty, merging, fighting or locked; onPlaneDrop handles this as a tap.
        if (src == null || src.slotIndex == -1) {
            return false;
        }

        if (dest == null || dest.slotIndex == -1) {
            return false;
        }

        if (src.moving) {
            return false;
        }

        if (src.empty || src.merging || src.fighting || src.locked) {
            return false;
        }

        if (src.slotIndex == dest.slotIndex) {
            return true;
        }

        return false;
    }

    /**
     * Tests the point against the recycle bin's rectangle in the parent's coordinates, allocating
     * a new Rectangle on each call.
     */
    boolean isInsideParkArea(TouchPointer destPos) {
        Rectangle bounds = GeometryUtils.toRect(new Rectangle(), recycleBin, this.parent);
        return bounds.contains(destPos.x, destPos.y);
    }

    /**
     * The model swaps first; on a failed status only the dialog is shown. On success src takes
     * toPlaneId and dest fromPlaneId, both become occupied, both views run swapWith, and both
     * scales are updated once src's animation ends.
     */
    void swapPlanes(ParkSlot src, ParkSlot dest) {
        if (src == null || dest == null) {
            return;
        }

        ParkManager.SwapResult result = player.levelData.swapPlanes(src.slotIndex, dest.slotIndex);
        if (result.status.isFailed()) {
            GeometryUtils.debugLog("Parking", "switchEntry failed:" + result.status);
            mainScene.showCallbackDialog(result.status);
            return;
        }

        src.planeId = result.toPlaneId;
        dest.planeId = result.fromPlaneId;

        dest.plane.setCurrentIndex(result.fromPlaneId);
        src.plane.setCurrentIndex(result.toPlaneId);

        src.setOccupied();
        dest.setOccupied();

        dest.plane.swapWith(src.plane, null);

        src.plane.swapWith(dest.plane, () -> {
            dest.plane.updateScale();
            src.plane.updateScale();
        });

        stopGuideForSlot(dest.slotIndex);
        stopGuideForSlot(src.slotIndex);
    }

    /**
     * While guide step 3 is unfinished at level 3 or below, the plane just bounces back. That
     * bounce uses selectedSlot, which is the same slot as from when onPlaneDrop calls this.
     */
    void movePlaneToEmpty(ParkSlot from, ParkSlot toEmpty) {
        if (from == null || toEmpty == null) {
            return;
        }

        if (!player.stageTimer.isFinished(3) && player.getCurrentLevel() <= 3) {
            // 引导步骤未完成时不允许移动到空停机位
            selectedSlot.plane.animateMovingPlane(true);
            selectedSlot.plane.showPlane();
            return;
        }

        ParkManager.MoveResult result = player.levelData.movePlane(from.slotIndex, toEmpty.slotIndex);
        if (result.status.isFailed()) {
            GeometryUtils.debugLog("ParkLayer", "moveToEmptyPark failed:" + result.status);
            ((MainGameScene) context.getCurrentActor()).showCallbackDialog(result.status);
            return;
        }

        // from.planeId is copied before from.reset sets it to -1, and the view swap starts before
        // the source view is reset.
        toEmpty.planeId = from.planeId;
        toEmpty.setOccupied();
        toEmpty.plane.setCurrentIndex(from.planeId);
        toEmpty.plane.swapWith(from.plane);

        from.plane.reset();
        from.reset();

        stopGuideForSlot(from.slotIndex);
    }

    void mergePlanes(ParkSlot src, ParkSlot dest) {
        if (src == null || dest == null) {
            return;
        }

        // On a failed upgrade the dialog shows and the source plane bounces back, leaving both
        // slots untouched.
        ParkManager.UpgradeResult result = player.levelData.upgradePlane(src.slotIndex, dest.slotIndex);
        if (result.status.isFailed()) {
            GeometryUtils.debugLog("ParkingLayer", "mergePlane failed:" + result.status);
            ((MainGameScene) context.getCurrentActor()).showCallbackDialog(result.status);
            selectedSlot.plane.updateScale();
            selectedSlot.plane.animateMovingPlane(true);
            return;
        }

        // 如果目标位置飞机正在战斗，则回收战斗列表中的飞机。
        if (result.fighting || dest.fighting) {
            // If the model or the slot reports the destination as fighting, its battle plane is
            // recalled before the merge updates the views.
            removeFightingPlane(dest.slotIndex);
        }

        clearSlot(src);
        src.plane.reset();

        dest.planeId = result.planeId;
        // merging stays true until the fly animation ends and setOccupied clears it, so canPickUp
        // refuses the slot meanwhile. During the flight the view shows result.planeId - 1 and
        // switches to result.planeId at the end: a result of 5 shows 4, then 5.
        dest.merging = true;
        dest.plane.setCurrentIndex(result.planeId - 1);
        dest.plane.flyToSlot(result.planeId - 1, () -> {
            dest.setOccupied();
            dest.plane.setCurrentIndex(result.planeId);
            dest.plane.showPlane();
        });

		// A newly unlocked plane type also opens PlaneUnlockDialog.
		if (result.unlocked) {
			GeometryUtils.debugLog("解锁新飞机的合成提示");
            context.getCurrentActor().getOrCreate(PlaneUnlockDialog.class);
		}

        // Every successful merge adds to the merge count, names the screen host "mergePlane" and
        // ends the merge guide step.
        player.addMergeCount(1);
        gameScene.screenHost.setName("mergePlane");

        stopGuideForSlot(src.slotIndex);
        player.progressData.triggerMergePlaneGuideEnd();
    }

    /**
     * The view is returned to normal scale before the empty check, so an empty slot still gets
     * that reset. Of the statuses sendToFight can return, only LackBattleCount stops the send
     * here, opening the free-limit popup when its ad is allowed and the callback dialog otherwise.
     */
    void placeNewPlane(ParkSlot slot, float destX, float destY, boolean move) {
        slot.plane.animateMovingPlane(false);
        slot.plane.updateScale();

        if (slot.empty) {
            return;
        }

        PlaneActionResult result = player.levelData.sendToFight(slot.slotIndex);
        if (result == PlaneActionResult.LackBattleCount) {
            gameScene.mapView.statsTracker.reportFreeBattles(3);
            if (player.adManager.allowShowFreeLimitAd()) {
                context.getCurrentActor().getOrCreate(FreeLimitPopup.class);
            } else {
                ((MainGameScene) context.getCurrentActor()).showCallbackDialog(result);
            }
            return;
        }

        slot.setFighting();

        Vector2 dest = new Vector2(destX, destY);
        // progressData receives the slot index and target point before any animation starts.
        player.progressData.moveParkPlane(slot.slotIndex, dest);

        // moving stays true until the plane reaches battle: with move true until
        // playStandAnimation's callback, with move false until right after startFighting.
        // canPickUp and the drop checks refuse the slot while it is set.
        slot.moving = true;
        if (move) {
            slot.plane.playStandAnimation(dest, () -> {
                startFighting(slot.slotIndex, slot.planeId, dest);
                slot.moving = false;
            });
        } else {
            startFighting(slot.slotIndex, slot.planeId, dest);
            slot.moving = false;
        }

        stopGuideForSlot(slot.slotIndex);

        // On the first game entry, the first send also turns on forceCountdown.
        if (player.gameData.enterGameCount == 1 && !player.forceCountdown) {
            player.forceCountdown = true;
        }

        if (player.stageTimer.isDragStep()) {
            player.progressData.triggerDragPlaneGuideEnd();
        }
    }

    // 将位于战斗列表中的飞机收回
    private void removeFightingPlane(int srcSlot) {
        // Recalls the slot's battle plane in the model, then clears fighting through setOccupied,
        // returns the view to its slot and removes the battle tower; a failed recall leaves
        // everything unchanged.
        ParkSlot slot = slots.get(srcSlot);
        if (slot == null || slot.empty) {
            return;
        }

        PlaneActionResult result = player.levelData.recallPlane(srcSlot);
        if (result.isFailed()) {
            GeometryUtils.debugLog("ParkLayer", "removeFightingPlane failed:" + result);
            return;
        }

        slot.setOccupied();
        slot.plane.returnToSource();
        fightingLayer.removeTower(srcSlot);
    }

    // 点击已经上阵的飞机进行回收
    void recallPlane(PlaneItemView uis) {
        // Recall is refused during the early guide at level 2 or below, and for slots that are
        // empty, still moving or not fighting.
        if (player.stageTimer.isInEarlyGuide() && player.getCurrentLevel() <= 2) {
            GeometryUtils.debugLog("在引导过程中不能召回飞机");
            return;
        }

        if (!isSlotRecallable(uis.planeIndex)) {
            return;
        }

        removeFightingPlane(uis.planeIndex);
    }

    private boolean isSlotRecallable(int slotIndex) {
        ParkSlot srcSlot = slots.get(slotIndex);
        if (srcSlot == null || srcSlot.empty) {
            return false;
        }
        if (srcSlot.moving) {
            return false;
        }
        if (srcSlot.fighting) {
            return true;
        }
        return false;
    }

    // 在Parking slot与当前飞机最近的框格
    private ParkSlot findNearestSlot(int srcSlotIndex, TouchPointer source, SpriteWidget image) {
        // The dragged image's rectangle at its centre is scaled around its centre by 0.3 before
        // testing. Each unlocked slot claims a 104 by 104 square centred on its home position; the
        // largest overlap area wins, a tie keeps the lower index, and no overlap returns null.
        Rectangle source2 = tmpRectA;
        GeometryUtils.computeRectAt(source2, image, 0.5f, 0.5f);
        GeometryUtils.scaleRectAroundCenter(source2, 0.3f, 0.3f);

        ParkSlot maxSlot = null;
        double maxScore = 0.0d;

        Array<ParkSlot> slots = this.slots;
        for (int i = 0; i < slots.size; i++) {
            ParkSlot slot = slots.items[i];
            if (!slot.unlocked) {
                continue;
            }

            Vector2 dest = slot.plane.homePosition;
            Rectangle rect = tmpRectB;
            rect.set(dest.x - 52, dest.y - 52, 104, 104);
            if (!rect.overlaps(source2)) {
                continue;
            }

            double score = GeometryUtils.calcOverlapArea(rect, source2);
            if (score > maxScore) {
                maxScore = score;
                maxSlot = slot;
            }
        }

        return maxSlot;
    }

    /**
     * Only the source slot is tested, with a 78 by 78 box whose lower-left corner lies 36 left of
     * and below the view origin, so the box reaches 42 past the origin on the right and top.
     */
    private boolean isPlaneUnderPoint(int srcSlotIndex, TouchPointer source) {
        for (int i = 0; i < slots.size; i++) {
            ParkSlot slot = slots.items[i];
            if (slot.slotIndex == srcSlotIndex) {
                Vector2 p = slot.plane.getOriginInParent();
                Rectangle rect = new Rectangle(p.x - 36, p.y - 36, 78, 78);
                if (rect.contains(source.x, source.y)) {
                    return true;
                }
            }
        }
        return false;
    }

    // 出售飞机
    private void sellSlotPlane(ParkSlot from) {
        // The model sells first; on failure the slot and view stay as they were. The recycle
        // price, read while from.planeId is still set, is only logged, and clearSlot runs after
        // it.
        PlaneActionResult result = player.levelData.sellPlane(from.slotIndex);
        if (result.isFailed()) {
            GeometryUtils.debugLog("ParkLayer", "moveToDestory failed:" + result);
            return;
        }

        BigInt price = player.progressData.getRecycleGoldPrice(from.planeId);
        GeometryUtils.debugLog("是否删除", result, result.isFailed(), price);

        //出售特效
        topLayer.playParticle(recycleBin.getOriginInParent(), "GoldExplosion");

        clearSlot(from);
        stopGuideForSlot(from.slotIndex);
    }

    /**
     * Rebuilds the views from saved parking data slot by slot and must run after createPlaneSlots,
     * since it loops over slots. Fighting entries go back to battle at their saved battlePos, and
     * every placed plane dispatches parkLayer_planeCount_changed.
     */
    public void loadParkingData() {
        for (int i = 0; i < slots.size; i++) {
            ParkingData.ParkDataEntry entry = player.gameData.parkingData.getParkDataEntry(i);
            if (entry.isEmpty()) {
                continue;
            }

            placePlane(i, entry.planeId);
            if (entry.isFighting()) {
                startFighting(i, entry.planeId, entry.battlePos);
            }
        }
    }

    public void loadSpecialPlanes() {
        Iterator<ObjectMap.Entry<String, Player.SpecialPlaneData>>
            iterator = player.gameData.specialDataMap.entries();

        while (iterator.hasNext()) {
            ObjectMap.Entry<String, Player.SpecialPlaneData> entry = iterator.next();
            if (entry == null || entry.value == null) {
                continue;
            }

            Player.SpecialPlaneData data = entry.value;
            // Map keys are parsed as integer plane ids, so each must be numeric. Only unlocked,
            // fighting special planes with time left are added, at x and y both half the screen
            // width, with their remaining duration.
            int srcPlaneId = Integer.parseInt(entry.key);
            if (data.isUnlock) {
                if (data.isFighting && data.duration > 0) {
                    fightingLayer.addPlane(srcPlaneId, new Vector2(context.getWidth() * 0.5f, context.getWidth() * 0.5f), data.duration); // 中心战斗位置
                }
            }
        }
    }

    // 将停机位的飞机送上战场
    void startFighting(int srcSlotIndex, int planeId, Vector2 startPos) {
        // Marks the slot fighting and keeps the tower returned by fightingLayer.addTower as the
        // view's dragSource, then updates the view's scale.
        ParkSlot slot = getSlot(srcSlotIndex);
        slot.setFighting();
        slot.plane.dragSource = fightingLayer.addTower(srcSlotIndex, planeId, startPos);
        slot.plane.updateScale();
    }

    @Override
    public void notifyPositionChanged() {
        super.notifyPositionChanged();
        refreshPlaneViews();
    }

    /**
     * idx is a plane id, not a slot; the model chooses the slot and returns it in result.slot. On
     * success RewardDialog opens and the plane is set quietly with quickSet.
     */
    public ParkManager.PlaceResult buyPlane(int idx) {
        ParkManager.PlaceResult result = player.levelData.placePlane(idx);
        if (result.status.isOk()) {
            context.getCurrentActor().getOrCreate(RewardDialog.class, "plane", idx, result.slot);
            setPlaneInSlot(result.slot, idx, true);
        }
        return result;
    }

    ///////////////////// 引导系统 ///////////////////////////////////////////////
    private void stopGuideForSlot(int slotIndex) {
        // Called after any action that changes a slot, so a guide pointing at that slot goes away.
        if (guideHand != null && guideHandSlot == slotIndex) { // 拖动飞机后引导手消失
            guideHand.clearActions();
            guideHand.dispose();
            guideHand = null;
        }

        if (slotGuideImage != null && slotGuideIndex == slotIndex) {
            hideSlotGuide(); // 拖动飞机后绿框消失
        }
    }

    /**
     * The plus-button guide is scheduled only if fewer than 15 slots are unlocked when this runs.
     * The drag guide is checked once after 0.5 s; the other calls pass null and -1 as extra
     * arguments. Each check needs its stageTimer condition, at least 3 whole seconds since
     * construction, and no open instances on the current actor.
     */
    public void scheduleGuides() {
        int level1 = player.levelData.getParkCount();
        if (level1 < 15) {
            timer.add(1f, () -> {
                if (player.stageTimer.canParkGuide()) {
                    long curTime = (System.currentTimeMillis() - startMillis) / 1000;
                    if (curTime >= 3 && !context.getCurrentActor().hasInstances()) {
                        GeometryUtils.debugLog("触发点击“+”按钮指引");
                        showGuideHand(plusBtn);
                    }
                }
            }, null, -1);
        }

        timer.add(0.5f, () -> checkDragGuide());

        timer.add(2.0f, () -> checkDragGuide(), null, -1);

        timer.add(2.0f, () -> checkPairGuide(), null, -1);

        timer.add(2.0f, () -> checkOneKeyGuide(), null, -1);
    }

    /** The level changed: buttons whose stage is reached now pop in. */
    public void onLevelChanged() {
        showUnlockedFunctions();
    }

    /**
     * checkGuide and checkSpeedGuide both delegate to onPlusButtonTap.
     */
    public void checkGuide() {
        onPlusButtonTap();
    }

    public void checkSpeedGuide() {
        onPlusButtonTap();
    }

    /**
     * Shows the guide hand on the speed button when stageTimer allows the speed guide.
     */
    public void onPlusButtonTap() {
        if (player.stageTimer.canSpeedGuide()) {
            GeometryUtils.debugLog("触发点击 点击加速按钮", (float) ((System.currentTimeMillis() - startMillis) / 1000));
            showPlusGuide();
        }
    }

    /**
     * The hand becomes a child of speedBtn, centred on it, and goes after 9 s, on a speed-button
     * tap or when a drag starts; plusHandShowing prevents a second hand.
     */
    public void showPlusGuide() { // 新手引导，点击加速按钮
        if (plusGuideHand != null) {
            return;
        }

        if (player.stageTimer.plusHandShowing) {
            return;
        }

        player.stageTimer.plusHandShowing = true;
        plusGuideHand = speedBtn.addNamedChild("main/img/新手引导/手指动画-右");
        plusGuideHand.setPosition(speedBtn.getWidth() * 0.5f, speedBtn.getHeight() * 0.5f);
        timer.add(9f, () -> hidePlusGuide());
    }

    public void hidePlusGuide() {
        if (plusGuideHand != null) {
            plusGuideHand.dispose();
            plusGuideHand = null;
            player.stageTimer.plusHandShowing = false;
        }
    }

    /**
     * Uses the same gate as the other guide checks: the merge condition from stageTimer, at least
     * 3 whole seconds since construction, and no open instances.
     */
    public void checkPairGuide() {
        if (player.stageTimer.canMergeGuide()) { // 引导可合成的一对飞机点亮
            long curTime = (System.currentTimeMillis() - startMillis) / 1000;
            if (curTime >= 3 && !context.getCurrentActor().hasInstances()) {
                showPairGuide();
            }
        }
    }

    /**
     * Returns early while the guide shows or pairSlots is non-empty. When findMergeCandidates
     * returns anything other than two slots the method stops, but that list stays in pairSlots and
     * keeps later calls out until hidePairGuide clears it. With exactly two, both planes light up
     * and the arrow is removed after 9 s.
     */
    public void showPairGuide() {
        if (player.stageTimer.mergeGuideShowing) {
            return;
        }

        if (pairSlots.size > 0) {
            return;
        }

        pairSlots = player.levelData.findMergeCandidates();
        if (pairSlots.size != 2) {
            return;
        }

        for (int srcIndex : pairSlots) {
            ParkSlot slot = getSlot(srcIndex);
            slot.plane.showLights();
        }

        player.stageTimer.mergeGuideShowing = true;

        ParkSlot slot1 = getSlot(pairSlots.get(0));
        ParkSlot slot2 = getSlot(pairSlots.get(1));

        Vector2 p1 = slot1.plane.homePosition;
        Vector2 p2 = slot2.plane.homePosition;

        // The arrow starts 20 right of and 50 below the first slot, fades in while moving to 5
        // short of it, waits, moves to the second slot, waits, fades out, jumps back to the start
        // and waits 1 s.
        mergeGuideArrow = createGuideArrow();
        mergeGuideArrow.setPosition(p1.x + 20, p1.y - 50);
        mergeGuideArrow.setAlpha(0);
        mergeGuideArrow.addAction(Actions.sequence(
            Actions.parallel(
                Actions.fadeTo(0.2f, 1f),
                Actions.moveTo(0.4f, p1.x - 5, p1.y - 5)
            ),
            Actions.delay(0.4f),
            Actions.moveTo(0.5f, p2.x, p2.y),
            Actions.delay(0.5f),
            Actions.fadeTo(0.2f, 0f),
            Actions.run(() -> mergeGuideArrow.setPosition(p1.x + 20, p1.y - 50)),
            Actions.delay(1f)
        )).repeat(3);
        timer.add(9f, () -> hidePairGuide());
    }

    /**
     * The arrow and the showing flag are cleared only when an arrow exists, but pairSlots is
     * cleared either way, which lets showPairGuide run again.
     */
    public void hidePairGuide() {
        if (mergeGuideArrow != null) {
            mergeGuideArrow.clearActions();
            mergeGuideArrow.dispose();
            mergeGuideArrow = null;
            player.stageTimer.mergeGuideShowing = false;
        }
        if (pairSlots.size > 0) { // 清空待合成的飞机对
            pairSlots.clear();
        }
    }

    /**
     * Each hide method does nothing when its guide is absent, so this can be called at any time.
     */
    public void clearAllGuides() { // 清除所有指引
        hideGuideHand();
        clearPlaneGuide();
        hidePairGuide();
        hideSlotGuide();
        hideOneKeyGuide();
        hidePlusGuide();
    }

    public void checkDragGuide() {
        if (player.stageTimer.canFightGuide()) { // 拖动引导出现
            long curTime = (System.currentTimeMillis() - startMillis) / 1000;
            if (curTime >= 3 && !context.getCurrentActor().hasInstances()) {
                GeometryUtils.debugLog("拖动去战斗指引");
                showDragGuide();
            }
        }
    }

    /**
     * Picks the slot from findHighestStandSlot, where -1 means none, and runs the same arrow path
     * as the pair guide from that slot's home to (half screen width, 300). The free-limit, public
     * and fighting cooldowns are reset when it shows, and it clears itself after 9 s.
     */
    public void showDragGuide() {
        int index = player.levelData.findHighestStandSlot();
        if (index == -1) {
            return;
        }

        if (player.stageTimer.dragGuideShowing) {
            return;
        }

        if (dragGuideArrow != null) {
            return;
        }

        player.resetFreeLimitCd();
        player.resetPublicCd();
        player.resetFightingCd();
        dragGuideArrow = createGuideArrow();
        guideParkIndex = index;

        player.stageTimer.dragGuideShowing = true;

        ParkSlot fromParkEntry = getSlot(index);

        Vector2 p1 = fromParkEntry.plane.homePosition;
        Vector2 p2 = new Vector2(gameScene.getWidth() * 0.5f, 300);

        dragGuideArrow.setPosition(p1.x + 20, p1.y - 50);
        dragGuideArrow.setAlpha(0);
        dragGuideArrow.addAction(Actions.sequence(
            Actions.parallel(
                Actions.fadeTo(0.2f, 1f),
                Actions.moveTo(0.4f, p1.x - 5, p1.y - 5)
            ),
            Actions.delay(0.4f),
            Actions.moveTo(0.5f, p2.x, p2.y),
            Actions.delay(0.5f),
            Actions.fadeTo(0.2f, 0f),
            Actions.run(() -> dragGuideArrow.setPosition(p1.x + 20, p1.y - 50)),
            Actions.delay(1f)
        )).repeat(3);
        timer.add(9f, () -> clearPlaneGuide());
    }

    /**
     * Also resets guideParkIndex to -1 and the showing flag, so showDragGuide can run again.
     */
    public void clearPlaneGuide() {
        if (dragGuideArrow != null) {
            dragGuideArrow.clearActions();
            dragGuideArrow.dispose();
            dragGuideArrow = null;
            guideParkIndex = -1;
            player.stageTimer.dragGuideShowing = false;
            GeometryUtils.debugLog("移除上阵引导");
        }
    }

    public void checkOneKeyGuide() {
        if (player.stageTimer.canOneKeyBuyGuide()) { // 一键购买引导
            long curTime = (System.currentTimeMillis() - startMillis) / 1000;
            if (curTime >= 3 && !context.getCurrentActor().hasInstances()) {
                GeometryUtils.debugLog("触发点击 一键购买");
                showOneKeyGuide();
            }
        }
    }

    /**
     * Resets the one-key buy cooldown and shows a hand centred on the button for 9 s; a tap on the
     * button or the start of any drag removes it earlier.
     */
    public void showOneKeyGuide() {
        // 避免重复引导
        if (oneKeyGuideHand != null) {
            return;
        }

        // 避免重复引导
        if (player.stageTimer.oneKeyGuideShowing) {
            return;
        }

        player.resetOneKeyBuyCd();
        player.stageTimer.oneKeyGuideShowing = true;
        oneKeyGuideHand = oneKeyBtn.addNamedChild("main/img/新手引导/手指动画-右");
        oneKeyGuideHand.setPosition(oneKeyBtn.getWidth() * 0.5f, oneKeyBtn.getHeight() * 0.5f);
        timer.add(9f, () -> hideOneKeyGuide());
    }

    public void hideOneKeyGuide() {
        if (oneKeyGuideHand != null) {
            oneKeyGuideHand.dispose();
            oneKeyGuideHand = null;
            player.stageTimer.oneKeyGuideShowing = false;
        }
    }

    // 在目标控件上显示引导手指
    public void showGuideHand(UiActor target) {
        // Resets the free-park and public cooldowns and adds a hand centred on the target;
        // guideHandSlot is not set here. The 10 s timeout disposes the hand captured in the local
        // variable, then clears guideHand and the showing flag.
        if (guideLocked) {
            // 已经引导锁住
            return;
        }

        if (player.stageTimer.guideHandShowing) {
            // 已经在引导中
            return;
        }

        player.resetFreeParkCd();
        player.resetPublicCd();

        player.stageTimer.guideHandShowing = true;
        UiActor hand = target.addNamedChild("main/img/新手引导/手指动画-右");
        guideHand = hand;
        hand.setPosition(target.getWidth() * 0.5f, target.getHeight() * 0.5f);
        timer.add(10f, () -> {
            hand.dispose();
            guideHand = null;
            player.stageTimer.guideHandShowing = false;
        });
    }

    /**
     * Also clears guideHandSlot and guideLocked, but only when a hand exists.
     */
    private void hideGuideHand() {
        if (guideHand != null) {
            guideHand.dispose();
            guideHand = null;
            guideHandSlot = -1;
            player.stageTimer.guideHandShowing = false;
            guideLocked = false;
        }
    }

    /**
     * Arrows go on topLayer at half scale; callers position and animate them, and dispose them
     * when the guide ends.
     */
    public SpriteWidget createGuideArrow() {
        SpriteWidget arrow = new SpriteWidget("main/img/手指箭头");
        arrow.setScale(0.5f);
        topLayer.addChild(arrow);
        return arrow;
    }

    // 隐藏停机位绿框引导
    public void hideSlotGuide() {
        // Also resets slotGuideIndex to -1; does nothing when no image is shown.
        if (slotGuideImage != null) {
            slotGuideImage.clearActions();
            slotGuideImage.dispose();
            slotGuideImage = null;
            slotGuideIndex = -1;
        }
    }
}
