/*
 * Holds one block of audio bytes with a last-chunk flag and an index; HttpUploader queues one per
 * write and reads only its data.
 */
package com.dradenor.voice.v1.evaluate.upload;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * 上传数据块
 */
public class UploadChunk {

    public static ChangeQuickRedirect changeQuickRedirect;

    private byte[] data;
    private boolean last;
    private int index;

    public void setData(byte[] data) {
        // Stores the caller's array itself, not a copy.
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }

    public boolean isLast() {
        return last;
    }

    public void setLast(boolean last) {
        this.last = last;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
