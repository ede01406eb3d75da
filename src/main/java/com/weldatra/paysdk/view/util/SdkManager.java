/*
 * getInstance keeps one SdkManager per integer key for the life of the process. Each manager owns
 * one CountDownTimer, so screens asking with the same key share one countdown and one listener
 * list. start and stop notify listeners synchronously, and later ticks run through a Handler on
 * the main looper.
 */
package com.weldatra.paysdk.view.util;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.weldatra.paysdk.listener.CountDownListener;

import java.util.ArrayList;
import java.util.List;

/**
 * One email-code countdown per key (0 email verify, 2 bind, 3 unbind): 60 seconds, ticking each
 * second to its listeners with the seconds left and "0" at the end.
 */
public class SdkManager {
    private static final int SECONDS = 60;
    /**
     * Entries are never removed, so a key's manager and its listeners live as long as the class.
     */
    private static final SparseArray<SdkManager> instances = new SparseArray<SdkManager>();

    private final CountDownTimer timer = new CountDownTimer();

    /**
     * synchronized makes two threads asking for the same key get the same manager.
     */
    public static synchronized SdkManager getInstance(int key) {
        SdkManager manager = instances.get(key);
        if (manager == null) {
            manager = new SdkManager();
            instances.put(key, manager);
        }
        return manager;
    }

    public CountDownTimer getCountDownTimer() {
        return timer;
    }

    public void startCountDown() {
        timer.start();
    }

    /**
     * Stops the countdown; its listeners get "0".
     */
    public void refresh() {
        timer.stop();
    }

    public static class CountDownTimer {
        /**
         * Bound to the main looper, so ticks run on the UI thread whichever thread created the
         * timer.
         */
        private final Handler handler = new Handler(Looper.getMainLooper());
        private final List<CountDownListener> listeners = new ArrayList<CountDownListener>();
        private int left;

        /**
         * start sends 60, then each tick subtracts one and notifies: 59, 58 and so on down to 0.
         * At 0 it stops rescheduling, which gives sixty ticks over about sixty seconds.
         */
        private final Runnable tick = new Runnable() {
            @Override
            public void run() {
                left--;
                notifyListeners();
                if (left > 0) {
                    handler.postDelayed(this, 1000);
                }
            }
        };

        public void addListener(CountDownListener listener) {
            // A listener added twice is still notified once per tick.
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }

        public void removeListener(CountDownListener listener) {
            listeners.remove(listener);
        }

        void start() {
            // Removing a pending tick first makes a restart mid-count reset to 60 instead of
            // running two chains that would each decrement left.
            handler.removeCallbacks(tick);
            left = SECONDS;
            notifyListeners();
            handler.postDelayed(tick, 1000);
        }

        void stop() {
            handler.removeCallbacks(tick);
            // Listeners get "0" even when no countdown was running.
            left = 0;
            notifyListeners();
        }

        private void notifyListeners() {
            // Iterating over a copy lets a listener remove itself inside onTick without a
            // ConcurrentModificationException.
            for (CountDownListener listener : new ArrayList<CountDownListener>(listeners)) {
                listener.onTick(String.valueOf(left));
            }
        }
    }
}
