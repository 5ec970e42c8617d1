/*
 * Keeps one process-wide receiver for connectivity broadcasts and passes each change to a static
 * list of observers. The register and unregister methods guard the single receiver with the class
 * lock, while adding, removing and notifying observers synchronize on the list itself.
 */
package com.telsarix.enginesdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells the registered observers the connected network type (SDKUtils.getConnectedNetworkType)
 * whenever connectivity changes.
 */
class ConnectivityChangeReceiver extends BroadcastReceiver {
    private static final List<Observer> OBSERVERS = new ArrayList<Observer>();
    private static ConnectivityChangeReceiver RECEIVER = null;

    interface Observer {
        void update(int state);
    }

    static synchronized void registerBroadcastReceiver(Context context) {
        if (null == RECEIVER) {
            RECEIVER = new ConnectivityChangeReceiver();
            // The null check keeps a single registered receiver however often this is called.
            context.registerReceiver(RECEIVER, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    static synchronized void unregisterBroadcastReceiver(Context context) {
        if (null != RECEIVER) {
            context.unregisterReceiver(RECEIVER);
            // Clearing the field lets a later registerBroadcastReceiver create and register a new
            // receiver.
            RECEIVER = null;
        }
    }

    static void register(Observer observer) {
        synchronized (OBSERVERS) {
            OBSERVERS.add(observer);
        }
    }

    static void remove(Observer observer) {
        synchronized (OBSERVERS) {
            OBSERVERS.remove(observer);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final int state = SDKUtils.getConnectedNetworkType(context);
        final List<Observer> observers;

        synchronized (OBSERVERS) {
            // The list is copied under the lock and observers are notified outside it, so an
            // observer may register or remove itself during update without a
            // ConcurrentModificationException.
            observers = new ArrayList<Observer>(OBSERVERS);
        }

        for (Observer observer : observers) {
            observer.update(state);
        }
    }
}
