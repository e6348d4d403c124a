package com.dradenor.yike.mvp.container.model;

/**
 * Where a container program package of a lesson was unpacked; saved as JSON for the native
 * container.
 */
public class ProgramPathModel {
    public String unZipPath;
    public String md5;
    public int sourceType;
}
