/*
 * Describes one resource set: an md5 string, an untyped file list and a two-int GrayStrategy.
 */
package com.dradenor.voice.v1.evaluate.core.config.resource;

import java.util.List;

public class ResourceManifest {

    public String md5;

    public List<Object> files;

    public GrayStrategy grayStrategy;

    public static class GrayStrategy {
        public int enable;
        public int value;
    }
}
