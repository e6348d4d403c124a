/*
 * Carries everything a result screen needs for one student after an interaction. It is filled
 * field by field through the nested builder and then handed to the result view. The builder fills
 * the single instance it creates, so build returns that same object rather than a copy. Fields
 * never set stay at their defaults: 0 for numbers, false for booleans, null for strings and
 * objects. LabelInfo groups the label progress counts and the side images.
 */
package com.dradenor.yike.mvp.plugin.plugin.answerresult;

/**
 * What a student sees after an interaction: the kind of result (answerType), the answers, the
 * credits and energy won, and the label (title) progress.
 */
public class InteractResultInfo {
    /**
     * Fixed by the builder's constructor; the builder has no setter for it, though the field
     * itself is public.
     */
    public int answerType;
    public long courseId;
    public long lessonId;
    public int liveType;
    public String creditClerk;
    public String energyClerk;
    public String collectSubject;
    public String labelUrl;
    public int labelPosition;
    public int label;
    /**
     * Stored as int although setPid takes a long; see the narrowing there.
     */
    public int pid;
    public long interactId;
    public String rightAnswer;
    public String selfAnswer;
    public String interactUrl;
    public String tipsContent;
    public int showEnergy;
    public int cancelFullScreen;
    public int readBookStyle;
    public boolean isPlayBack;
    public boolean isYaya;
    public int newInteractResult;
    public int newLabelResult;
    public String currentLabelUrl;
    public String nextLabelUrl;
    public int currentLabel;
    public String currentLabelName;
    public int nextLabel;
    public String nextLabelName;
    /**
     * Null unless setLabelInfo is called, and toString does not print it.
     */
    public LabelInfo labelInfo;
    /**
     * Held by reference, so every result built with the same manager shares one key map, and
     * clearing it clears it for all of them.
     */
    public com.dradenor.yike.mvp.plugin.plugin.answerresult.live.MixInteractionLottieKeyManager lottieKeyManager;
    public int multiCorrectNum;

    /** Progress towards the next label. */
    public static class LabelInfo {
        /** 1 when the label changed with this result. */
        public int labelChanged;
        /**
         * These counts are stored as given; nothing here checks that the right counts stay within
         * currentLabelSize.
         */
        public int currentLabelSize;
        public int currentLabelRightNum;
        public int currentLabelPreRightNum;
        /**
         * Left and right image URLs, null when not set.
         */
        public String leftUrl;
        public String rightUrl;
    }

    @Override
    public String toString() {
        // Prints the scalar fields in declaration order, leaving out labelInfo and
        // lottieKeyManager; null strings appear as the text null.
        return "InteractResultInfo{" + "answerType=" + answerType + ", " + "courseId=" + courseId + ", " + "lessonId=" + lessonId + ", " + "liveType=" + liveType + ", " + "creditClerk=" + creditClerk + ", " + "energyClerk=" + energyClerk + ", " + "collectSubject=" + collectSubject + ", " + "labelUrl=" + labelUrl + ", " + "labelPosition=" + labelPosition + ", " + "label=" + label + ", " + "pid=" + pid + ", " + "interactId=" + interactId + ", " + "rightAnswer=" + rightAnswer + ", " + "selfAnswer=" + selfAnswer + ", " + "interactUrl=" + interactUrl + ", " + "tipsContent=" + tipsContent + ", " + "showEnergy=" + showEnergy + ", " + "cancelFullScreen=" + cancelFullScreen + ", " + "readBookStyle=" + readBookStyle + ", " + "isPlayBack=" + isPlayBack + ", " + "isYaya=" + isYaya + ", " + "newInteractResult=" + newInteractResult + ", " + "newLabelResult=" + newLabelResult + ", " + "currentLabelUrl=" + currentLabelUrl + ", " + "nextLabelUrl=" + nextLabelUrl + ", " + "currentLabel=" + currentLabel + ", " + "currentLabelName=" + currentLabelName + ", " + "nextLabel=" + nextLabel + ", " + "nextLabelName=" + nextLabelName + ", " + "multiCorrectNum=" + multiCorrectNum + "}";
    }

    /** Builds a result of one answer type. */
    public static class InteractResultBuilder {
        /**
         * The single instance this builder fills; every setter writes into it and returns the
         * builder for chaining.
         */
        private final InteractResultInfo info = new InteractResultInfo();

        /**
         * answerType is the only value the builder requires up front.
         */
        public InteractResultBuilder(int answerType) {
            info.answerType = answerType;
        }

        public InteractResultBuilder setCourseId(long courseId) {
            info.courseId = courseId;
            return this;
        }

        public InteractResultBuilder setLessonId(long lessonId) {
            info.lessonId = lessonId;
            return this;
        }

