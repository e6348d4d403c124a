/*
 * Signals that the server's Content-Range did not match the partial temp file.
 */
package com.baidu.homework.download.zip.core.transfer.error;

/**
 * 临时(temp)文件出错
 */
public class TempFileException extends Exception {

    public TempFileException() {
    }

    public TempFileException(String message) {
        super(message);
    }
}
