/*
 * Holds A/B experiment switches parsed from a server JSON object: parseJSON copies each integer
 * flag into a field, with a default for any missing key, and each is...Open method reports its
 * switch as on only when the value equals 1. The raw object is kept so toJSON can return it
 * unchanged. getData hands out a fresh, unparsed instance for the caller to fill.
 */
package com.st.rewardsdk.data.ab;

import com.st.basesdk.data.DataLoadProvider;
import com.st.basesdk.data.JsonModel;

import org.json.JSONObject;

public class JiAB implements DataLoadProvider {

  private int jiSwitch;
  private String qq;
  private int goldValueType;//金币价值分层实验
  private int serverTimeCheckSwitch;

  public boolean isLuckGoldVideoOpen() {
    return luckGoldVideoSwitch==1;
  }


  private int  luckGoldVideoSwitch;//幸运金币激励视频开关

  private int rewardVideoClickGuideSwitch;

  public boolean isRewardVideoClickGuideOpen(){
    return rewardVideoClickGuideSwitch == 1;
  }

  JSONObject mJSONObject;

  @Override
  public void parseJSON(JSONObject jsonObject) {
    mJSONObject = jsonObject;
    if (jsonObject != null) {
      jiSwitch = jsonObject.optInt("lucky_gold_switch", 1);
      qq = jsonObject.optString("qq", "");
      luckGoldVideoSwitch = jsonObject.optInt("luck_g_vedio_switch", 2);
      goldValueType = jsonObject.optInt("gold_value_switch", 1);
      serverTimeCheckSwitch = jsonObject.optInt("time_confirm", 1);
      rewardVideoClickGuideSwitch = jsonObject.optInt("ab_click_g_switch", 2);
    }
  }

  public boolean isJiOpen() {
    return jiSwitch == 1;
  }

  public String getQQ() {
    return qq;
  }

  public int getGoldValueType() {
    return goldValueType;
  }

  public boolean isServerTimeCheckOpen(){
    return serverTimeCheckSwitch==1;
  }

  @Override
  public JSONObject toJSON() {
    return mJSONObject;
  }

  @Override
  public JsonModel getData() {
    return new JiAB();
  }

  @Override public String toString() {
    return "JiAB{" +
        "jiSwitch=" + jiSwitch +
        ", qq='" + qq + '\'' +
        ", goldValueType=" + goldValueType +
        ", serverTimeCheckSwitch=" + serverTimeCheckSwitch +
        ", luckGoldVideoSwitch=" + luckGoldVideoSwitch +
        ", rewardVideoClickGuideSwitch="+rewardVideoClickGuideSwitch+
        ", mJSONObject=" + mJSONObject +
        '}';
  }
}
