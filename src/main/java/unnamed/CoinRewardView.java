/*
 * Animates gold coins that burst from an enemy's position and fly to the gold counter. The
 * constructor makes the coin sprites. For each one, addCoin wraps it in a scaled holder on the top
 * particle layer, scatters it along two Bezier legs to a spot beside the discount box, and ends
 * with a jump. A run action then calls playCoinFlight, which adds a streak trail, flies the coin
 * to the gold icon, dispatches the gold-changed event and removes the holder. Scene layers and
 * anchor positions are read from the shared context in field initializers, before the constructor
 * body runs.
 */
package unnamed;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.ui.GeometryUtils;
import com.ui.SpriteWidget;
import com.ui.TrailEffect;
import com.ui.UiActor;
import com.snail.merge.space.EventName;
import com.snail.merge.space.ViewConfig;
import com.snail.merge.space.JsonMeta;
import com.snail.merge.space.MainGameScene;
import com.snail.merge.space.Player;

import java.util.Random;

public class CoinRewardView extends UiActor {

    com.badlogic.gdx.utils.Array<SpriteWidget> coins = new com.badlogic.gdx.utils.Array<>();
    private Random random = new Random();

    /**
     * These initializers run before the constructor body. So the current actor must already be a
     * MainGameScene with its park and top layers built, and all positions are captured once here.
     */
    private MainGameScene room = (MainGameScene) context.getCurrentActor();
    private com.badlogic.gdx.utils.Array<CoinMotion> flyers = new com.badlogic.gdx.utils.Array<>();
    private ViewConfig space = (ViewConfig) context;
    private Player player = space.player;
    private JsonMeta meta = (JsonMeta) space.loader;
    private ParkLayer layer = ((MainGameScene) space.getCurrentActor()).parkLayer;
    private ParticleLayer boardInfo = ((MainGameScene) space.getCurrentActor()).topLayer;
    private Vector2 goldPos = layer.goldTextIcon.getOriginInParent();
    private Vector2 startPos = layer.getOriginInParent();

    /**
     * The origins and half widths of the discount box's two parts fix the landing line used in
     * addCoin.
     */
    private UiActor disboxView = layer.discountBox;
    private float halfLeftWidth = disboxView.findActor("m_disboxLeft").getWidth() * 0.5f;
    private float halfRightWidth = disboxView.findActor("m_disboxRight").getWidth() * 0.5f;
    private Vector2 disboxLeftPos = disboxView.findActor("m_disboxLeft").getOriginInParent();
    private Vector2 disboxRightPos = disboxView.findActor("m_disboxRight").getOriginInParent();
    private FightingLayer listener;
    private Vector2 origin;
    private int[] rewardIds;

    public CoinRewardView(FightingLayer fightingLayer, Enemy unit) {
        listener = fightingLayer;
        origin = unit.getOriginInParent();
        // origin has to be set before the loop, because addCoin places each holder and builds each
        // path from it.
        rewardIds = unit.rewardIds;

        // spawn a random number of coins
        for (int i = 1; i <= MathUtils.random(3, 7); i++) {
            // The loop bound is redrawn on every pass, so at least three and at most seven coins
            // are made, and the i-th coin uses image gold_i.
            SpriteWidget csb = new SpriteWidget("main/img/gold");
            csb.setImage("main/img/gold_" + i);
            addCoin(csb);
            coins.add(csb);
        }
        setPadding(0.5f, 0.5f, true);
    }

