/*
 * Yes opens the system wireless settings with a fade and refreshes the shelf view if there is one;
 * no does nothing.
 */
package com.bratevel.reader.ui;

import android.content.Intent;

import com.bratevel.reader.view.ConfirmListener;

final class MainWirelessSettingsListener implements ConfirmListener
{
    final MainActivity activity;

    MainWirelessSettingsListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onNo()
    {
    }

    @Override
    public final void onYes()
    {
        this.activity.startActivity(new Intent("android.settings.WIRELESS_SETTINGS"));
        this.activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        // The refresh runs right after launching settings, not when the user comes back.
        if (this.activity.shelfView != null)
            this.activity.shelfView.onRefresh();
    }
}
