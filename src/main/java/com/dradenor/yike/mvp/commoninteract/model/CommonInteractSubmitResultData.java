/*
 * Carries the outcome of submitting a common interaction: the user's answer and the right answer,
 * label progress, energy and credit text, display switches and nested extension data. Every
 * instance field is private. The outer class and LabelInfo give each field a getter and setter
 * pair, while BizExtData and ExtSet expose only getters and the TextExt, NumExt and StyleExt
 * classes only setters. A few fields start at non-zero defaults (labelPosition 1, isInvolved true,
 * several strings empty) and the rest at 0, 0L or null, so a field never set reads as its default.
 * Several String setters first ask the Robust PatchProxy whether a patch takes over the call.
 */
package com.dradenor.yike.mvp.commoninteract.model;

import com.baidu.homework.common.utils.INoProguard;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Flag-like fields such as showEnergy, cancelFullScreen and notShowAnswerResult are ints, so they
 * can hold values other than 0 and 1; isInvolved is the only boolean field.
 */
public final class CommonInteractSubmitResultData implements INoProguard {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int bigReadBookStyle;
    private BizExtData bizExtData;
    private int cancelFullScreen;
    private String collectSubject;
    private String creditClerk;
    private int currentLabel;
    private String energyClerk;
    /**
     * Held as long, while WebBudelData keeps its interactid as int, so copying this id there needs
     * a cast that drops bits beyond int range.
     */
    private long interactId;
    private String interactUrl;
    private int label;
    private LabelInfo labelInfo;
    private String labelUrl;
    private int nextLabel;
    private int notShowAnswerResult;
    private long packId;
    private int pid;
    private String selfAnswer;
    private int showEnergy;
    private String tipsContent;
    private int type;
    private String userName;
    /**
     * Starts at 1 rather than 0, so an object whose position is never set reports 1.
     */
    private int labelPosition = 1;
    /**
     * These five strings start empty, so their getters return "" rather than null unless a setter
     * is called with null; selfAnswer, userName and the other strings start null.
     */
    private String rightAnswer = "";
    private String nextLabelName = "";
    private String nextLabelUrl = "";
    private String currentLabelUrl = "";
    private String currentLabelName = "";
    /**
     * Defaults to true, so isInvolved() returns true until setInvolved(false) is called.
     */
    private boolean isInvolved = true;

    /**
     * No field has an initializer, so a new LabelInfo reads 0 for its four ints and null for both
     * URLs.
     */
    public static final class LabelInfo implements INoProguard {
        public static ChangeQuickRedirect changeQuickRedirect;
        private int currentLabelPreRightNum;
        private int currentLabelRightNum;
        private int currentLabelSize;
        private int labelChanged;
        private String leftUrl;
        private String rightUrl;

        public final int getLabelChanged() {
            return this.labelChanged;
        }

        public final void setLabelChanged(int labelChanged) {
            this.labelChanged = labelChanged;
        }

        public final int getCurrentLabelSize() {
            return this.currentLabelSize;
        }

        public final void setCurrentLabelSize(int currentLabelSize) {
            this.currentLabelSize = currentLabelSize;
        }

        public final int getCurrentLabelRightNum() {
            return this.currentLabelRightNum;
        }

        public final void setCurrentLabelRightNum(int currentLabelRightNum) {
            this.currentLabelRightNum = currentLabelRightNum;
        }

        public final String getLeftUrl() {
            return this.leftUrl;
        }

        public final void setLeftUrl(String leftUrl) {
            this.leftUrl = leftUrl;
        }

        public final String getRightUrl() {
            return this.rightUrl;
        }

        public final void setRightUrl(String rightUrl) {
            this.rightUrl = rightUrl;
        }

        public final int getCurrentLabelPreRightNum() {
            return this.currentLabelPreRightNum;
        }

        public final void setCurrentLabelPreRightNum(int currentLabelPreRightNum) {
            this.currentLabelPreRightNum = currentLabelPreRightNum;
        }
    }

    /**
     * ext has no setter and is built at construction, so getExt() returns a non-null ExtSet for
     * any BizExtData made with new.
     */
    public static final class BizExtData {
        public static ChangeQuickRedirect changeQuickRedirect;
        private ExtSet ext = new ExtSet();