    /**
     * Builds one coin's holder and starts its whole scatter-and-land action chain, which ends by
     * handing the coin to playCoinFlight.
     */
    void addCoin(SpriteWidget csb) {
        UiActor holder = new UiActor();
        holder.setSize(csb.getWidth(), csb.getHeight());
        holder.setScale(0.4f);
        holder.setPadding(0.5f, 0.5f, true);
        holder.setPosition(origin);
        holder.addChild(csb);
        boardInfo.layer.addChild(holder);
        boardInfo.effects.add(holder);

        // Truncating to int feeds MathUtils.random(int,int), giving a start x within 100 px on
        // either side of the origin.
        int x = (int) origin.x;
        int y = (int) origin.y;
        float mb_y = startPos.y;
        int tx = (int) goldPos.x;
        float ty = goldPos.y;

        int iStartX = MathUtils.random(x - 100, x + 100);
        float duration = MathUtils.random(0.6f, 1.4f);

        // control points of the scatter path, drifting away from the origin on the side of iStartX
        Vector2 p1 = new Vector2(iStartX, MathUtils.random(y * 0.4f, y * 0.8f));
        Vector2 p2 = new Vector2(
                iStartX > x ? iStartX + MathUtils.random(10, 20) : iStartX - MathUtils.random(10, 20),
                MathUtils.random(y * 0.1f, y * 0.3f));
        Vector2 p3 = new Vector2(
                iStartX > x ? iStartX + MathUtils.random(25, 40) : iStartX - MathUtils.random(25, 40),
                MathUtils.random(y * 0.8f, y));
        Vector2 p4 = new Vector2(
                iStartX > x ? iStartX + MathUtils.random(50, 60) : iStartX - MathUtils.random(50, 60),
                MathUtils.random(p3.y + 60, p3.y + 100));
        Vector2 p5 = new Vector2(
                iStartX > x ? iStartX + MathUtils.random(60, 70) : iStartX - MathUtils.random(60, 70),
                MathUtils.random(p3.y + 100, p3.y + 200));
        // tzOffset is always 70, so the landing x sits 70 px past iStartX on the same side. An
        // iStartX equal to x counts as the left side.
        int tzOffset = MathUtils.random(70, 70);
        Vector2 foot = new Vector2(iStartX > x ? iStartX + tzOffset : iStartX - tzOffset, disboxLeftPos.y - 8);
        // Coins that land right of halfLeftWidth rest 30 px above the line at the left part's y
        // minus 8.
        Vector2 target = new Vector2(foot.x, foot.x > halfLeftWidth ? foot.y + 30 : foot.y);
        // delta is the horizontal gap between the landing spot and the counter, as a fraction of
        // the context width. For example, tx 100, target x 460 and width 720 give 0.5.
        // playCoinFlight uses it as the time of the final leg.
        float delta = (tx < target.x) ? ((target.x - tx) / context.getWidth()) : ((tx - target.x) / context.getWidth());

        // A value of 1 makes the final leg bend below the landing spot and 2 makes it bend above.
        // delta2 and delta3 are the y offsets of its two control points.
        int delta1 = MathUtils.random(1, 2);

        int delta2 = MathUtils.random(40, 100);
        int delta3 = MathUtils.random(20, 60);
        // The motion is recorded with side 1, but the flight started below passes side -1. So the
        // coin gets no extra wait, and its last leg lasts delta plus 0.1 s.
        final CoinMotion motion = new CoinMotion(1, holder, duration, delta, tx, target, delta1, delta2, delta3);

        flyers.add(motion);
        // With duration 1.0, the spin takes 0.6 s, each Bezier leg 0.3 s and the jump 0.6 s, so
        // the coin lands after 1.2 s.
        float fast = duration * 0.6f;
        float slow = duration * 0.3f;

        Action sread = Actions.rotateBy(fast, MathUtils.random(0, 360));
        holder.addAction(sread);

        holder.addAction(Actions.sequence(
                Actions.bezierTo(slow, p1, p2, p3),
                Actions.bezierTo(slow, p4, p5, target),
                Actions.jumpTo(fast, target.x, target.y, -30.0f, 1, Easing.BackOut),

                Actions.run(() ->
                        playCoinFlight(-1, holder, duration, delta, tx, target, delta1, delta2, delta3))
        ));
        // This is checked once per coin, so a single reward can dispatch the guide event several
        // times.
        if (!player.stageTimer.isFinished(3)
                && !room.parkLayer.oneKeyBtn.isVisible()) {
            player.eventDispatcher.dispatch(EventName.guide_oneKeyBtn_changed);
        }
    }


    /**
     * Holds one coin's flight parameters. Arguments are stored in order, so addCoin's width
     * fraction lands in delay and its delta1 to delta3 land in delta to delta2.
     */
    public class CoinMotion {
        int side;
        UiActor target;
        float duration;
        float delay;
        int tx;
        Vector2 anchorPoint;
        int delta;
        int delta1;
        int delta2;

        public CoinMotion(int side, UiActor target, float duration, float delay, int tx, Vector2 anchorPoint, int delta, int delta1, int delta2) {
            this.side = side;
            this.target = target;
            this.duration = duration;
            this.delay = delay;
            this.tx = tx;
            this.anchorPoint = anchorPoint;
            this.delta = delta;
            this.delta1 = delta1;
            this.delta2 = delta2;
        }
    }

    /**
     * Sends one landed coin to the gold counter; a null holder is only logged. With side 1 the
     * move first waits duration and the last leg takes 0.3 s. Otherwise it waits only the fixed
     * 0.3 s and the leg takes delay plus 0.1 s.
     */
    void playCoinFlight(final int side, final UiActor target, final float duration, final float delay, final int tx, final Vector2 anchorPoint, int delta, int delta1, final int delta2) {
        if (target == null) {
            GeometryUtils.debugLog("\u91d1\u5e01\u56de\u6536\uff0c\u91d1\u5e01\u5df2\u4e22\u5931\u4e86");
            return;
        }
        // The trail is centered on the coin, turned 180 degrees and drawn behind it.
        TrailEffect ps = new TrailEffect("main/img/BulletStreak", 0.35f, 5.0f, 30.0f);
        ps.setPadding(0.5f, 0.5f, true);
        ps.setPosition(target.getWidth() * 0.5f, target.getHeight() * 0.5f);
        ps.setRotation(180);
        target.addChild(ps);
        ps.setZIndex(-1);
        ps.validateParents();
        // fly from the anchor point to the gold counter, then notify and remove
        target.addAction(Actions.sequence(
                Actions.delay(side == 1 ? duration * 1.0f : 0.0f),
                Actions.delay(0.3f),
                Actions.bezierTo((side == 1 ? 0.3f : delay * 1.0f + 0.1f),
                        new Vector2(tx < anchorPoint.x ? (tx + ((anchorPoint.x - tx) * 0.7f)) : tx,
                                delta == 1 ? anchorPoint.y - delta1 : anchorPoint.y + delta1),
                        new Vector2(tx < anchorPoint.x ? (tx + ((anchorPoint.x - tx) * 0.2f)) : tx,
                                delta == 1 ? anchorPoint.y - delta2 : anchorPoint.y + delta2),
                        goldPos),
                Actions.callback(action ->
                        player.eventDispatcher.dispatch(EventName.player_gold_changed)),
                Actions.removeActor()
        ));
    }

    @Override
    protected void onDisposed() {
        // Removes this view's registrations from the player's dispatcher.
        player.eventDispatcher.unregister(this);
    }
}
