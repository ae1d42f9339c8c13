/*
 * Answers the exit confirmation: no does nothing, yes finishes the main activity and then ends the
 * whole process with System.exit(0).
 */
package com.bratevel.reader.ui;

import com.bratevel.reader.view.ConfirmListener;

final class MainExitListener implements ConfirmListener
{
    final MainActivity activity;

    MainExitListener(MainActivity activity)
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
        this.activity.finish();
        System.exit(0);
    }
}
