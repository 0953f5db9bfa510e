package com.zenrelin.lebang.utils;

import android.os.CountDownTimer;

/**
 * A countdown that reports to its listener once a second and at the end. Started and stopped on
 * the main thread.
 */
public class DownTimer {

    private CountDownTimer timer;
    private DownTimerListener listener;

    /**
     * Starts counting down the given milliseconds; a countdown still running is stopped first.
     */
    public void startDown(long time) {
        stopDown();
        timer = new CountDownTimer(time, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (listener != null) {
                    listener.onTick(millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                if (listener != null) {
                    listener.onFinish();
                }
            }
        };
        timer.start();
    }

    public void stopDown() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public void setListener(DownTimerListener listener) {
        this.listener = listener;
    }
}
