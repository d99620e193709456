/*
 * A libGDX dialog that sells planes. On show it builds one list row per plane that has a gold
 * price, wires each row's gold and diamond buttons to the level data's deploy calls, and keeps the
 * gold labels current through refreshPrices. setArguments switches between the gem node and the
 * plane list. A VideoReward listener added in initContent turns a finished free-plane video into a
 * VideoReward_Plane event and closes the dialog; onHideComplete removes it. Every purchase result
 * goes through showResult, which refreshes prices on success or routes a refusal to an offer
 * dialog or a message.
 */
package unnamed;

import com.badlogic.gdx.utils.IntMap;
import com.snail.merge.space.AdPointHelper;
import com.snail.merge.space.EventName;
import com.snail.merge.space.JsonMeta;
import com.snail.merge.space.MainGameScene;
import com.snail.merge.space.PlaneActionResult;
import com.snail.merge.space.Player;
import com.snail.merge.space.ViewConfig;
import com.snail.merge.space.data.ParkManager;
import com.ui.AnimatedDialog;
import com.ui.ScrollLayoutGroup;
import com.ui.UiActor;

/**
 * The plane shop: m_goldBtn buys the best affordable plane (as the one-key button does),
 * m_videoBtn plays the free-plane video, after which VideoReward_Plane hands that plane to
 * ParkLayer, and m_planeList holds a row per priced plane of PlaneListMeta, bought with gold or
 * diamonds. The "gem" tab (m_gemNode) is the diamond-pack store, which is billing: it sells
 * nothing here.
 */
public class ShopDialog extends AnimatedDialog {
    /**
     * Field initializers run after the AnimatedDialog constructor, so context is already set here.
     * It must be a ViewConfig, or construction fails on the cast.
     */
    protected final ViewConfig game = (ViewConfig) context;
    protected final Player player = game.player;
    /**
     * Maps plane id to its row actor; refreshPrices walks this map to rewrite each row's gold
     * title.
     */
    final IntMap<UiActor> rows = new IntMap<>();

    public ShopDialog() {
        loadStyle("main/界面/商店界面");
    }

    @Override
    public void setArguments(Object[] arguments) {
        // A first argument other than "gem", or no argument, shows the plane list. Before
        // onShowComplete has built rows, refreshPrices can update only the top price.
        boolean gem = arguments.length > 0 && "gem".equals(arguments[0]);
        findActor("m_gemNode").setVisible(gem);
        findActor("m_planeList").setVisible(!gem);
        refreshPrices();
    }

    @Override
    protected void initContent() {
        player.eventDispatcher.addListener(EventName.VideoReward, this, args -> {
            // Only the free-plane video point counts here; rewards from other video points are
            // left to other listeners.
            if ((int) args[0] == AdPointHelper.VideoPoint.FreePlaneVideo.ordinal()) {
                player.eventDispatcher.dispatch(EventName.VideoReward_Plane, player.progressData.findBestPlaneId());
                hide();
            }
        });
    }

    @Override
    protected void onShowComplete() {
        Dialogs.click(this, "m_goldBtn", () -> Dialogs.scene(this).parkLayer.onOneKeyBuy());
        Dialogs.click(this, "m_videoBtn", () -> game.mapView.onFreePlaneClick());
        Dialogs.click(this, "closeBtn", this::hide);
        ScrollLayoutGroup list = (ScrollLayoutGroup) findActor("m_planeList");
        // Rows follow the id order listed for PlaneListMeta, and each click lambda captures its
        // own id.
        for (int id : ((JsonMeta) game.loader).idsByFile.get("PlaneListMeta")) {
            JsonMeta.PlaneMeta meta = player.configData.planeList.get(id);
            if (meta.goldPrice == null) continue; // the special planes are not sold
            UiActor row = list.addItem(context.resources.createObject("main/界面/商店飞机条"));
            row.findActor("m_icon").onNameChanged("common/plane/" + meta.stopImg);
            Dialogs.text(row, "m_name", meta.nameKey);
            // The diamond title is written only here; refreshPrices touches gold titles alone.
            Dialogs.text(row.findActor("m_diamondBtn"), "title", meta.diamondPrice);
            Dialogs.click(row, "m_goldBtn", () -> showResult(player.levelData.deployStoredPlane(id)));
            Dialogs.click(row, "m_diamondBtn", () -> showResult(player.levelData.deployPaidPlane(id)));
            rows.put(id, row);
        }
        refreshPrices();
    }

    /** Gold prices rise with each purchase of a plane. */
    private void refreshPrices() {
        Dialogs.text(this, "m_priceText", player.progressData.getGoldPrice(player.progressData.findBestPlaneId()).toUnit());
        for (IntMap.Entry<UiActor> row : rows) {
            Dialogs.text(row.value.findActor("m_goldBtn"), "title", player.progressData.getGoldPrice(row.key).toUnit());
        }
    }

    /** The bought plane lands through parkLayer_addPlaneToPark; a refusal is offered or told as the one-key buy does. */
    private void showResult(ParkManager.BuyResult result) {
        MainGameScene scene = Dialogs.scene(this);
        // Prices are refreshed before the success message so the raised gold prices are already on
        // screen.
        if (result.status.isOk()) {
            refreshPrices();
            scene.showCallbackDialog(PlaneActionResult.BuyPlaneOk);
        } else if (result.status == PlaneActionResult.LackEmptyPark && player.adManager.allowShowFreeParkAd()) {
            scene.getOrCreate(FreeParkDialog.class, 2);
        } else if (result.status == PlaneActionResult.GoldNotEnough && player.adManager.allowShowFreeGoldAd()) {
            scene.getOrCreate(FreeGoldDialog.class);
        } else {
            scene.showCallbackDialog(result.status);
        }
    }

    @Override
    protected void onHideComplete() {
        player.eventDispatcher.removeListener(this);
    }
}
