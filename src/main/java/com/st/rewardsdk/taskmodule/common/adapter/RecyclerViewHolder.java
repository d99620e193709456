/*
 * Row holder that looks up child views only when asked; it caches nothing, so each findViewById
 * searches the row again.
 */
package com.st.rewardsdk.taskmodule.common.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class RecyclerViewHolder extends RecyclerView.ViewHolder {
    public RecyclerViewHolder(View itemView) {
        super(itemView);
    }

    public View findViewById(int id) {
        return itemView.findViewById(id);
    }
}
