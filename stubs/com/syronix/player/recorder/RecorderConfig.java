/* Stand-in for the camera video recorder engine (not rebuilt): what a recording is made with. */
package com.syronix.player.recorder;

public class RecorderConfig {
    public final String outputDir;
    public final int videoWidth;
    public final int videoHeight;
    public final int frameRate;
    public final int audioSampleRate;
    public final int audioChannels;
    public final String userId;
    public final String questionId;

    private RecorderConfig(Builder b) {
        outputDir = b.outputDir;
        videoWidth = b.videoWidth;
        videoHeight = b.videoHeight;
        frameRate = b.frameRate;
        audioSampleRate = b.audioSampleRate;
        audioChannels = b.audioChannels;
        userId = b.userId;
        questionId = b.questionId;
    }

    public static class Builder {
        private String outputDir;
        private int videoWidth;
        private int videoHeight;
        private int frameRate;
        private int audioSampleRate;
        private int audioChannels;
        private String userId;
        private String questionId;

        public Builder setOutputDir(String outputDir) {
            this.outputDir = outputDir;
            return this;
        }

        public Builder setVideoWidth(int videoWidth) {
            this.videoWidth = videoWidth;
            return this;
        }

        public Builder setVideoHeight(int videoHeight) {
            this.videoHeight = videoHeight;
            return this;
        }

        public Builder setFrameRate(int frameRate) {
            this.frameRate = frameRate;
            return this;
        }

        public Builder setAudioSampleRate(int audioSampleRate) {
            this.audioSampleRate = audioSampleRate;
            return this;
        }

        public Builder setAudioChannels(int audioChannels) {
            this.audioChannels = audioChannels;
            return this;
        }

        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder setQuestionId(String questionId) {
            this.questionId = questionId;
            return this;
        }

        public RecorderConfig build() {
            return new RecorderConfig(this);
        }
    }
}
