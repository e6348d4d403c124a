package com.baidu.homework.common.net.model.v1;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One recorded video of a lesson (a lesson may have one per live room) and its exercises.
 */
public class Videomap implements Serializable {

    public long liveRoomId;
    public T007Msg t007Msg = new T007Msg();
    public List<ExerciseNewListItem> exerciseNewList = new ArrayList<>();

    /** The chat state recorded with the video. */
    public static class T007Msg implements Serializable {
        public int banMsg;
    }

    /** An exercise asked during the video, with when it was asked (seconds into the video). */
    public static class ExerciseNewListItem implements Serializable {
        public long exerciseId;
        public int exerciseType;
        public String exerciseTypeName = "";
        public long startTime;
        public long endTime;
    }
}
