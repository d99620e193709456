/*
 * Shows the boss-defeat reward dialog. The constructor reads the current level's boss gold and
 * diamond amounts from the stage config. initContent fills the labels and listens for a finished
 * reward video, and onShowComplete wires the two buttons. Either close path runs doubleReward once
 * and then hides the dialog; the video path first sets the multiplier to 2. Hiding advances the
 * player a level and drops the event listener.
 */
package unnamed;

import com.ui.AnimatedDialog;
import com.ui.BigInt;
import com.ui.ButtonWidget;
import com.ui.ParticleActor;
import com.ui.UiActor;
import com.ui.WrappedLabel;
import com.snail.merge.space.AdPointHelper;
import com.snail.merge.space.EventName;
import com.snail.merge.space.ViewConfig;
import com.snail.merge.space.JsonMeta;
import com.snail.merge.space.MainGameScene;
import com.snail.merge.space.Player;

public class BossRewardPage extends AnimatedDialog {

    /**
     * Factor applied by doubleReward. It stays 1 for the plain collect button and becomes 2 only
     * when the matching reward video completes.
     */
    private int multiplier = 1;
    private ViewConfig scene;
    private Player player;
    private MainGameScene stageData;
    private UiActor goldNode;
    private UiActor diamondNode;
    private BigInt bossGold;
    private int bossDiamond;

    public BossRewardPage() {
        loadStyle("main/界面/Boss奖励界面");
        scene = (ViewConfig) context;
        player = scene.player;
        stageData = (MainGameScene) context.getCurrentActor();
        goldNode = findActor("m_goldNode");
        diamondNode = findActor("m_diamondNode");
        // Amounts are fixed here from the stage entry indexed by the current level, so they belong
        // to the level before onHideComplete calls levelUp.
        JsonMeta.StageMeta meta = player.configData.stageList.get(player.getCurrentLevel());
        bossGold = meta.bossGold;
        bossDiamond = meta.bossDiamond;
    }

    @Override
    protected void initContent() {
        addParticles();
        WrappedLabel goldText = (WrappedLabel) goldNode.findActor("text");
        goldText.setText(bossGold.toUnit());
        WrappedLabel diamondText = (WrappedLabel) diamondNode.findActor("text");
        diamondText.setText(String.valueOf(bossDiamond));

        // Other video placements also raise VideoReward, so only the one whose ordinal matches
        // BossDoubleReward grants the doubled payout here. The listener is keyed by this dialog
        // and removed in onHideComplete.
        player.eventDispatcher.addListener(EventName.VideoReward, this, args -> {
            if ((int) args[0] == AdPointHelper.VideoPoint.BossDoubleReward.ordinal()) {
                multiplier = 2;
                doubleReward();
                hide();
            }
        });
        // The level passed here is the list index plus one.
        scene.mapView.statsTracker.setBossReward(4, player.getCurrentLevel() + 1);
    }

    private void addParticles() {
        ParticleActor goldParticle = new ParticleActor("res/particles/flash.plist");
        goldParticle.setScale(0.5f);
        UiActor goldParticleNode = this.goldNode.findActor("m_particleNode");
        goldParticleNode.addChild(goldParticle);
        ParticleActor diamondParticle = new ParticleActor("res/particles/flash.plist");
        diamondParticle.setScale(0.5f);
        UiActor diamondParticleNode = this.diamondNode.findActor("m_particleNode");
        diamondParticleNode.addChild(diamondParticle);
    }

    @Override
    protected void onHideComplete() {
        // The level advances only after the hide animation finishes, whichever button closed the
        // dialog.
        player.levelUp();
        player.eventDispatcher.removeListener(this);
    }

    @Override
    protected void onShowComplete() {
        ButtonWidget videoBtn = (ButtonWidget) findActor("m_videoBtn");
        // The video button only starts the ad through the map view; the reward arrives later
        // through the VideoReward listener set in initContent.
        videoBtn.setClickCallback(z -> scene.mapView.onBossDoubleRewardClick());
        ButtonWidget collectBtn = (ButtonWidget) findActor("m_collectBtn");
        collectBtn.setClickCallback(z -> {
            doubleReward();
            hide();
        });
    }

    private void doubleReward() {
        // Multiplies the stored amounts in place. For example, 500 gold and 3 diamonds become 1000
        // and 6 with multiplier 2, and with 1 they are paid unchanged. Each close path calls this
        // once, right before hide.
        bossGold = bossGold.mul(multiplier);
        bossDiamond *= multiplier;
        player.addGoldNotify(bossGold, true);
        player.addDiamond(bossDiamond);
        // Gold is added with a notify flag, while the diamond change is announced here by an
        // explicit event.
        player.eventDispatcher.dispatch(EventName.player_diamond_changed);
    }

}
