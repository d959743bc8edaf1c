/*
 * Turns the system's close-system-dialogs broadcast into one of two listener calls, chosen by the
 * broadcast's "reason" extra. A caller sets a listener, calls startWatch to register the receiver
 * with the given context, and later calls stopWatch to unregister it. The listener is read at each
 * broadcast, so it may be set or replaced before or after startWatch.
 */
package com.velnelin.photext.textonphoto.text.on.photo.photoeditor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Tells Home from Recents through the system's close-system-dialogs broadcast and its "reason".
 */
public class HomeWatcher {

    private final Context mContext;
    private final IntentFilter mFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    private OnHomePressedListener mListener;
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String reason = intent.getStringExtra("reason");
            // A broadcast with no reason, or one that arrives before any listener is set, is
            // dropped. Reasons other than the two below are ignored as well.
            if (mListener == null || reason == null) {
                return;
            }
            if (reason.equals("homekey")) {
                mListener.onHomePressed();
            } else if (reason.equals("recentapps")) {
                mListener.onRecentAppPressed();
            }
        }
    };

    public HomeWatcher(Context context) {
        mContext = context;
    }

    public void setOnHomePressedListener(OnHomePressedListener listener) {
        mListener = listener;
    }

    public void startWatch() {
        mContext.registerReceiver(mReceiver, mFilter);
    }

    public void stopWatch() {
        // Unregistering a receiver that is not registered throws IllegalArgumentException, so each
        // stopWatch must follow a startWatch.
        mContext.unregisterReceiver(mReceiver);
    }

    public interface OnHomePressedListener {
        void onHomePressed();

        void onRecentAppPressed();
    }
}
