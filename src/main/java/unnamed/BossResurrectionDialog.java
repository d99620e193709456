/*
 * Extends VideoDialog with the resurrection video point and diamond price. playVideo hands over to
 * the map view, grant refills the boss timer and hides, and every way of hiding ends in
 * onHideComplete.
 */
package unnamed;

import com.snail.merge.space.AdPointHelper;

/**
 * Offered once when the boss's time runs out: a video or diamonds restore the boss timer. The
 * countdown closes it; any close resumes the fight, which ends it if the time is still 0.
 */
public class BossResurrectionDialog extends VideoDialog {
    private float countdown;

    public BossResurrectionDialog() {
        super("main/界面/Boss复活界面", AdPointHelper.VideoPoint.BossResurrection, Dialogs.constants().bossResurrection_diamondPrice);
        countdown = game.valueConfig.bossResurrection.getResurrection_countdown();
        // The first label truncates the countdown, while later frames round it up.
        Dialogs.text(this, "m_countText", (int) countdown);
        markDirty();
    }

    @Override
    protected void playVideo() {
        game.mapView.onBossResurrectionClick();
    }

    @Override
    protected void grant(boolean byVideo) {
        BossEnemy boss = Dialogs.scene(this).fightingLayer.boss;
        // With no boss there is nothing to refill, but the dialog still hides.
        if (boss != null) boss.remainingTime = boss.initialTime;
        hide();
    }

    @Override
    public void onResize(float delta) {
        super.onResize(delta);
        if (!showing || countdown <= 0) return;
        countdown -= delta;
        // Rounding up keeps the label from showing 0 early: 4.3 s left shows 5, 0.2 s shows 1, and
        // 0 appears only on the frame that hides.
        Dialogs.text(this, "m_countText", (int) Math.ceil(Math.max(countdown, 0)));
        if (countdown <= 0) hide();
    }

    @Override
    protected void onHideComplete() {
        super.onHideComplete();
        Dialogs.scene(this).fightingLayer.resumeFight();
    }
}
