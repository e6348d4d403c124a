package com.dradenor.yike.mvp.plugin.bar;

/**
 * The part of the control bar that keeps time (countdown to class, time in class). It follows the
 * bar's lifecycle: start and stop ticking, pause and resume with the page, destroy with the bar.
 */
public abstract class BarBottomHelper {
    /** Starts ticking. */
    public void start() {
    }

    /** Stops ticking. */
    public void stop() {
    }

    /** Shows the current time. */
    public void updateTime() {
    }

    /** The page went to the background: ticking stops. */
    public void pause() {
        onPause();
        stop();
    }

    /** The page is back: ticking goes on. */
    public void resume() {
        onResume();
        start();
    }

    /** The bar goes away. */
    public void destroy() {
        stop();
        onDestroy();
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }
}
