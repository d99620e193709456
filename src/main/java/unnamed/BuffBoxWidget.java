/*
 * Countdown badge for one buff: an icon plus a minutes and seconds timer, read from the player's
 * buffBoxDataMap under the given key. The constructor loads the style, scales the widget and picks
 * the icon image once from the key and the buff's multiple. The numbers are written when the
 * widget is added, and again on each refresh call. onResize only advances the action queue, so the
 * labels change only through onAdded and refresh.
 */
package unnamed;

import com.ui.ActionQueue;
import com.ui.UiActor;
import com.ui.WrappedLabel;
import com.snail.merge.space.ViewConfig;
import com.snail.merge.space.Player;

public class BuffBoxWidget extends UiActor {

    private Player player;
    ActionQueue progressBar = new ActionQueue();
    private String buffKey;
    private WrappedLabel secondsLabel;
    private WrappedLabel minutesLabel;

    public BuffBoxWidget(String key) {
        loadStyle("main/img/盒子系统/BUFF倒计时图标");
        // Casts the inherited context to ViewConfig and keeps its player for the later countdown
        // reads.
        player = ((ViewConfig) context).player;
        buffKey = key;
        setPadding(0.5F, 0.5F, true);
        setScale(0.38F);
        secondsLabel = (WrappedLabel) findActor(new String[]{"m_runtimeNode"}).findActor(new String[]{"m_countdownRight"});
        minutesLabel = (WrappedLabel) findActor(new String[]{"m_runtimeNode"}).findActor(new String[]{"m_countdownLeft"});

        // 初始化BuffIcon状态，数值状态在onAdded中设置
        Player.BuffBoxData buffBoxData = player.gameData.buffBoxDataMap.get(key);
        // Defaults to 2 when the key has no buff data yet, so the image name then ends in X2.
        int multiple = 2;
        if (buffBoxData != null) {
            multiple = buffBoxData.multiple;
        }
        // Any key other than these three leaves the icon from the loaded style.
        switch (key) {
            case "SuperArmor":
                findActor(new String[]{"icon"}).onNameChanged("main/img/盒子系统/超级武装");
                break;
            case "DoubleRevenue":
                findActor(new String[]{"icon"}).onNameChanged("main/img/盒子系统/收益翻倍X" + multiple);
                break;
            case "PowerUp":
                findActor(new String[]{"icon"}).onNameChanged("main/img/盒子系统/火力翻倍X" + multiple);
                break;
            default:
                break;
        }
        markDirty();
    }

    @Override
    protected void onAdded() {
        updateCountdown();
    }

    /**
     * 刷新倒计时
     */
    public void refresh() {
        updateCountdown();
    }

    private void updateCountdown() {
        // 刷新倒计时数据
        if (player.gameData.buffBoxDataMap.get(buffKey) != null) {
            int countdown = player.gameData.buffBoxDataMap.get(buffKey).duration;
            // A zero or negative duration leaves the labels showing their previous text.
            if (countdown <= 0)
                return;
            // Both parts are padded to two digits, so 125 seconds shows as 02 and 05. Minutes are
            // not capped, so 6000 seconds shows 100 minutes.
            minutesLabel.setText(countdown / 60 <= 9 ? "0" + countdown / 60 : String.valueOf(countdown / 60));
            secondsLabel.setText(countdown % 60 <= 9 ? "0" + countdown % 60 : String.valueOf(countdown % 60));
        }
    }

    @Override
    public void onResize(float tpf) {
        // Feeds the frame time to the queued actions; the countdown text is not touched here.
        this.progressBar.update(tpf);
    }

}
