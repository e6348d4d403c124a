/*
 * Gives mutual exclusion between processes through an exclusive lock on a process.lock file in a
 * given directory. The constructor creates the file and opens a stream on it. acquireLock() waits
 * for the lock and tryAcquireLock() returns at once; both store the FileLock. releaseLock() frees
 * that lock and closes the stream. Failures are logged and reported as false rather than thrown.
 */
package com.dradenor.update;

import kotlin.jvm.internal.Intrinsics;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.base.AppLog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

/**
 * 基于 process.lock 文件锁的跨进程互斥
 */
public final class ProcessLock {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final File lockFile;
    private FileLock lock;
    private FileOutputStream lockStream;

    /**
     * Errors while creating or opening the file are only logged; lockStream then stays null, so
     * both acquire methods return false.
     */
    public ProcessLock(String processDirPath) {
        Intrinsics.checkParameterIsNotNull(processDirPath, "processDirPath");
        this.lockFile = new File(processDirPath, "process.lock");
        try {
            if (!this.lockFile.exists()) {
                this.lockFile.createNewFile();
            }
            this.lockStream = new FileOutputStream(this.lockFile);
        } catch (Throwable th) {
            AppLog.logException(th);
        }
    }

    public final boolean acquireLock() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32398,
                new Class[0], boolean.class);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        try {
            FileOutputStream fileOutputStream = this.lockStream;
            // FileChannel.lock() blocks until no other process holds the file. If this JVM already
            // holds an overlapping lock it throws OverlappingFileLockException, which is caught
            // below and returned as false.
            this.lock = fileOutputStream != null ? fileOutputStream.getChannel().lock() : null;
            return this.lock != null;
        } catch (Throwable th) {
            AppLog.logException(th);
            return false;
        }
    }

    public final boolean tryAcquireLock() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32399,
                new Class[0], boolean.class);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        try {
            FileOutputStream fileOutputStream = this.lockStream;
            // tryLock() returns null when another process holds the lock, so the result is false
            // without waiting.
            this.lock = fileOutputStream != null ? fileOutputStream.getChannel().tryLock() : null;
            return this.lock != null;
        } catch (Throwable th) {
            AppLog.logException(th);
            return false;
        }
    }

    public final void releaseLock() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32400, new Class[0],
                void.class).isSupported) {
            return;
        }
        try {
            FileLock fileLock = this.lock;
            if (fileLock != null) {
                fileLock.release();
            }
            // Closing the stream also closes its channel, so after release both acquire methods
            // fail and return false; locking again needs a new ProcessLock.
            FileOutputStream fileOutputStream = this.lockStream;
            if (fileOutputStream != null) {
                fileOutputStream.close();
            }
        } catch (Throwable th) {
            AppLog.logException(th);
        }
    }
}