        public final ExtSet getExt() {
            return this.ext;
        }

        /**
         * All three sub-objects are created here and have no setters, so chains like
         * getExt().getTextExt() need no null check on objects made with new.
         */
        public static final class ExtSet {
            public static ChangeQuickRedirect changeQuickRedirect;
            private NumExt numExt = new NumExt();
            private StyleExt styleExt = new StyleExt();
            private TextExt textExt = new TextExt();

            public final TextExt getTextExt() {
                return this.textExt;
            }

            public final NumExt getNumExt() {
                return this.numExt;
            }

            public final StyleExt getStyleExt() {
                return this.styleExt;
            }
        }

        /**
         * text starts as "" and level as 0 until the setters run.
         */
        public static final class TextExt {
            public static ChangeQuickRedirect changeQuickRedirect;
            private int level;
            private String text = "";

            public final void setLevel(int level) {
                this.level = level;
            }

            /**
             * When a patch in changeQuickRedirect handles this call, it returns early and text
             * keeps its previous value.
             */
            public final void setText(String text) {
                if (PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect, false, 38269, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                this.text = text;
            }
        }

        public static final class NumExt {
            public static ChangeQuickRedirect changeQuickRedirect;
            private int value;

            public final void setValue(int value) {
                this.value = value;
            }
        }

        /**
         * Same shape as TextExt, with a level and a text defaulting to 0 and "", kept as a
         * separate type reached through ExtSet.getStyleExt().
         */
        public static final class StyleExt {
            public static ChangeQuickRedirect changeQuickRedirect;
            private int level;
            private String text = "";

            public final void setLevel(int level) {
                this.level = level;
            }

            /**
             * A handled patch returns early, leaving text unchanged.
             */
            public final void setText(String text) {
                if (PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect, false, 38265, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                this.text = text;
            }
        }
    }

    public final int getNotShowAnswerResult() {
        return this.notShowAnswerResult;
    }

    public final void setNotShowAnswerResult(int notShowAnswerResult) {
        this.notShowAnswerResult = notShowAnswerResult;
    }

    public final int getType() {
        return this.type;
    }

    public final void setType(int type) {
        this.type = type;
    }

    public final String getUserName() {
        return this.userName;
    }

    public final void setUserName(String userName) {
        this.userName = userName;
    }

    public final String getEnergyClerk() {
        return this.energyClerk;
    }

    public final void setEnergyClerk(String energyClerk) {
        this.energyClerk = energyClerk;
    }

    public final String getCreditClerk() {
        return this.creditClerk;
    }

    public final void setCreditClerk(String creditClerk) {
        this.creditClerk = creditClerk;
    }

    public final String getCollectSubject() {
        return this.collectSubject;
    }

    public final void setCollectSubject(String collectSubject) {
        this.collectSubject = collectSubject;
    }

    public final String getLabelUrl() {
        return this.labelUrl;
    }

    public final void setLabelUrl(String labelUrl) {
        this.labelUrl = labelUrl;
    }

    /**
     * label stands apart from currentLabel and nextLabel; each is its own int and no method here
     * keeps them in step.
     */
    public final int getLabel() {
        return this.label;
    }

    public final void setLabel(int label) {
        this.label = label;
    }

    public final int getLabelPosition() {
        return this.labelPosition;
    }

    public final void setLabelPosition(int labelPosition) {
        this.labelPosition = labelPosition;
    }

    /**
     * pid is an int, the same type InteractFactory.create switches on.
     */
    public final int getPid() {
        return this.pid;
    }

    public final void setPid(int pid) {
        this.pid = pid;
    }

    public final int getBigReadBookStyle() {
        return this.bigReadBookStyle;
    }

    public final void setBigReadBookStyle(int bigReadBookStyle) {
        this.bigReadBookStyle = bigReadBookStyle;
    }

    public final long getInteractId() {
        return this.interactId;
    }

    public final void setInteractId(long interactId) {
        this.interactId = interactId;
    }

    public final String getRightAnswer() {
        return this.rightAnswer;
    }

