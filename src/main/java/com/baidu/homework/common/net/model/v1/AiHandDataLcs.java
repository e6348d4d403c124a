package com.baidu.homework.common.net.model.v1;

/**
 * Signal of a hand raise the AI detected.
 */
public class AiHandDataLcs {
    public String interactid;
    public ExtraData extraData;

    /** What the page is sent with the signal: an H5 plugin command. */
    public static class ExtraData {
        public PluginCommand data;
    }

    /** Show (optype 1), hide (optype 5) or feed the plugin page at url. */
    public static class PluginCommand {
        public int optype;
        public int pid;
        public String url;
        public String data;
    }
}
