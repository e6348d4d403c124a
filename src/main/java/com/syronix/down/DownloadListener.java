package com.syronix.down;

/** Listener of the download service as a whole: told when it stops and when its queue is done. */
public class DownloadListener {

    /** The service stopped; unfinished tasks stay in its list. */
    public void onStop() {
    }

    /** Every queued task has ended; {@code success} is false when any of them failed. */
    public void onComplete(Boolean success) {
    }
}
