/*
 * Backoff delay calculator. The third increase without an intervening decrease or reset, and each
 * one after it, doubles the delay within a 20 s to two hour range. A single decrease clears the
 * hit count and quarters the delay, dropping it to zero once it falls under 20 s.
 */
package unnamed;

import com.snail.statics.SnailStaticsAPI;
import com.snail.utilsdk.LogUtils;

public class EmergencyTimeBoost implements DelayCalculator {
  
  // 下次延迟时间，0表示不需要延迟
  private long currentDuration;
  private int hitCount;
  private long maxDuration = 7200000;//两小时
  private long minDuration = 20000;//20s
  
  public EmergencyTimeBoost(StatisticsConfig config) {
  
  }
  
  @Override
  public void decrease() {
    hitCount = 0;
    notifyChanged();
    if(currentDuration==0){
      return;
    }
    // Worked values: 80000 / 4 = 20000 is kept, while 40000 / 4 = 10000 falls under minDuration
    // and becomes 0.
    currentDuration /= 4;
    if(currentDuration < minDuration){
      currentDuration = 0;
    }
    LogUtils.log(SnailStaticsAPI.sTAG, "[应急:时间减少",currentDuration + "毫秒]");
  }
  
  @Override
  public void increase() {
    hitCount++;
    notifyChanged();
    if (hitCount < 3) {
      return;
    }
    // Starting from zero, doubling still gives 0 and the lower clamp lifts it to 20000 ms; later
    // boosts give 40000, 80000 and so on, up to the 7200000 cap.
    currentDuration = currentDuration * 2;
    currentDuration = Math.min(currentDuration,maxDuration);
    currentDuration = Math.max(currentDuration, minDuration);
    LogUtils.log(SnailStaticsAPI.sTAG, "[应急:时间增加到",currentDuration + "毫秒]");
    onReset();
  }
  
  private void notifyChanged() {
  }
  
  @Override
  public long getDuration() {
    return currentDuration;
  }
  
  @Override
  public void reset() {
    currentDuration = 0;
    hitCount = 0;
  }
  
  private void onReset() {
  
  }
  
}
