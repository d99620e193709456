/*
 * Takes a BigInt reward in setArguments and shows it, along with the diamond price on the double
 * button. After the show animation, collect adds the reward, while double first charges diamonds.
 */
package unnamed;

import com.snail.merge.space.PlaneActionResult;
import com.snail.merge.space.ViewConfig;
import com.ui.AnimatedDialog;
import com.ui.BigInt;

/** Gold earned while away: m_collectBtn takes it, m_doubleBtn takes twice as much for diamonds. */
public class OfflineRewardDialog extends AnimatedDialog {
    private BigInt reward;

    public OfflineRewardDialog() {
        loadStyle("main/界面/离线奖励界面");
    }

    @Override
    public void setArguments(Object[] arguments) {
        reward = (BigInt) arguments[0];
        Dialogs.text(this, "m_goldText", reward.toUnit());
        Dialogs.text(findActor("m_doubleBtn"), "m_priceText", Dialogs.constants().offline_diamondPrice);
    }

    @Override
    protected void initContent() {
    }

    @Override
    protected void onShowComplete() {
        ViewConfig game = (ViewConfig) context;
        Dialogs.click(this, "m_collectBtn", () -> {
            game.player.addGoldNotify(reward, true);
            hide();
        });
        Dialogs.click(this, "m_doubleBtn", () -> {
            // Gold is added only if costDiamond returns true. Otherwise the dialog stays open and
            // the scene shows the not-enough-diamonds result.
            if (game.player.costDiamond(Dialogs.constants().offline_diamondPrice)) {
                // mul(2) doubles the shown amount; for example, 500 becomes 1000.
                game.player.addGoldNotify(reward.mul(2), true);
                hide();
            } else {
                Dialogs.scene(this).showCallbackDialog(PlaneActionResult.DiamondNotEnough);
            }
        });
    }
}
