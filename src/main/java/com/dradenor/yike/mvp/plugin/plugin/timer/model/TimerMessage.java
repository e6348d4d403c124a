package com.dradenor.yike.mvp.plugin.plugin.timer.model;

import com.baidu.homework.common.utils.INoProguard;

/**
 * A teacher timer signal: action {@code a} (Timer_start, Timer_play, Timer_pause, …), its time
 * stamp {@code t} and the parameters {@code p}.
 */
public class TimerMessage implements INoProguard {
    private String a;
    private String t;
    private Param p;

    public String getA() {
        return a;
    }

    public String getT() {
        return t;
    }

    public Param getP() {
        return p;
    }

    /**
     * Timer parameters: position {@code x}/{@code y} on the teacher's canvas, the timer length
     * {@code t} in seconds, the seconds {@code s} already run, and {@code c} = 1 when closed.
     */
    public static class Param implements INoProguard {
        private int x;
        private int y;
        private long t;
        private long s;
        private int c;

        public int getX() {
            return x;
        }

        public int getY() {
            return y;
        }

        public long getT() {
            return t;
        }

        public long getS() {
            return s;
        }

        public int getC() {
            return c;
        }
    }
}
