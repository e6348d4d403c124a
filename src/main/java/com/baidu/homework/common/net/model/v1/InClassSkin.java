/*
 * Groups the lesson's skin into one object per area of the room, each a set of colour and image
 * strings. Every area is created up front, so reading a part never meets a null holder. Only some
 * parts offer isEmpty, and all of these go through the shared allEmpty check.
 */
package com.baidu.homework.common.net.model.v1;

/**
 * The in-class skin of a lesson: colours and images the room's views take instead of their
 * defaults. Each part is empty (all fields null) when the lesson has no skin for it.
 */
public class InClassSkin {
    /**
     * Initialised here so that a skin lacking this part still gives an object, whose strings are
     * null.
     */
    public CourseWareLoadState courseWareLoadState = new CourseWareLoadState();
    public CurrencyView currencyView = new CurrencyView();
    /**
     * Several fields differ from their class names (sign holds a KeyLabelSkin, loadingView a
     * TeacherAvatarView, groupAudio a DanmuVoiceView); code reading the skin goes by the field
     * name.
     */
    public KeyLabelSkin sign = new KeyLabelSkin();
    public TeacherAvatarView loadingView = new TeacherAvatarView();
    public TopicLoading topicLoading = new TopicLoading();
    public AiPlayer aiPlayer = new AiPlayer();
    public GroupView groupView = new GroupView();
    public AudioMicView audioLinkMic = new AudioMicView();
    public HotWord hotWord = new HotWord();
    public TeacherOnlineView teacherOnlineView = new TeacherOnlineView();
    public EmojiWord emotWord = new EmojiWord();
    public MiddleExercise middleExercise = new MiddleExercise();
    public PraiseView praise = new PraiseView();
    public DanmuVoiceView groupAudio = new DanmuVoiceView();
    public AiBxSource aiBxSource = new AiBxSource();
    public SelectCard selectCard = new SelectCard();
    public LinkMic linkMic = new LinkMic();
    public CocosInteract cocosInteract = new CocosInteract();
    public Introduce introduce = new Introduce();
    public VoteResult voteResult = new VoteResult();
    public PhotoCard photoCard = new PhotoCard();
    public YesNoCard yesNoCard = new YesNoCard();
    public FillBlank fillBlank = new FillBlank();

    /**
     * Returns false at the first value that is neither null nor "", and true otherwise. For
     * example, (null, "") gives true and (null, "#fff") gives false.
     */
    static boolean allEmpty(String... values) {
        for (String v : values) {
            if (v != null && !v.isEmpty()) {
                return false;
            }
        }
        // With no arguments the loop never runs, so an empty call also counts as empty.
        return true;
    }

    public static class CourseWareLoadState {
        public String waitingImg;
        public String loadingImg;
        public String pauseImg;
        public String failImg;
        public String finishImg;

        /**
         * True only when all five state images are null or "": one set image makes the whole part
         * non-empty.
         */
        public boolean isEmpty() {
            return allEmpty(waitingImg, loadingImg, pauseImg, failImg, finishImg);
        }
    }

    /** Pictures and animations of the room's currency (coins). */
    public static class CurrencyView {
        /**
         * Nested holders are also built eagerly, so currencyView.redBagView is never null unless
         * code replaces it.
         */
        public CommonCurrencyView commonCurrencyView = new CommonCurrencyView();
        public SignGroupCurrencyView signGroupCurrencyView = new SignGroupCurrencyView();
        public RedBagView redBagView = new RedBagView();
    }

    /**
     * The 40 and 80 fields are separate strings and are read independently of normalCurrencyImg.
     */
    public static class CommonCurrencyView {
        public String normalCurrencyImg;
        public String normalCurrencyImg40;
        public String normalCurrencyImg80;
        public String seatAddCurrencyLot;
    }

    public static class SignGroupCurrencyView {
        public String currencyImg;
        public String signCurrencyLot;
    }

    public static class RedBagView {
        public String rBClickCurrencyImg;
        public String rBClickLot;
        public String rBCountDownLot;
        public String rBNoClickLot;
        public String rBParticleImg;
        public String rBShowCurrencyBgImg;
    }

    /**
     * Has no isEmpty, so callers must check each string themselves before using it.
     */
    public static class KeyLabelSkin {
        public String commonColor;
        public String customBtnTextColor;
        public String myNoDataImg;
        public String timeIconImg;
        public String timeIconPlainTextImg;
        public String tipsImg;
    }

    /**
     * The single colour used by the loading view's refresh button.
     */
    public static class TeacherAvatarView {
        public String loadingViewRefreshBtnBgColor;
    }

    /** The loading page of a topic (AI room). */
    public static class TopicLoading {
        public String loadingLottie;
        public String loadingBgColor;
        public String defaultBgColor;
        public String failImg;
        public String leftBgImg;
        public String leftBgPressedImg;
        public String refreshBtnBgColor;
    }

    /**
     * Field names such as progressTrackhHighlightedImage are kept exactly as spelled, since code
     * reading the skin goes by them.
     */
    public static class AiPlayer {
        public String progressTrackImage;
        public String progressTrackhHighlightedImage;
    }

    public static class GroupView {
        public String groupViewBgColor;
    }

    public static class AudioMicView {
        public String audioLinkMicBtnNormalBgColor;
        public String audioLinkMicTextColor;
        public String audioLinkMicBtnDisableBgColor;
        public String audioLinkMicTextDisableColor;
        public String audioLinkMicBgColor;

