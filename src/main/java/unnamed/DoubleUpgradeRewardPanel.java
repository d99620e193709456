/*
 * Reward dialog that shows a gold prize and a diamond prize beside the player's current balances.
 * setArguments must supply the amounts before the dialog hides, because onHideComplete credits
 * them to the player, launches flying icons from each reward node, and resets the stage timer and
 * the max-level reward. While open, it listens for the player's gold and diamond change events to
 * refresh the balance labels, and it drops those listeners when hidden.
 */
package unnamed;

import com.badlogic.gdx.math.Vector2;
import com.ui.ActionQueue;
import com.ui.AnimatedDialog;
import com.ui.BigInt;
import com.ui.ButtonWidget;
import com.ui.ParticleActor;
import com.ui.UiActor;
import com.ui.WrappedLabel;
import com.snail.merge.space.EventName;
import com.snail.merge.space.ViewConfig;
import com.snail.merge.space.MainGameScene;
import com.snail.merge.space.Player;

public class DoubleUpgradeRewardPanel extends AnimatedDialog {
    private ActionQueue tweenManager=new ActionQueue();
    private Player player;
    private ViewConfig gameScene;
    private WrappedLabel goldLabel;
    private WrappedLabel diamondLabel;
    private BigInt goldAmount;
    private int diamondAmount;
    private UiActor goldRewardNode;
    private UiActor diamondRewardNode;
    public DoubleUpgradeRewardPanel(){
        loadStyle("main/\u754c\u9762/\u53cc\u500d\u5347\u7ea7\u5956\u52b1\u754c\u9762");
        // The dialog's context is cast to the ViewConfig scene; that scene's player feeds every
        // label and receives the rewards.
        gameScene= (ViewConfig) this.context;
        player=gameScene.player;
        goldLabel = (WrappedLabel) findActor("m_goldNode").findActor("text");
        diamondLabel = (WrappedLabel) findActor("m_diamondNode").findActor("text");
        goldRewardNode = findActor( "m_goldRewardNode");
        diamondRewardNode = findActor( "m_diamondRewardNode");
        findActor("m_background").setSize(gameScene.getWidth(),gameScene.getHeight());
        initParticles();
        initLightEffects();
        // Labels are filled right after lookup so they show balances at once, before any change
        // event arrives.
        updateGoldLabel();
        updateDiamondLabel();
        markDirty();
    }

    @Override
    public void setArguments(Object[] args){
        // args[0] must be a BigInt and args[1] an Integer.
        goldAmount= (BigInt) args[0];
        diamondAmount= (Integer) args[1];
        // When only one reward is nonzero, its node is centred at half the context width and the
        // other node is hidden; when both or neither are nonzero, the styled layout is kept.
        if (goldAmount.isZero()&&diamondAmount!=0){
            diamondRewardNode.setScale(1f);
            goldRewardNode.setVisible(false);
            diamondRewardNode.setX(context.getWidth()*0.5f);
        }
        if (!goldAmount.isZero()&&diamondAmount==0){
            diamondRewardNode.setVisible(false);
            goldRewardNode.setScale(1f);
            goldRewardNode.setX(context.getWidth()*0.5f);
        }
        if (!goldAmount.isZero()){
        }
        ((WrappedLabel) goldRewardNode.findActor( "text")).setText(goldAmount.toUnit());
        ((WrappedLabel) diamondRewardNode.findActor( "text")).setText(String.valueOf(diamondAmount));
    }

    @Override
    protected void initContent(){
        // The dialog is raised to z-index 101 while open, and onHideComplete sets it back to 0.
        setZIndex(101);
        player.eventDispatcher.register(EventName.player_gold_changed,this,args ->{
            updateGoldLabel();
        });
        player.eventDispatcher.register(EventName.player_diamond_changed,this,args -> {
            updateDiamondLabel();
        });
    }

    @Override
    protected void onHideComplete(){
        this.setZIndex(0);
        // Zero amounts are skipped, so there is no empty grant and no icon flight for them.
        if (!goldAmount.isZero()){
            player.addGold(goldAmount);
            Vector2 startPos=goldRewardNode.getOriginInParent();
            ((MainGameScene)gameScene.getCurrentActor()).spawnFlyingIcons("gold",true,50,startPos,goldAmount.toUnit());
        }
        if (diamondAmount!=0){
            player.addDiamond(diamondAmount);
            Vector2 startPos=diamondRewardNode.getOriginInParent();
            ((MainGameScene)gameScene.getCurrentActor()).spawnFlyingIcons("diamond",true,15,startPos,String.valueOf(diamondAmount));
        }
        player.stageTimer.reset();
        player.resetMaxLevelReward();
        // Removes both change listeners added in initContent.
        player.eventDispatcher.unregister(this);
    }

    @Override
    public void onResize(float deltaTime){
        super.onResize(deltaTime);
        // Advances this panel's own action queue on each tick.
        tweenManager.update(deltaTime);
    }

    private void updateGoldLabel(){
        goldLabel.setText(player.gameData.gold.toUnit());
    }

    private void updateDiamondLabel(){
        diamondLabel.setText(String.valueOf(player.gameData.diamond));
    }

    @Override
    protected void onShowComplete(){
        ((ButtonWidget)findActor("closeBtn")).addCallback(new ButtonWidget.Callback(){
            @Override
            public void onClicked(ButtonWidget button){
                hide();
            }
        });
    }

    private void initParticles(){
        UiActor particleLayer = findActor( "particleLayer");

        ParticleActor particle=new ParticleActor("res/particles/StarrySky.plist");
        particleLayer.addChild(particle);
        particle.setPosition(context.getWidth()*0.5f, context.getHeight()*0.4f);
    }

    private void initLightEffects(){
        // Each reward's light child gets a rotate action with repeat(-1).
        goldRewardNode.findActor("light").addAction(Actions.rotateBy(5f,180f)).repeat(-1);
        diamondRewardNode.findActor("light").addAction(Actions.rotateBy(5f,180f)).repeat(-1);
    }
}
