/*
 * Binds a list of JiTask to item_task rows and sends taps on the row or its button to one
 * OnClickTaskListener. The button text follows the task state. While a task that is not DONE still
 * has time before its next reward, btn_standby replaces the button. notify swaps in a new list and
 * redraws every row, so callers hand over a whole list rather than patching items.
 */
package com.st.rewardsdk.taskmodule.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.st.rewardsdk.R;
import com.st.rewardsdk.data.bean.JiTask;
import com.st.rewardsdk.data.bean.TaskState;
import com.st.rewardsdk.taskmodule.common.adapter.RecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the task page: name, subtitle with progress, reward, a state button and the countdown
 * (btn_standby) until the next reward.
 */
public class TaskAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {
    private final Context mContext;
    private List<JiTask> mList;
    private OnClickTaskListener mListener;

    public TaskAdapter(Context context, List<JiTask> list) {
        mContext = context;
        // A null list becomes empty so getItemCount never sees null; notify has no such check, so
        // it needs a non-null list.
        mList = list == null ? new ArrayList<JiTask>() : list;
    }

    public void setOnClickTaskListener(OnClickTaskListener listener) {
        mListener = listener;
    }

    public void notify(List<JiTask> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_task, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, final int position) {
        // The subtitle shows progress toward the next reward, e.g. 2 of 5 finishes reads "(2/5)".
        final JiTask task = mList.get(position);
        ((TextView) holder.findViewById(R.id.tv_task_name)).setText(task.getTaskName());
        ((TextView) holder.findViewById(R.id.tv_task_sub)).setText(task.getSubTitle()
                + " (" + task.getTimesFinished() + "/" + task.getTimesNeededPerReward() + ")");
        ((TextView) holder.findViewById(R.id.tv_task_reward)).setText("+" + task.getRewardNum());
        Button btnTask = (Button) holder.findViewById(R.id.btn_task);
        // DONE shows the done text, TO_BE_COLLECTED the collect text, and anything else (UNDO) the
        // go text.
        int text = task.getTaskState() == TaskState.DONE ? R.string.task_done
                : task.getTaskState() == TaskState.TO_BE_COLLECTED ? R.string.task_collect : R.string.task_go;
        btnTask.setText(text);
        // A DONE button ignores taps, but the row keeps its listener, so a row tap still reaches
        // the countdown check below.
        btnTask.setEnabled(task.getTaskState() != TaskState.DONE);
        boolean countingDown = task.getTimesUntilNextReward() > 0 && task.getTaskState() != TaskState.DONE;
        holder.findViewById(R.id.btn_standby).setVisibility(countingDown ? View.VISIBLE : View.GONE);
        // INVISIBLE rather than GONE keeps the button's layout space while the standby view shows.
        btnTask.setVisibility(countingDown ? View.INVISIBLE : View.VISIBLE);
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the task waits for its countdown (TaskPageActivity's timer counts it down)
                if (mListener != null && task.getTimesUntilNextReward() <= 0) {
                    mListener.clickTask(position, task);
                }
            }
        };
        btnTask.setOnClickListener(click);
        // The same handler sits on the row and the button, so both give one callback with the
        // bound position.
        holder.itemView.setOnClickListener(click);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public interface OnClickTaskListener {
        void clickTask(int position, JiTask task);
    }
}
