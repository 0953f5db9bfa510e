package com.zenrelin.lebang.utils;

/**
 * What a DownTimer reports: each second left, then the end.
 */
public interface DownTimerListener {

    void onTick(long millisUntilFinished);

    void onFinish();
}
