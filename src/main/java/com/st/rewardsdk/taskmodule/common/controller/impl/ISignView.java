/*
 * View contract for the sign-in list: bind the day data, attach the SignView listener, then update
 * with new data and a state.
 */
package com.st.rewardsdk.taskmodule.common.controller.impl;

import com.st.rewardsdk.taskmodule.bean.SignBean;
import com.st.rewardsdk.taskmodule.view.widget.SignView;

import java.util.List;

public interface ISignView {
    void bindData(List<SignBean> datas);

    void bindOpSignViewListener(SignView.OpSignViewListener listener);

    void update(List<SignBean> datas, int state);
}