    public final void setRightAnswer(String rightAnswer) {
        this.rightAnswer = rightAnswer;
    }

    public final String getSelfAnswer() {
        return this.selfAnswer;
    }

    public final void setSelfAnswer(String selfAnswer) {
        this.selfAnswer = selfAnswer;
    }

    public final String getInteractUrl() {
        return this.interactUrl;
    }

    public final void setInteractUrl(String interactUrl) {
        this.interactUrl = interactUrl;
    }

    public final String getTipsContent() {
        return this.tipsContent;
    }

    public final void setTipsContent(String tipsContent) {
        this.tipsContent = tipsContent;
    }

    public final int getShowEnergy() {
        return this.showEnergy;
    }

    public final void setShowEnergy(int showEnergy) {
        this.showEnergy = showEnergy;
    }

    public final int getCancelFullScreen() {
        return this.cancelFullScreen;
    }

    public final void setCancelFullScreen(int cancelFullScreen) {
        this.cancelFullScreen = cancelFullScreen;
    }

    public final long getPackId() {
        return this.packId;
    }

    public final void setPackId(long packId) {
        this.packId = packId;
    }

    public final String getNextLabelName() {
        return this.nextLabelName;
    }

    /**
     * A handled patch returns before the assignment; otherwise the name is stored as given, so
     * passing null replaces the "" default and getNextLabelName then returns null.
     */
    public final void setNextLabelName(String nextLabelName) {
        if (PatchProxy.proxy(new Object[]{nextLabelName}, this, changeQuickRedirect, false, 38260, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        this.nextLabelName = nextLabelName;
    }

    public final int getNextLabel() {
        return this.nextLabel;
    }

    public final void setNextLabel(int nextLabel) {
        this.nextLabel = nextLabel;
    }

    public final String getNextLabelUrl() {
        return this.nextLabelUrl;
    }

    /**
     * Same patch check as setNextLabelName; a null argument overwrites the empty default.
     */
    public final void setNextLabelUrl(String nextLabelUrl) {
        if (PatchProxy.proxy(new Object[]{nextLabelUrl}, this, changeQuickRedirect, false, 38261, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        this.nextLabelUrl = nextLabelUrl;
    }

    public final int getCurrentLabel() {
        return this.currentLabel;
    }

    public final void setCurrentLabel(int currentLabel) {
        this.currentLabel = currentLabel;
    }

    public final String getCurrentLabelUrl() {
        return this.currentLabelUrl;
    }

    /**
     * Same pattern: unless a patch handles the call, the value passed, null included, replaces the
     * stored URL.
     */
    public final void setCurrentLabelUrl(String currentLabelUrl) {
        if (PatchProxy.proxy(new Object[]{currentLabelUrl}, this, changeQuickRedirect, false, 38262, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        this.currentLabelUrl = currentLabelUrl;
    }

    public final String getCurrentLabelName() {
        return this.currentLabelName;
    }

    /**
     * Like the other label setters, stores the name only when no patch handles the call.
     */
    public final void setCurrentLabelName(String currentLabelName) {
        if (PatchProxy.proxy(new Object[]{currentLabelName}, this, changeQuickRedirect, false, 38263, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        this.currentLabelName = currentLabelName;
    }

    /**
     * Returns null until setLabelInfo is called, unlike BizExtData's inner objects, which are
     * built eagerly.
     */
    public final LabelInfo getLabelInfo() {
        return this.labelInfo;
    }

    public final void setLabelInfo(LabelInfo labelInfo) {
        this.labelInfo = labelInfo;
    }

    /**
     * bizExtData itself starts null, so getBizExtData().getExt() needs a null check on this object
     * even though getExt() on a new BizExtData does not.
     */
    public final BizExtData getBizExtData() {
        return this.bizExtData;
    }

    public final void setBizExtData(BizExtData bizExtData) {
        this.bizExtData = bizExtData;
    }

    public final boolean isInvolved() {
        return this.isInvolved;
    }

    /**
     * Passing false is the only way to move isInvolved off its true default.
     */
    public final void setInvolved(boolean isInvolved) {
        this.isInvolved = isInvolved;
    }
}
