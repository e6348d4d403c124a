package com.syronix.arc.strategy.listener;

/** Told by the log strategy when local log files are due to go to the cloud. */
public interface IArcStrategyToCloudListener {
    void localToCloud();

    void localToCloud(String uploadType, String filePath);
}
