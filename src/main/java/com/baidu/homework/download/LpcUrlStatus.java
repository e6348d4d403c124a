package com.baidu.homework.download;

/**
 * The download queue used while the guard-downloader switch is on: the same engine as
 * {@link AddLpcUrlStatus}, as a separate queue with one worker, so guarded downloads run one at a
 * time and apart from the plain queue.
 */
public class LpcUrlStatus extends AddLpcUrlStatus {
    private static final LpcUrlStatus INSTANCE = new LpcUrlStatus();

    private LpcUrlStatus() {
        super(1);
    }

    public static DownloadManager getInstance() {
        return INSTANCE;
    }
}
