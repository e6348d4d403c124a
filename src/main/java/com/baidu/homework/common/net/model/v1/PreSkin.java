/*
 * Holds the skin values of each pre-class page as strings naming colours, images and animations,
 * with one nested class per page. Every part starts as a new instance whose string fields are
 * null. Most parts offer an isEmpty method that hands its fields to allEmpty, which delegates to
 * InClassSkin.allEmpty, so the meaning of "empty" is decided there. CurrencyView reuses
 * InClassSkin's currency types instead of defining its own.
 */
package com.baidu.homework.common.net.model.v1;

/**
 * The pre-class skin of a lesson: colours and images of the pages before class (download,
 * sign-in, grouping, dialogs). Each part is empty (all fields null) when there is no skin for it.
 */
public class PreSkin {
    public Dialog dialog = new Dialog();
    public DownloadPage downloadPage = new DownloadPage();
    public GroupDivideView groupDivideView = new GroupDivideView();
    public SignInCharacter signInCharacter = new SignInCharacter();
    public CurrencyView currencyView = new CurrencyView();
    /**
     * The field is spelled equipmentDetction while its type is EquipmentDetection, so code that
     * reads or fills the field by name must use that spelling.
     */
    public EquipmentDetection equipmentDetction = new EquipmentDetection();
    public SignInPhoto signInPhoto = new SignInPhoto();
    public CalenderSignView calenderSignView = new CalenderSignView();
    public SpeakingView speakingView = new SpeakingView();

    /**
     * A package-private varargs helper shared by the nested classes. Changing the test in
     * InClassSkin.allEmpty changes the result of every isEmpty here at once.
     */
    static boolean allEmpty(String... values) {
        return InClassSkin.allEmpty(values);
    }

    public static class Dialog {
        public String positiveBtnTextColor;
        public String positiveBtnColor;
        public String positiveBtnPressedColor;
        public String nativeBtnTextColor;
        public String hasProblemBgColor;

        /**
         * Passes all five fields.
         */
        public boolean isEmpty() {
            return allEmpty(positiveBtnTextColor, positiveBtnColor, positiveBtnPressedColor, nativeBtnTextColor,
                    hasProblemBgColor);
        }
    }

    public static class DownloadPage {
        public String downloadPageBgImg;
        public String leftBgImg;
        public String leftBgPressedImg;
        public String loadingLot;
        public String loadingBgColor;
        public String progressFilledImage;
        public String progressBarBgColor;
        public String failImg;
        public String cleaningLot;
        public String cleanSucLot;
        public String refreshBtnBgColor;

        /**
         * Passes only the first eight fields. cleaningLot, cleanSucLot and refreshBtnBgColor don't
         * affect the result, so a part with only those three set gets the same answer as one with
         * none of them set.
         */
        public boolean isEmpty() {
            return allEmpty(downloadPageBgImg, leftBgImg, leftBgPressedImg, loadingLot, loadingBgColor,
                    progressFilledImage, progressBarBgColor, failImg);
        }
    }

    public static class GroupDivideView {
        public String bgImg;
        public String leftBgImg;
        public String leftBgPressedImg;
        public String titleLot;
        public String enterClassBgColor;
        public String enterClassPressedBgColor;
        public String enterTextColor;
        public String groupBgImg;
        public String coverColor;

        /**
         * Passes all nine fields.
         */
        public boolean isEmpty() {
            return allEmpty(bgImg, leftBgImg, leftBgPressedImg, titleLot, enterClassBgColor, enterClassPressedBgColor,
                    enterTextColor, groupBgImg, coverColor);
        }
    }

    public static class SignInCharacter {
        public String characterBgImg;
        public String characterNameBgColor;
        public String bgImg;
        public String leftBgImg;
        public String leftBgPressedImg;
        public String titleBgImg;
        public String signBtnBgColor;
        public String signBtnPressedBgColor;
        public String signInPhotoWithTextImg;

        /**
         * Passes all nine fields, the photo-with-text image included.
         */
        public boolean isEmpty() {
            return allEmpty(characterBgImg, characterNameBgColor, bgImg, leftBgImg, leftBgPressedImg, titleBgImg,
                    signBtnBgColor, signBtnPressedBgColor, signInPhotoWithTextImg);
        }
    }

    /**
     * Has no isEmpty of its own, so the emptiness of the currency views has to be checked on the
     * InClassSkin types.
     */
    public static class CurrencyView {
        public InClassSkin.SignGroupCurrencyView signGroupCurrencyView = new InClassSkin.SignGroupCurrencyView();
        public InClassSkin.CommonCurrencyView commonCurrencyView = new InClassSkin.CommonCurrencyView();
    }

    /** The speaking animation of the grouping pages. */
    public static class SpeakingView {
        public String speakingLot;
    }

    /** The device check page. */
    public static class EquipmentDetection {
        public String bgImg;
        public String bgPadImg;
        public String centerBgImg;
        public String centerBgPadImg;
        public String closeBtnImg;
        public String closeBtnPadImg;
    }

    public static class SignInPhoto {
        public String bgImg;
        public String leftBgImg;
        public String leftBgPressedImg;
        public String titleBgImg;
        public String takePhotoBtnBgColor;
        public String takePhotoBtnPressedBgColor;
        public String signInCharacterImg;
        public String hasPhotoBgImg;
        public String photoBgImg;

        /**
         * Passes all nine fields.
         */
        public boolean isEmpty() {
            return allEmpty(bgImg, leftBgImg, leftBgPressedImg, titleBgImg, takePhotoBtnBgColor,
                    takePhotoBtnPressedBgColor, signInCharacterImg, hasPhotoBgImg, photoBgImg);
        }
    }

    public static class CalenderSignView {
        public String bgImg;
        public String titleBgImg;
        public String calenderBgImg;
        public String enterClassBgColor;
        public String enterClassPressedBgColor;
        public String coverImg;
        public String enterTextColor;
        public String leftBgImg;
        public String leftBgPressedImg;
        public String signViewImg;
        public String outLineColor;

        /**
         * Passes all eleven fields.
         */
        public boolean isEmpty() {
            return allEmpty(bgImg, titleBgImg, calenderBgImg, enterClassBgColor, enterClassPressedBgColor, coverImg,
                    enterTextColor, leftBgImg, leftBgPressedImg, signViewImg, outLineColor);
        }
    }
}
