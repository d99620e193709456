/*
 * Records one withdrawal as type, amount and timestamp, either created now or restored from JSON.
 * toJson writes the same three keys the JSON constructor reads, so a record round-trips.
 */
package com.st.rewardsdk.data.bean;

import com.st.rewardsdk.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class WithdrawBean {
  int withdrawType;
  long withdrawTime;
  int num;

  public WithdrawBean(int type, int num) {
    withdrawType = type;
    this.num = num;
    withdrawTime = Utils.getNtpCurrentTime();//记录的是服务器时间
  }

  /**
   * Each missing key becomes -1, which isValid treats as absent; a null jsonObject throws
   * NullPointerException.
   */
  public WithdrawBean(JSONObject jsonObject) {
    withdrawType = jsonObject.optInt("withdrawType", -1);
    withdrawTime = jsonObject.optLong("withdrawTime", -1);
    num = jsonObject.optInt("num", -1);
  }

  public int getWithdrawType() {
    return withdrawType;
  }

  public long getWithdrawTime() {
    return withdrawTime;
  }

  public int getNum() {
    return num;
  }

  /**
   * Returns false if any field still holds -1; for example, JSON lacking num gives false even when
   * type and time are present.
   */
  public boolean isValid() {
    return withdrawTime != -1 && withdrawType != -1 && num != -1;
  }

  @Override public String toString() {
    return "WithdrawBean{" +
        "withdrawType=" + withdrawType +
        ", withdrawTime=" + withdrawTime +
        ", num=" + num +
        '}';
  }

  public JSONObject toJson() {
    JSONObject json = new JSONObject();
    try {
      json.put("withdrawType", withdrawType);
      json.put("withdrawTime", withdrawTime);
      json.put("num", num);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return json;
  }
}
