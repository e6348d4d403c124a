/*
 * Catalogue of the mixed Lottie animations. Each constant bundles a numeric type code, an
 * animation resource id, a sound resource id, the delay in milliseconds before that sound starts,
 * an image-assets folder and a display area. The companion's fromType maps an incoming type code
 * back to its constant. inCenter and inPPTArea turn the display area into the two placement
 * choices used by the view manager. All fields are mutable, so a setter call changes that constant
 * for every holder in the process.
 */
package com.dradenor.yike.mvp.plugin.lottie.anim;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public enum LottieAnimType {

    /**
     * BOMB is the only constant with a non-blank raw folder, so it is the only one that gets an
     * image assets folder before playing. Its sound is posted 570 ms after playback is started.
     */
    BOMB(1, 2131755122, 2131755139, 570, "mix_bomb/", 1),

    CLICK_PANEL(2, 2131755123, 2131755140,
            1400, "", 2),

    /**
     * A sound delay of 0 still goes through the handler's postDelayed, so the sound is queued
     * rather than played inline within play.
     */
    TYPE_SIT_UPRIGHT(3, 2131755124, 2131755141, 0, "", 2),
    TYPE_UNDISTRACTED(4, 2131755125, 2131755142, 0, "", 2);

    public static ChangeQuickRedirect changeQuickRedirect;
    public static final Companion Companion = new Companion(null);

    private int type;
    private int lottieAnim;
    private int sound;
    private long soundDelay;

    private String rawFolder;

    /**
     * 1 places the animation in the center of the container and 2 places it in the PPT area. Any
     * other value matches neither inCenter nor inPPTArea.
     */
    private int showArea;

    LottieAnimType(int type, int lottieAnim, int sound, long soundDelay, String rawFolder, int showArea) {
        this.type = type;
        this.lottieAnim = lottieAnim;
        this.sound = sound;
        this.soundDelay = soundDelay;
        this.rawFolder = rawFolder;
        this.showArea = showArea;
    }

    public final int getType() {
        return type;
    }

    public final void setType(int type) {
        this.type = type;
    }

    public final int getLottieAnim() {
        return this.lottieAnim;
    }

    public final void setLottieAnim(int lottieAnim) {
        this.lottieAnim = lottieAnim;
    }


    public final int getSound() {
        return sound;
    }

    public final void setSound(int sound) {
        this.sound = sound;
    }

    public final long getSoundDelay() {
        return soundDelay;
    }

    public final void setSoundDelay(long soundDelay) {
        this.soundDelay = soundDelay;
    }

    public final String getRawFolder() {
        return this.rawFolder;
    }

    /**
     * Unlike the other setters, this one rejects null through the Kotlin parameter check. When
     * changeQuickRedirect reports the call as supported, it returns before assigning.
     */
    public final void setRawFolder(String rawFolder) {
        if (PatchProxy.proxy(new Object[]{rawFolder}, this, changeQuickRedirect, false, 45150,
                new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        Intrinsics.checkNotNullParameter(rawFolder, "<set-?>");
        this.rawFolder = rawFolder;
    }

    public final int getShowArea() {
        return showArea;
    }

    public final void setShowArea(int showArea) {
        this.showArea = showArea;
    }

    public final boolean inCenter() {
        if (this.showArea == 1)
            return true;
        return false;
    }

    public final boolean inPPTArea() {
        if (this.showArea == 2)
            return true;
        return false;
    }

    public static final class Companion {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Returns the animation type whose type value matches, or null if none does.
         */
        public final LottieAnimType fromType(int type) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, 45153,
                    new Class[]{int.class}, LottieAnimType.class);
            if (result.isSupported) {
                return (LottieAnimType) result.result;
            }
            // Linear scan over the constants in declaration order, where the first match wins. A
            // duplicate code set through setType would therefore hide the later constant. Example:
            // fromType(3) returns TYPE_SIT_UPRIGHT and fromType(5) returns null.
            for (LottieAnimType lottieAnimType : LottieAnimType.values()) {
                if (lottieAnimType.getType() == type) {
                    return lottieAnimType;
                }
            }
            return null;
        }

        private Companion() {
        }

        /**
         * The marker argument is unused; it only lets the static Companion field be built while
         * the no-argument constructor stays private.
         */
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
