package com.st.permissionguide;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * One row of the permission list: number, name, state icon and a button whose clicks are forwarded
 * to the listener.
 */
public class PermissionItemView extends RelativeLayout implements View.OnClickListener {

    private Context context;

    private TextView numberText;     //序列号
    private TextView nameText;       //权限名字
    private ImageView stateImage;    //权限状态
    private Button stateButton;      //点击设置按钮

    private View.OnClickListener listener;

    public PermissionItemView(Context context) {
        super(context);
        init(context);
    }


    /**
     * Inflates into this layout, so the row's views become its direct children; both state views
     * start unselected.
     */
    public void init(Context context) {
        this.context = context;
        LayoutInflater.from(getContext()).inflate(R.layout.view_permission_item, this);
        numberText = (TextView) findViewById(R.id.tv_num);
        nameText = (TextView) findViewById(R.id.tv_permission_name);
        stateImage = (ImageView) findViewById(R.id.img_state);
        stateButton = (Button) findViewById(R.id.btn_state);

        //默认显示 未授权
        stateImage.setSelected(false);
        stateButton.setSelected(false);

        stateButton.setOnClickListener(this);
    }

    public void setListener(OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Only the button is routed here; the button, not the row, is passed on, and a click with
        // no listener set is ignored.
        // R ids are not constants in this build, so an if replaces the switch.
        if (v.getId() == R.id.btn_state) {
                if (listener != null) {
                    listener.onClick(v);
                }
        }
    }

}
