/*
 * Withdraw screen built entirely in onCreate. It reads the coin balance once, shows it as coins
 * and as money, adds one button per entry of the cash_out_tiers string array, and wires the
 * contact and back buttons. A statistics event is logged for each display and for each tier tap.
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
import android.widget.Toast;

import com.st.rewardsdk.R;
import com.st.rewardsdk.StaticsHelper;
import com.st.rewardsdk.controller.JiController;
import com.st.rewardsdk.taskmodule.view.dialog.CashOutDialog;

import java.text.DecimalFormat;

/**
 * Withdraw page: shows the balance and the withdraw tiers. No payment service exists here, so
 * every tier is refused: nothing is deducted or recorded. The contact button opens CashOutDialog.
 */
public class CashOutActivity extends Activity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, CashOutActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash_out);
        // The balance is read once, so the labels do not follow later balance changes while the
        // screen is open; the money label is coins divided by 10000 with two decimals, so 12345
        // coins shows 1.23.
        long coin = JiController.getsInstance().getGainCoin();
        ((TextView) findViewById(R.id.tv_cash_coin)).setText(String.valueOf(coin));
        ((TextView) findViewById(R.id.tv_cash_money)).setText(new DecimalFormat("0.00").format(coin / 10000f));
        LinearLayout tiers = findViewById(R.id.layout_tiers);
        String[] names = getResources().getStringArray(R.array.cash_out_tiers);
        for (int i = 0; i < names.length; i++) {
            // A final copy is needed because the anonymous listener captures it; it is the tier's
            // index in the array.
            final int position = i;
            Button tier = new Button(this);
            tier.setText(names[i]);
            tier.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StaticsHelper.GOLD_EXTRACT_CLICK(position);
                    // Every tier ends in the same toast, and the balance is left untouched.
                    Toast.makeText(CashOutActivity.this, R.string.cash_out_unavailable, Toast.LENGTH_SHORT).show();
                }
            });
            tiers.addView(tier);
        }
        findViewById(R.id.btn_contact).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new CashOutDialog(CashOutActivity.this).show();
            }
        });
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        StaticsHelper.GOLD_EXTRACT_SHOW();
    }
}
