package com.baidu.homework.videoplayer.core.model;

/**
 * A video to play and how: its address and name, the play state and position (seconds) to start
 * from, and (for three-screen recordings) the teacher video's size.
 */
public class VideoInfo {
    public String videoUrl = "";
    public String videoName = "";
    public int playStatus;
    public int currentTime;
    public boolean is3Screen;
    public int avatarWidth;
    public int avatarHeight;
    public String resolutionType = "";
}
