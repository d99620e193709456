// Stand-in for the maker's keep-alive daemon MainReceiver: a receiver that does nothing.
package com.st.onlyone.daemon;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MainReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {}
}
