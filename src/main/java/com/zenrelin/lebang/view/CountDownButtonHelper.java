package com.zenrelin.lebang.view;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Turns a text button into a countdown: while it runs the button is disabled and reads
 * "<text><seconds left>s"; at the end it is enabled again and the finish listener is told
 * (which puts back the button's own label).
 */
public class CountDownButtonHelper {

    private final TextView button;
    private final String text;
    private final CountDownTimer timer;
    private OnFinishListener listener;

    /**
     * @param max      seconds to count down
     * @param interval seconds between updates
     */
    public CountDownButtonHelper(final TextView button, final String text, int max, int interval) {
        this.button = button;
        this.text = text;
        this.timer = new CountDownTimer(max * 1000L, interval * 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                button.setText(text + ((millisUntilFinished + 999) / 1000) + "s");
            }

            @Override
            public void onFinish() {
                button.setEnabled(true);
                if (listener != null) {
                    listener.finish();
                }
            }
        };
    }

    public void setOnFinishListener(OnFinishListener listener) {
        this.listener = listener;
    }

    public void start() {
        button.setEnabled(false);
        timer.start();
    }

    public interface OnFinishListener {
        void finish();
    }
}
