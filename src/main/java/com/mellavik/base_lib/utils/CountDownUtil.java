/*
 * Builder-style wrapper around CountDownTimer: setters only store the duration, interval and
 * callbacks, start builds a fresh timer from the values held at that moment, and cancel stops and
 * drops it. A new duration or interval therefore applies only at the next start.
 */
package com.mellavik.base_lib.utils;

import android.os.CountDownTimer;

/**
 * 可链式配置的倒计时，start 时按当前配置新建计时器
 */
public class CountDownUtil {

    public interface TickDelegate {
        void onTick(long millisUntilFinished);
    }

    public interface FinishDelegate {
        void onFinish();
    }

    private long millisInFuture;
    private long countDownInterval = 1000L;
    private TickDelegate tickDelegate;
    private FinishDelegate finishDelegate;
    private CountDownTimer timer;

    public static CountDownUtil getCountDownTimer() {
        // Each call returns a new, independent instance with no shared state.
        return new CountDownUtil();
    }

    public CountDownUtil setMillisInFuture(long millisInFuture) {
        this.millisInFuture = millisInFuture;
        return this;
    }

    public CountDownUtil setCountDownInterval(long countDownInterval) {
        this.countDownInterval = countDownInterval;
        return this;
    }

    public CountDownUtil setTickDelegate(TickDelegate tickDelegate) {
        this.tickDelegate = tickDelegate;
        return this;
    }

    public CountDownUtil setFinishDelegate(FinishDelegate finishDelegate) {
        this.finishDelegate = finishDelegate;
        return this;
    }

    /**
     * 重复 start 会先取消正在进行的倒计时
     */
    public void start() {
        cancel();
        timer = new CountDownTimer(millisInFuture, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The delegate fields are read when each callback fires, not copied at start, so
                // replacing a delegate affects a timer that is already running, and a null
                // delegate is skipped.
                if (tickDelegate != null) {
                    tickDelegate.onTick(millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                if (finishDelegate != null) {
                    finishDelegate.onFinish();
                }
            }
        };
        timer.start();
    }

    public void cancel() {
        if (timer != null) {
            // Cancelling does not call onFinish, and clearing timer makes a second cancel a no-op.
            timer.cancel();
            timer = null;
        }
    }
}
