/*
 * Carries a reward type and a completion flag that can only move from complete to incomplete.
 */
package unnamed;

/**
 * The reward of a watched video; incomplete when the video was not watched to the end.
 */
public class RewardItem {
    private Object rewardType;
    /**
     * Starts true; markIncomplete is its only writer, and nothing sets it back.
     */
    private boolean complete = true;

    public void setRewardType(Object rewardType) {
        this.rewardType = rewardType;
    }

    public void markIncomplete() {
        complete = false;
    }

    public boolean isComplete() {
        return complete;
    }
}
