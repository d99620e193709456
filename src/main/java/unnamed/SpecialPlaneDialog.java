/*
 * A dialog that shows one special plane's unlock progress and lets the player earn the plane. The
 * constructor takes the player, scene, config and data manager from the context, and setArguments
 * supplies planeId, which must arrive before initContent reads plane data. At a count of zero the
 * free button shows, and clicking it calls onPlaneUnlocked directly. Otherwise the video button
 * shows, and progress advances only when a VideoReward event for the special-plane point arrives.
 * Listeners are registered in initContent and removed together in onHideComplete.
 */
package unnamed;

import com.ui.GeometryUtils;
import com.badlogic.gdx.math.Vector2;
import com.ui.ButtonWidget;
import com.ui.ContentWidget;
import com.ui.WrappedLabel;
import com.snail.merge.space.JsonMeta;
import com.snail.merge.space.Player;

/**
 * 特殊战机相关的界面
 */
public class SpecialPlaneDialog extends com.ui.AnimatedDialog {

    private ButtonWidget videoButton;
    private WrappedLabel unlockCountLabel;

    private ContentWidget ssrImage;
    //免费
    private ButtonWidget freeVideoButton;
    private ButtonWidget demoButton;
    private com.snail.merge.space.MainGameScene planeController;

    public com.snail.merge.space.Player.SpecialPlaneData specialPlaneData;//特殊战机的数据

    private com.snail.merge.space.JsonMeta planeMeta;

    private com.badlogic.gdx.utils.ObjectMap<String, com.snail.merge.space.Player.SpecialPlaneData> specialDataMap;

    private SpecialPlaneManager planeDataManager;


    private String dialogTag = "SpecialPlaneDialog";
    private int planeId;

    private com.snail.merge.space.ViewConfig gameContext;
    private com.snail.merge.space.Player player;

    public SpecialPlaneDialog() {
        loadStyle("main/界面/特殊战机页面");
        // Both casts assume the dialog is opened inside the main game scene with a ViewConfig
        // context, and a ClassCastException follows otherwise.
        this.gameContext = (com.snail.merge.space.ViewConfig) this.context;
        this.player = gameContext.player;
        this.planeController = (com.snail.merge.space.MainGameScene) this.context.getCurrentActor();
        this.planeMeta = player.configData;
        this.specialDataMap = player.gameData.specialDataMap;
        this.planeDataManager = player.shopData;
    }

    @Override
    public void setArguments(Object[] models){
        super.setArguments(models);

        if (models.length<=0){
            return;
        }
        // models[0] must be a boxed Integer or this cast throws, and with no arguments planeId
        // keeps its current value, 0 on a fresh dialog.
        planeId = (int) models[0];
    }

    @Override
    protected void initContent() {
        gameContext.mapView.statsTracker.reportSpecialPlane(4);

        unlockCountLabel = (WrappedLabel) findActor("m_unlockCount");
        demoButton = (ButtonWidget) findActor("m_demoBtn");
        ssrImage = (ContentWidget) findActor("m_ssr");
        videoButton = (ButtonWidget) findActor("m_videoBtn");

        freeVideoButton = (ButtonWidget) findActor("m_videoBtnFree");

        // The order matters: refreshPlaneState loads specialPlaneData, which trackFreeObtained and
        // the check below then dereference.
        registerListeners();
        refreshPlaneState();
        trackFreeObtained();
        updateSsrImage();

        // For example, progress 2 with 5 required means the plane is still locked, so event 5 is
        // reported.
        if (specialPlaneData.currentCount < planeDataManager.getRequiredCount(planeId)){
            gameContext.mapView.statsTracker.reportSpecialPlane(5);
        }
    }

    private void updateSsrImage() {
        com.snail.merge.space.JsonMeta.PlaneMeta planeMeta1 = planeMeta.planeList.get(planeId);
        ssrImage.onNameChanged("common/ssr/"+planeMeta1.ssr);
    }

    @Override
    protected void onHideComplete() {
        player.eventDispatcher.unregister(this);
    }

