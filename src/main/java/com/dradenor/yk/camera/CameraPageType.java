/*
 * Lists the kinds of page a camera screen can serve. DeviceMotionDetector stores the value it is
 * given as pageType, and the enum carries no behaviour beyond its constants.
 */
package com.dradenor.yk.camera;

import com.meituan.robust.ChangeQuickRedirect;

public enum CameraPageType {
    ARTICLE,
    REPLY_ARTICLE,
    ASK,
    HEADER,
    REPLY,
    QB1_REPLY,
    PHOTO_SHOW,
    CHAT,
    SUMMER,
    ASKTEACHER,
    COMPOSITION_CONTRIBUTE,
    COMPOSITION_GAME_PUBLISH_BOOK,
    HOMEWORK,
    FORUM_POST,
    FORUM_REPLY,
    SUBMIT_QUESTION,
    SEARCH_RESULT_FEEDBACK,
    SEARCH_BOOK_FEEDBACK,
    WEBVIEW,
    ENGLISH_COMPOSITION_HANDWRITING,
    ONLY_CAMERA,
    ONLY_CAMERA_CONFIRM,
    PAPER_UPLOAD,
    GALLERY;

    public static ChangeQuickRedirect changeQuickRedirect;
}