        public InteractResultBuilder setLiveType(int liveType) {
            info.liveType = liveType;
            return this;
        }

        public InteractResultBuilder setCreditClerk(String creditClerk) {
            info.creditClerk = creditClerk;
            return this;
        }

        public InteractResultBuilder setEnergyClerk(String energyClerk) {
            info.energyClerk = energyClerk;
            return this;
        }

        public InteractResultBuilder setCollectSubject(String collectSubject) {
            info.collectSubject = collectSubject;
            return this;
        }

        public InteractResultBuilder setLabelUrl(String labelUrl) {
            info.labelUrl = labelUrl;
            return this;
        }

        public InteractResultBuilder setLabelPosition(int labelPosition) {
            info.labelPosition = labelPosition;
            return this;
        }

        public InteractResultBuilder setLabel(int label) {
            info.label = label;
            return this;
        }

        /**
         * The long is narrowed with a plain cast, so values outside the int range keep only their
         * low 32 bits: 4294967301 (2^32 + 5) becomes 5, and 2147483648 becomes -2147483648.
         */
        public InteractResultBuilder setPid(long pid) {
            info.pid = (int) pid;
            return this;
        }

        public InteractResultBuilder setInteractId(long interactId) {
            info.interactId = interactId;
            return this;
        }

        public InteractResultBuilder setRightAnswer(String rightAnswer) {
            info.rightAnswer = rightAnswer;
            return this;
        }

        public InteractResultBuilder setSelfAnswer(String selfAnswer) {
            info.selfAnswer = selfAnswer;
            return this;
        }

        public InteractResultBuilder setInteractUrl(String interactUrl) {
            info.interactUrl = interactUrl;
            return this;
        }

        public InteractResultBuilder setTipsContent(String tipsContent) {
            info.tipsContent = tipsContent;
            return this;
        }

        public InteractResultBuilder setShowEnergy(int showEnergy) {
            info.showEnergy = showEnergy;
            return this;
        }

        public InteractResultBuilder setCancelFullScreen(int cancelFullScreen) {
            info.cancelFullScreen = cancelFullScreen;
            return this;
        }

        public InteractResultBuilder setReadBookStyle(int readBookStyle) {
            info.readBookStyle = readBookStyle;
            return this;
        }

        public InteractResultBuilder setPlayBack(boolean isPlayBack) {
            info.isPlayBack = isPlayBack;
            return this;
        }

        public InteractResultBuilder setIsYaya(boolean isYaya) {
            info.isYaya = isYaya;
            return this;
        }

        public InteractResultBuilder setNewInteractResult(int newInteractResult) {
            info.newInteractResult = newInteractResult;
            return this;
        }

        public InteractResultBuilder setNewLabelResult(int newLabelResult) {
            info.newLabelResult = newLabelResult;
            return this;
        }

        /**
         * The two label URLs are set only through these se-prefixed methods; no set-prefixed
         * versions exist.
         */
        public InteractResultBuilder seCurrentLabelUrl(String currentLabelUrl) {
            info.currentLabelUrl = currentLabelUrl;
            return this;
        }

        public InteractResultBuilder seNextLabelUrl(String nextLabelUrl) {
            info.nextLabelUrl = nextLabelUrl;
            return this;
        }

        public InteractResultBuilder setCurrentLabel(int currentLabel) {
            info.currentLabel = currentLabel;
            return this;
        }

        public InteractResultBuilder setCurrentLabelName(String currentLabelName) {
            info.currentLabelName = currentLabelName;
            return this;
        }

        public InteractResultBuilder setNextLabel(int nextLabel) {
            info.nextLabel = nextLabel;
            return this;
        }

        public InteractResultBuilder setNextLabelName(String nextLabelName) {
            info.nextLabelName = nextLabelName;
            return this;
        }

        public InteractResultBuilder setLabelInfo(LabelInfo labelInfo) {
            info.labelInfo = labelInfo;
            return this;
        }

        public InteractResultBuilder setMultiCorrectNum(int multiCorrectNum) {
            info.multiCorrectNum = multiCorrectNum;
            return this;
        }

        /**
         * Keeps the given manager itself, not a copy, so the result sees later puts and clears
         * made on it.
         */
        public InteractResultBuilder setMixInteractionLottieKeyManager(
                com.dradenor.yike.mvp.plugin.plugin.answerresult.live.MixInteractionLottieKeyManager manager) {
            info.lottieKeyManager = manager;
            return this;
        }

        /**
         * Returns the builder's own instance. Calling build twice yields the same object, and
         * setters called after build still change the result already handed out.
         */
        public InteractResultInfo build() {
            return info;
        }
    }
}