    private void registerListeners() {
        // Every progress change re-reads the data, so the buttons and the count label follow the
        // manager.
        player.eventDispatcher.addListener(com.snail.merge.space.EventName.SpeciaPlane_currentCount_changed, this, args -> {
            refreshPlaneState();
        });

        player.eventDispatcher.addListener(com.snail.merge.space.EventName.VideoReward, this,__ ->{
            int rewardID = (int)__[0];
            // Rewards from other video points are ignored here.
            if (rewardID == com.snail.merge.space.AdPointHelper.VideoPoint.SpecialPlane.ordinal()) {
                onPlaneUnlocked();
            }
        });
        player.eventDispatcher.addListener(com.snail.merge.space.EventName.guide_speed_start, this, __->{
            this.hide();
        });
    }


    /**
     * 刷新按钮可见性与解锁进度
     * 在初始化ui和进度改变的时候进行调用
     */
    void refreshPlaneState() {
        specialPlaneData = planeDataManager.getData(planeId);
        // The two blocks split on currentCount, so exactly one button shows: zero shows the free
        // button and anything else shows the video button.
        if (videoButton!=null && specialPlaneData!=null&&specialPlaneData.currentCount!=0){
            freeVideoButton.setVisible(false);
            videoButton.setVisible(true);
        }
        if (freeVideoButton!=null && specialPlaneData!=null&&specialPlaneData.currentCount==0){
            freeVideoButton.setVisible(true);
            videoButton.setVisible(false);
        }
        if (specialPlaneData!=null&&unlockCountLabel!=null){
            // The label shows progress as "current/required", for example "2/5".
            unlockCountLabel.setText(specialPlaneData.currentCount+"/"+planeDataManager.getRequiredCount(planeId));
        }
    }

    /**
     * 次数已达到解锁要求时上报事件
     */
    void trackFreeObtained() {
        if (specialPlaneData.currentCount>=planeDataManager.getRequiredCount(planeId)){
            ((com.snail.merge.space.ViewConfig) context).screenHost.setName("tabFree_obtained");
        }
    }

    /**
     * 特殊飞机的获取回调
     */
    void onPlaneUnlocked() {
        // With 3 required, a count of 3 unlocks the plane for good, while a count of 1 adds one
        // progress step, drops a plane into the fighting layer and opens an image popup. The
        // dialog hides in both cases.
        if (specialPlaneData.currentCount>=planeDataManager.getRequiredCount(planeId)){
            //次数已满，永久解锁
            planeDataManager.markUnlocked(planeId);
            GeometryUtils.debugLog(dialogTag, planeId, "永久获得");
            planeController.showCallbackDialog(com.snail.merge.space.PlaneActionResult.SpecialPlaneUnlocked);
            trackFreeObtained();
        }else {
            //累加进度
            planeDataManager.addProgress(planeId);
            // Both coordinates use the context width, so the plane is placed at (width/2,
            // width/2).
            planeController.fightingLayer.addPlane(planeId,new Vector2(context.getWidth()*0.5F,context.getWidth()*0.5F),60);
            planeController.getOrCreate(ImagePopupDialog.class, new Object[]{"common/specialPlane/10001",""});
            refreshPlaneState();
        }
        hide();
    }

    private void onFreeOrVideoClicked() {
        // The first plane is free: a count of zero skips the video and goes straight to
        // onPlaneUnlocked.
        if (specialPlaneData.currentCount==0){
            onPlaneUnlocked();
            GeometryUtils.debugLog("第一次免费获得飞机");
        }else {
            gameContext.mapView.onSpecialPlaneClick();
        }
    }

    @Override
    protected void onShowComplete() {
        // The click callbacks are attached only once showing completes, and both buttons route
        // through onFreeOrVideoClicked, which decides by the current count.
        videoButton.addClickCallback(button -> {
            onFreeOrVideoClicked();
        });

        freeVideoButton.addClickCallback(button -> {
            onFreeOrVideoClicked();
        });

        ButtonWidget closeBt = (ButtonWidget)findActor("closeBtn");
        closeBt.addClickCallback(button -> {
            this.hide();
        });
    }
}
