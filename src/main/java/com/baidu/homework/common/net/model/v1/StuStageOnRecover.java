/*
 * Pairs the GET request to /interactproxy/api/recover with the interaction state it answers with:
 * buildInput fills an Input, getParams sends its four values, and the answer's
 * ExtData.isNobodyOnStage scans the participator list to tell whether anyone is still on stage.
 */
package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The stage interaction running in a room, to restore on entry: status 1 running, 2 closed.
 */
public class StuStageOnRecover {
    public long interactId;
    public int interactStatus;
    public ExtData extData = new ExtData();

    public static class ExtData {
        public List<ParticipatorItem> participator = new ArrayList<>();

        /** Whether no participator is on stage. */
        public boolean isNobodyOnStage() {
            // A null list counts as empty, so the method then answers true.
            if (participator != null) {
                for (ParticipatorItem item : participator) {
                    // Null items are skipped and the first item with status 1 ends the scan, so
                    // [status 2, status 1] gives false while [status 2, status 2] gives true.
                    if (item != null && item.participatorStatus == 1) {
                        return false;
                    }
                }
            }
            return true;
        }

        /** A student of the interaction: status 1 on stage. */
        public static class ParticipatorItem {
            public long participatorUid;
            public int participatorStatus;
        }
    }

    public static class Input extends InputBase {
        public long lessonId;
        public long roomId;
        public int roomType;
        public String extra;

        private Input() {
            __aClass = StuStageOnRecover.class;
            __url = "/interactproxy/api/recover";
            __method = METHOD_GET;
        }

        public static Input buildInput(long lessonId, long roomId, int roomType, String extra) {
            Input input = new Input();
            input.lessonId = lessonId;
            input.roomId = roomId;
            input.roomType = roomType;
            input.extra = extra;
            return input;
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("lessonId", lessonId);
            // The field roomId goes out under the key liveRoomId, so renaming either side must
            // keep this mapping.
            params.put("liveRoomId", roomId);
            params.put("roomType", roomType);
            params.put("extra", extra);
            return params;
        }
    }
}
