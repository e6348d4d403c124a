package com.dradenor.yike.mvp.ssr.answerq.model;

/**
 * One stage of an answer session as the answer service hands it on: the answer-queue message of
 * that stage.
 */
public class SsrAnswerInfo extends AnswerMessage {

    /** The stage info of a received message; null stays null. */
    public static SsrAnswerInfo from(AnswerMessage message) {
        if (message == null || message instanceof SsrAnswerInfo) {
            return (SsrAnswerInfo) message;
        }
        SsrAnswerInfo info = new SsrAnswerInfo();
        info.liveRoomId = message.liveRoomId;
        info.lessonId = message.lessonId;
        info.answerUid = message.answerUid;
        info.answerStreamId = message.answerStreamId;
        info.interactId = message.interactId;
        info.laterAnswer = message.laterAnswer;
        info.questionID = message.questionID;
        return info;
    }
}
