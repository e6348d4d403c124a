/*
 * Builds the POST that submits a class note; the answer is read as NoteSubmitResponse, not as
 * SubmitData. buildInput stores all nine arguments under their own names and getParams hands the
 * network layer a copy.
 */
package com.dradenor.yk.camera.wrapper.model;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.util.HashMap;
import java.util.Map;

/** Submitting the photographed class-note pages of an interaction. */
public class SubmitData {
    public static class SubmitInput extends InputBase {
        private final Map<String, Object> params = new HashMap<>();

        /**
         * Private, so buildInput is the only entry; it sets the answer class, submit path and
         * POST.
         */
        private SubmitInput() {
            __aClass = NoteSubmitResponse.class;
            __url = "/interactme/classnote/submit";
            __method = METHOD_POST;
        }

        /**
         * No argument is checked: strings may be null and are stored as given, and numbers are
         * boxed.
         */
        public static SubmitInput buildInput(long courseId, long lessonId, long liveRoomId, String classCommonData,
                                             String pathInfo, long interactId, int answerType, int source, String answerData) {
            SubmitInput input = new SubmitInput();
            input.params.put("courseId", courseId);
            input.params.put("lessonId", lessonId);
            input.params.put("liveRoomId", liveRoomId);
            input.params.put("classCommonData", classCommonData);
            input.params.put("pathInfo", pathInfo);
            input.params.put("interactId", interactId);
            input.params.put("answerType", answerType);
            input.params.put("source", source);
            input.params.put("answerData", answerData);
            return input;
        }

        @Override
        public Map<String, Object> getParams() {
            // A copy, so later edits by a caller cannot alter the request.
            return new HashMap<>(params);
        }
    }
}
