/*
 * Checked exception that carries the validateTempFile message to onError.
 */
package com.baidu.homework.download.zip.core.transfer.error;

public class DownloadException extends Exception {
    public DownloadException() {
    }

    public DownloadException(String message) {
        super(message);
    }
}
