/*
 * Holds the constants shared by the evaluation engine: enums for the audio source, the audio
 * encoding and text filtering, the operation names, the stat stage names, and the keys of logged
 * values. It also has two helpers that make random ids for an engine instance and for a session.
 */
package com.dradenor.voice.v1.evaluate;

import java.util.UUID;

/**
 * Constants of the voice evaluation engine: audio sources and types, log keys and stat stages.
 */
public final class EvaluateEnums {
    /** Where the audio comes from. */
    public enum SourceType {
        RECORDER, STREAM_DATA, FILE_DATA
    }

    /** Encoding of recorded audio. */
    public enum AudioType {
        PCM, MP3
    }

    /** How the reference text is filtered before evaluation. */
    public enum RefTextFilterType {
        NO_FILTER
    }

    /**
     * Engine types and operation names share the values "recognize" and "evaluate", so a string
     * from one set compares equal to its match in the other.
     */
    public static final String RECOGNIZE_TYPE_ENGINE = "recognize";
    public static final String EVALUATE_TYPE_ENGINE = "evaluate";
    public static final String OPERATION_RECOGNIZE = "recognize";
    public static final String OPERATION_EVALUATE = "evaluate";

    public static final String STAT_START = "start";
    public static final String STAT_CANCEL = "cancel";
    public static final String STAT_SUCCESS = "success";
    public static final String STAT_FAILED = "failed";
    public static final String STAT_DONE = "done";
    public static final String STAT_TIMEOUT = "timeout";
    /** Stat stages whose log also carries the engine status. */
    public static final String STATUS_KEYWORD_1 = STAT_FAILED;
    public static final String STATUS_KEYWORD_2 = STAT_TIMEOUT;

    /**
     * Every log key starts with "asr_gop_"; ERROR_RECORD_READ uses the same prefix but names an
     * error.
     */
    public static final String KEY_ERROR_INFO_MAP = "asr_gop_error_info";
    public static final String KEY_MODULE_FROM = "asr_gop_module_from";
    public static final String KEY_FROM = "asr_gop_from";
    public static final String KEY_REQUEST_INFO = "asr_gop_request_info";
    public static final String KEY_EVENT = "asr_gop_event";
    public static final String KEY_CODE = "asr_gop_code";
    public static final String KEY_DETAIL = "asr_gop_detail";
    public static final String KEY_EXTRA = "asr_gop_extra";
    public static final String KEY_SCORE_TYPE = "asr_gop_score_type";
    public static final String KEY_ENGINE_UUID = "asr_gop_engine_uuid";
    public static final String KEY_SESSION_UUID = "asr_gop_session_uuid";
    public static final String KEY_STAT_KEY = "asr_gop_stat_key";
    public static final String KEY_COUNT = "asr_gop_count";
    public static final String KEY_TYPE = "asr_gop_type";
    public static final String KEY_AUDIO_LENGTH = "asr_gop_audio_length";
    public static final String KEY_EVAL_TIME = "asr_gop_eval_time";
    public static final String KEY_WAIT_TIME = "asr_gop_wait_time";
    public static final String KEY_OPERATION_TYPE = "asr_gop_operation_type";
    public static final String KEY_NETWORK_TYPE = "asr_gop_network_type";
    public static final String KEY_SEND_DATA_SIZE = "asr_gop_send_data_size";
    public static final String ERROR_RECORD_READ = "asr_gop_record_read";

    /**
     * Only static members, so no instances are made.
     */
    private EvaluateEnums() {
    }

    /** Id of one engine instance. */
    public static String generateUuid() {
        // Each call returns a new random (version 4) UUID in its 36-character text form.
        return UUID.randomUUID().toString();
    }

    /** Id of one evaluation session. */
    public static String newSessionUuid() {
        // Works the same way as generateUuid; the two names only tell which id is meant.
        return UUID.randomUUID().toString();
    }
}