        /**
         * Checks all five colours; a single non-empty colour makes the mic skin count as present.
         */
        public boolean isEmpty() {
            return allEmpty(audioLinkMicBtnNormalBgColor, audioLinkMicTextColor, audioLinkMicBtnDisableBgColor,
                    audioLinkMicTextDisableColor, audioLinkMicBgColor);
        }
    }

    public static class HotWord {
        public String hotWordClickImg;
        public String hotWordNoClickImg;
        /** Chat input bar: its frame, the input field (normal and disabled), the hot-word panel. */
        public String hotWordSuperBgColor;
        public String hotWordInputBgColor;
        public String hotWordInputDisabledBgColor;
        public String hotWordBgColor;
        public String hotWordImg;

        /**
         * Counts all seven fields, the two images as well as the bar colours.
         */
        public boolean isEmpty() {
            return allEmpty(hotWordClickImg, hotWordNoClickImg, hotWordSuperBgColor, hotWordInputBgColor,
                    hotWordInputDisabledBgColor, hotWordBgColor, hotWordImg);
        }
    }

    /** Icons of the "only the teacher's comments" button, off and on, with and without the teacher online. */
    public static class TeacherOnlineView {
        public String chatTeacherOnlineBtnImgOff;
        public String chatTeacherOnlineTeacherSvBtnImgOff;
        public String chatTeacherOnlineBtnImgOn;
        public String chatTeacherOnlineTeacherSvBtnImgOn;

        /**
         * All four icons count, so setting just one "on" icon makes the part non-empty.
         */
        public boolean isEmpty() {
            return allEmpty(chatTeacherOnlineBtnImgOff, chatTeacherOnlineTeacherSvBtnImgOff, chatTeacherOnlineBtnImgOn,
                    chatTeacherOnlineTeacherSvBtnImgOn);
        }
    }

    public static class EmojiWord {
        public String backgroundColor;
    }

    /**
     * Holds one background colour and no isEmpty.
     */
    public static class MiddleExercise {
        public String leftBottomEnterViewBgColor;
    }

    public static class PraiseView {
        public String flower;
    }

    /**
     * This part has no isEmpty, so each colour or image is checked on its own when used.
     */
    public static class DanmuVoiceView {
        public String myBgColor;
        public String myFontColor;
        public String talkNormalImgNew;
        public String talkHeightImgNew;
        public String talkEnableImgNew;
    }

    public static class VoteResult {
        public String voteResultBgColor;
    }

    /** The AI companion's skin animations (Lottie files). */
    public static class AiBxSource {
        public String aiHighFiveIpLot;
        public String aiRewardIpLot;
        public String aiInClassIpLot;
    }

    /** Animations (Lottie files) of the link-mic buttons. */
    public static class LinkMic {
        public String linkLot;
        public String cancelRaiseHandLot;
        public String randomLinkLot;
        public String linkSucLot;
    }

    /**
     * Holds only the question button's background image.
     */
    public static class CocosInteract {
        public String questionButtonBgImage;
    }

    /** The room introduction animation. */
    public static class Introduce {
        public String introduceLot;
    }

    /**
     * Three of the card's colours are left out of isEmpty.
     */
    public static class SelectCard {
        public String selectCardBgColor;
        public String selectCardNoSelectColor;
        public String selectCardSelectColor;
        public String selectCardCornerColor;
        public String selectCardSubmitFontColor;
        public String selectSubmitCornerColor;
        public String selectSubmitDisableImg;
        public String selectSubmitLightImg;
        public String selectSubmitNormalImg;

        /**
         * Only six of the nine fields count. A card with just selectCardSelectColor set still
         * reports empty.
         */
        public boolean isEmpty() {
            return allEmpty(selectCardBgColor, selectCardSubmitFontColor, selectSubmitCornerColor,
                    selectSubmitDisableImg, selectSubmitLightImg, selectSubmitNormalImg);
        }
    }

    /** The subjective card: its colours and the type/photo buttons' images. */
    public static class PhotoCard {
        /**
         * Colours and images are separate strings; none is checked for emptiness here.
         */
        public String bgColor;
        public String textImg;
        public String textBgNormalImgNew;
        public String textBgPressedImgNew;
        public String keyBoardTextColor;
        public String cameraImg;
        public String cameraBgNormalImg;
        public String cameraBgPressedImg;
        public String cameraTextColor;
    }

    /** The yes/no card. */
    public static class YesNoCard {
        /**
         * The yes and no sides each take their own text colour and image.
         */
        public String yesNoCardBgColor;
        public String yesNoCardYesTextColor;
        public String yesNoCardNoTextColor;
        public String yesNoCardYesImg;
        public String yesNoCardNoImg;
    }

    /** The fill-in card and its number keyboard. */
    public static class FillBlank {
        /**
         * Eight colours for the card, keyboard, submit states and number cells, with no emptiness
         * check.
         */
        public String fillBlankBgColor;
        public String fillBlankKeyBoardBgColor;
        public String fillBlankSubmitNormalBgColor;
        public String fillBlankSubmitLightBgColor;
        public String fillBlankSubmitDisableBgColor;
        public String fillBlankSubmitFontColor;
        public String fillBlankNumBgColor;
        public String fillBlankNumBgLightColor;
    }
}
