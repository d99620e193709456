/*
 * Drives a boss enemy. It slides to its target over two seconds, counts down the stage time limit
 * each frame, and reports to the fighting layer when it is killed or when time runs out. The
 * entering and retreating flags stop the boss from being killed while it moves in or out. Damage
 * in those phases still lowers hp and refreshes the bars.
 */
package unnamed;

import com.badlogic.gdx.math.Vector2;
import com.ui.BigInt;
import com.snail.merge.space.JsonMeta;
import com.snail.merge.space.MainGameScene;

public class BossEnemy extends Enemy {
    private int bossId;
    public float remainingTime;
    public float initialTime;

    public BossEnemy(FightingLayer layer, String name, JsonMeta.StageMeta stage, Vector2 position, Vector2 target) {
        super(layer, stage.bossId, name, position, target);
        this.bossId = stage.bossId;
        // Boss hp is the monster's initial hp scaled by the stage's boss coefficient, and the bar
        // starts full.
        this.maxHp = meta.monsterList.get(this.bossId).initHp.mul(stage.bossHpCoef);
    this.currentHp = this.maxHp;
        // The time limit comes from the stage for the player's current level, not from the stage
        // passed in.
        this.remainingTime = meta.stageList.get(player.getCurrentLevel()).limitTime;
        this.initialTime = this.remainingTime;
        this.healthBar.setScale(0.4f);
        this.hpBarOffsetY = 100;
        this.initStats();
        this.updateHpBar();
        this.entering = true;
        playEntrance();
    }

    private void playEntrance() {
        float duration = 2.0f;
        this.runAction(Actions.parallel(new Action[]{
            Actions.moveTo(duration, target.x, target.y, Easing.SineOut),
            Actions.run(() -> {
                this.onIntroDone();
                this.active = true;
                this.entering = false;
            })
        }));
    }

    public void retreat(Runnable onComplete) {
        this.retreating = true;
        this.entering = true;
        this.active = false;
            this.runAction(Actions.parallel(new Action[]{
                Actions.moveTo(2f, this.getX(), -200f, Easing.SineOut),
                Actions.run(() -> onComplete.run())
            }));

    }

    @Override
    public void onResize(float delta) {
        // Paused play and boss transitions freeze the countdown and also skip the superclass
        // update.
        if (player.paused) return;
        if (this.layer.bossTransitioning) return;
        if (this.remainingTime > 0) {
            this.remainingTime -= delta;
            // Only the step that takes the time from positive to zero or below calls the death
            // handler. After that the time stays non-positive, so the block is skipped.
            if (this.remainingTime <= 0) {
                this.layer.handleBossDeath();
            }
        }
        super.onResize(delta);
    }

    @Override
    protected void onDamage(BigInt dmg) {
        this.currentHp = this.currentHp.sub(dmg);
        // Exactly zero hp does not count as a kill, because lessThan(0) is strict. During entry or
        // retreat hp may go negative without a kill, and hp is clamped to zero only when a kill is
        // reported.
        if (!this.retreating && !this.entering && this.currentHp.lessThan(0)) {
            this.currentHp = new BigInt(0);
            this.layer.onBossKilled();
        } else if (this.context != null && this.context.getCurrentActor() instanceof MainGameScene) {
            ((MainGameScene) this.context.getCurrentActor()).updateBossBar();
        }
        updateHpBar();
    }

    @Override
    public void updateHpBar() {
        if (this.healthBar != null && this.currentHp != null) {
            this.healthBar.setProgress(this.maxHp.percent(this.currentHp));
        }
    }
}
