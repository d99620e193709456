/*
 * Screen that lists the streak rewards and the user's achievements as buttons, and rebuilds the
 * whole list after every collection. onCreate inflates the layout and calls refresh. refresh reads
 * the streak count, the waiting streak indexes and the reward tables from AchievementManager and
 * JiController. Each row's click collects through them, logs statistics and calls refresh again,
 * so the enabled states follow the new data.
 */
package com.st.rewardsdk.taskmodule.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.st.rewardsdk.R;
import com.st.rewardsdk.StaticsHelper;
import com.st.rewardsdk.controller.JiController;
import com.st.rewardsdk.data.bean.Achievement;
import com.st.rewardsdk.data.bean.TaskState;
import com.st.rewardsdk.taskmodule.common.controller.AchievementManager;

import java.util.List;

/**
 * Achievement hall: the streak of fully done days with its waiting rewards, and the achievements,
 * each collectable once reached.
 */
public class AchievementActivity extends Activity {
    /**
     * Container for the rows; refresh empties it and fills it again.
     */
    private LinearLayout mList;

    public static void start(Context context) {
        context.startActivity(new Intent(context, AchievementActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_achievement);
        mList = findViewById(R.id.layout_achievement_list);
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        refresh();
    }

    private void refresh() {
        ((TextView) findViewById(R.id.tv_streak)).setText(getString(R.string.achievement_streak,
                AchievementManager.getInstance().getContinuityCount()));
        // Clearing first stops repeated refreshes from stacking duplicate rows.
        mList.removeAllViews();
        List<Integer> rewards = JiController.getsInstance().getInsistRewards();
        for (final Integer index : AchievementManager.getInstance().getRewardList()) {
            // Falls back to 0 coins when the reward table is missing or too short; with rewards
            // [10, 20], index 1 gives 20 and index 2 gives 0.
            final int coin = rewards == null || index >= rewards.size() ? 0 : rewards.get(index);
            // Streak rows are always enabled; the label gets index + 1, so index 0 is shown as 1.
            addRow(getString(R.string.achievement_insist, index + 1, coin), true, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AchievementManager.getInstance().collectReward();
                    StaticsHelper.ACHIEVEMENT_GOLD_REWARD(coin, "insist");
                    refresh();
                }
            });
        }
        List<Achievement> achievements = JiController.getsInstance().getUserAchievement(this);
        // Without achievement data the streak rows stay on screen; only the achievement rows are
        // skipped.
        if (achievements == null) {
            return;
        }
        for (final Achievement a : achievements) {
            final int coin = JiController.getsInstance().getAchievementRewardByType(a.getAchType());
            // Only achievements in the TO_BE_COLLECTED state get an enabled button.
            addRow(a.getName() + " +" + coin, a.getTaskState() == TaskState.TO_BE_COLLECTED, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click event is logged before collecting and the reward event after it,
                    // using the coin amount read when the list was built.
                    StaticsHelper.ACHIEVEMENT_GOLD_CLICK(a.getId());
                    JiController.getsInstance().collectAchievementReward(a.getId());
                    StaticsHelper.ACHIEVEMENT_GOLD_REWARD(coin, a.getId());
                    refresh();
                }
            });
        }
    }

    private void addRow(String text, boolean enabled, View.OnClickListener listener) {
        Button row = new Button(this);
        row.setText(text);
        row.setEnabled(enabled);
        row.setOnClickListener(listener);
        mList.addView(row);
    }
}
