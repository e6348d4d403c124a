/*
 * Renders a medal reward inside the reward dialog: initView finds the child views and fades the
 * container in, then setOption fills in the medal text and loads the medal's Lottie JSON. The JSON
 * comes from a cached file when the option validates the URL and the file exists. That file sits
 * in the download directory and is named by the md5 of the medal URL. Otherwise the JSON is
 * downloaded from the network. showAnimFromFile checks the content, hides the loading view and
 * hands the JSON to the LottieAnimationView, and each failure along the way ends in showFailView.
 * The close button forwards to the dialog delegate's onAction.
 */
package com.dradenor.yike.senior.reward.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieListener;
import com.airbnb.lottie.LottieOnCompositionLoadedListener;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.NetRequest;
import com.baidu.homework.common.utils.DirectoryManager;
import com.baidu.homework.common.utils.FileUtils;
import com.baidu.homework.common.utils.StringUtils;
import com.baidu.homework.livecommon.util.SoundPlayer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.senior.reward.option.MedalRewardOption;
import com.dradenor.yike.senior.reward.option.RewardOption;
import com.dradenor.yike.senior.reward.type.RewardType;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class RewardMedalView extends BaseRewardDialogView {
    public static ChangeQuickRedirect changeQuickRedirect;
    private View mContainerLayout;
    private TextView mTitleView, mTipsView;
    private LinearLayout loadingLayout;
    private View mFailIv;
    private LottieAnimationView mLottieAnimView;
    /**
     * Kept so that showAnimFromFile can read the medal URL for the Lottie cache key; it is stored
     * before the null-medal check.
     */
    private MedalRewardOption mOption;

    /**
     * The cast picks the typed overload below, and an option of another type throws
     * ClassCastException here.
     */
    @Override
    public void setOption(RewardOption option) {
        if (PatchProxy.proxy(new Object[]{option}, this, changeQuickRedirect, false, 52615, new Class[]{RewardOption.class}, Void.TYPE).isSupported) {
            return;
        }
        setOption((MedalRewardOption) option);
    }

    public RewardMedalView(Context context) {
        super(context);
    }

    public RewardMedalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RewardMedalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Every view field is assigned only here, so setOption and the load callbacks depend on this
     * method having run first.
     */
    @Override
    public void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52611, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mContainerLayout = findViewById(R.id.rl_live_medal_award_container);

        mLottieAnimView = (LottieAnimationView) findViewById(R.id.s_rw_livelottie);
        mTitleView = (TextView) findViewById(R.id.tv_live_medal_des);
        mTipsView = (TextView) findViewById(R.id.tv_live_medal_des_tip);
        loadingLayout = (LinearLayout) findViewById(R.id.ll_live_medal_loading);
        mFailIv = findViewById(R.id.iv_live_medal_fail);

        findViewById(R.id.iv_live_medal_close).setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 52618, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // With no delegate the close button does nothing. With a RewardDialog as delegate,
                // onAction dismisses the dialog and reports onApplyClick.
                if (mDelegate != null) {
                    mDelegate.onAction();
                }
            }
        });

        // Hardware rendering is chosen for the Lottie view before any composition is set on it.
        mLottieAnimView.setRenderMode(com.airbnb.lottie.RenderMode.HARDWARE);
        Animation alphaAnim = AnimationUtils.loadAnimation(getContext(), R.anim.zyb_alpha_animation);
        mContainerLayout.startAnimation(alphaAnim);
    }

    public void setOption(MedalRewardOption option) {
        if (PatchProxy.proxy(new Object[]{option}, this, changeQuickRedirect, false, 52612, new Class[]{MedalRewardOption.class}, Void.TYPE).isSupported) {
            return;
        }
        mOption = option;
        // With no medal, the text is left as it is, the loading view keeps its current state, and
        // nothing is loaded.
        if (option.medal == null) {
            return;
        }
        mTipsView.setText(option.medal.medalTips);
        mTitleView.setText(option.medal.medalDesc);

        // The loading view stays visible until showAnimFromFile passes its checks or showFailView
        // hides it.
        loadingLayout.setVisibility(VISIBLE);
        // The file is named by the md5 of the medal URL inside the download directory, so each
        // distinct URL maps to its own file name.
        File file = new File(DirectoryManager.getDirectory(DirectoryManager.DirectoryType.DOWNLOAD), StringUtils.md5(option.medal.medalUrl));

        // The cached file is used only when the option validates the URL and the file exists; in
        // any other case the URL is downloaded again.
        if (option.validate(option.medal.medalUrl) && file.exists()) {
            showAnimFromFile(file);
        } else {
            // 下载文件
            NetRequest.download(getContext(), option.medal.medalUrl, new NetRequest.ResponseListener<File>() {
                @Override
                public void onResponse(File data) {
                    if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 52620, new Class[]{Object.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // The typed response is passed to onLoaded, which plays the downloaded file.
                    this.onLoaded(data);
                }

                public void onLoaded(File file) {
                    if (PatchProxy.proxy(new Object[]{file}, this, changeQuickRedirect, false, 52619, new Class[]{File.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    showAnimFromFile(file);
                }
            }, new NetRequest.ErrorListener() {
                @Override
                public void onErrorResponse(NetError error) {
                    if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 52621, new Class[]{NetError.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // A network error shows the fail view, and no animation or sound follows.
                    showFailView();
                }
            });
        }
    }

    /**
     * Hides the loading view and shows the fail icon. It is the end state for every failure path
     * in this class.
     */
    private void showFailView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52613, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        loadingLayout.setVisibility(GONE);
        mFailIv.setVisibility(VISIBLE);
    }

    /**
     * Checks the content in two steps before using Lottie. Empty content shows the fail view, and
     * so does content that is not a JSON object, so only parseable JSON reaches
     * setAnimationFromJson.
     */
    private void showAnimFromFile(File file) {
        if (PatchProxy.proxy(new Object[]{file}, this, changeQuickRedirect, false, 52614, new Class[]{File.class}, Void.TYPE).isSupported) {
            return;
        }
        byte[] bytes = FileUtils.readBytes(file);
        // The bytes are decoded with the platform default charset.
        String content = new String(bytes);
        if (TextUtils.isEmpty(content)) {
            showFailView();
            return;
        }
        try {
            // The parse is only a check: the resulting object is discarded and the raw string is
            // passed on.
            new JSONObject(content);
        } catch (JSONException e) {
            e.printStackTrace();
            showFailView();
            return;
        }
        // Both status views are hidden before the animation is set, so a later Lottie failure has
        // to bring the fail view back.
        loadingLayout.setVisibility(GONE);
        mFailIv.setVisibility(GONE);

        // The composition is parsed off the main thread. A JSON that is no composition shows the
        // fail view, and the medal sound starts 10 ms after the composition is set, so a failed
        // medal stays silent.
        mLottieAnimView.setFailureListener(new LottieListener<Throwable>() {
            @Override
            public void onResult(Throwable result) {
                showFailView();
            }
        });
        mLottieAnimView.addLottieOnCompositionLoadedListener(new LottieOnCompositionLoadedListener() {
            @Override
            public void onCompositionLoaded(LottieComposition composition) {
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 52622, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        // The sound comes from the shared SoundPlayer, using the raw resource id
                        // of the MEDAL reward type.
                        SoundPlayer.getInstance().play(RewardType.MEDAL.getRawId());
                    }
                }, 10);
            }
        });
        try {
            // Using the URL's md5 as the Lottie cache key lets the same medal reuse its parsed
            // composition.
            mLottieAnimView.setAnimationFromJson(content, StringUtils.md5(mOption.medal.medalUrl));
        } catch (Exception e) {
            // An exception thrown directly by setAnimationFromJson also ends in the fail view.
            e.printStackTrace();
            showFailView();
        }
    }
}
