package com.dradenor.yike.mvp.lib_live_praise_rank.model;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * The codes, read as constants or through the Companion getters. The values are fixed and not a
 * contiguous range, so none can be derived from another. Compare against the constant, not a
 * literal.
 */
public final  class PraiseRankCode {


    public static final Companion Companion = new Companion(null);
    public static final int MVP_MIX_PRAISE_RANK_SIGN_1 = 100;
    public static final int MVP_MIX_PRAISE_RANK_SIGN_2 = 101;
    public static final int MVP_MIX_PRAISE_RANK_SIGN_3 = 103;
    public static final int MVP_MIX_PRAISE_RANK_SIGN_4 = 57;
    public static final int MVP_MIX_PRAISE_RANK_SIGN_5 = 207;
    public static final int MVP_MIX_PRAISE_RANK_SIGN_6 = 208;

    public static final class Companion {
        private Companion() {
        }

        /**
         * The argument is unused; it only forwards to the private constructor.
         */
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final int getMVP_MIX_PRAISE_RANK_SIGN_1() {
            return PraiseRankCode.MVP_MIX_PRAISE_RANK_SIGN_1;
        }

        public final int getMVP_MIX_PRAISE_RANK_SIGN_2() {
            return PraiseRankCode.MVP_MIX_PRAISE_RANK_SIGN_2;
        }

        public final int getMVP_MIX_PRAISE_RANK_SIGN_3() {
            return PraiseRankCode.MVP_MIX_PRAISE_RANK_SIGN_3;
        }

        public final int getMVP_MIX_PRAISE_RANK_SIGN_4() {
            return PraiseRankCode.MVP_MIX_PRAISE_RANK_SIGN_4;
        }

        public final int getMVP_MIX_PRAISE_RANK_SIGN_5() {
            return PraiseRankCode.MVP_MIX_PRAISE_RANK_SIGN_5;
        }

        public final int getMVP_MIX_PRAISE_RANK_SIGN_6() {
            return PraiseRankCode.MVP_MIX_PRAISE_RANK_SIGN_6;
        }
    }
}
