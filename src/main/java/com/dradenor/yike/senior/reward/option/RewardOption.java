/*
 * Base for reward dialog options that implements the router's RewardDialogOption service.
 * Subclasses supply the layout and the image URLs to preload. createView inflates that layout and
 * hands the view this option and the activity, so the view can read the title, theme, cancel flag
 * and callback from here. An optional Interceptor runs asynchronous work that ends in onSuccess or
 * onFailed, and validate asks the attached RewardDelegateGroup whether a URL has loaded.
 */
package com.dradenor.yike.senior.reward.option;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.baidu.homework.router.service.RewardDialogOption;
import com.baidu.homework.router.service.RouterService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.senior.reward.delegate.PreloadDelegate;
import com.dradenor.yike.senior.reward.delegate.RewardDelegateGroup;
import com.dradenor.yike.senior.reward.widgets.BaseRewardDialogView;
import com.dradenor.yike.senior.reward.widgets.RewardDialog;

import java.util.List;

public abstract class RewardOption implements RouterService, RewardDialogOption {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Null unless set; RewardTaskOption sets it only for an opening box.
     */
    public Interceptor interceptor;

    private RewardDelegateGroup validator;
    /**
     * Holds the dialog callback despite its name: setStyle and setCallback both write this field
     * and getCallback reads it, so the last setter called wins.
     */
    private RewardDialog.Callback style;

    public RewardDialog.Callback getCallback() {
        return style;
    }

    public void setStyle(RewardDialog.Callback style) {
        this.style = style;
    }

    public void setCallback(RewardDialog.Callback callback) {
        this.style = callback;
    }

    /** The dialog's theme. */
    public int getStyle() {
        return R.style.RewardDialogStyle;
    }

    public int getTitleRes() {
        return R.string.get_reward_option_title;
    }

    public boolean isCancelable() {
        return true;
    }

    /**
     * May return null when there is nothing to preload; both subclasses here do so in some cases.
     */
    public abstract List<PreloadDelegate> getItems(Context context);

    public abstract int getLayoutId();

    public void setValidator(RewardDelegateGroup validator) {
        this.validator = validator;
    }

    public final View createView(Activity activity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 52558, new Class[]{Activity.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        // The layout's root must be a BaseRewardDialogView or this cast throws ClassCastException;
        // with a null parent the root's XML layout params are not applied.
        BaseRewardDialogView view = (BaseRewardDialogView) LayoutInflater.from(activity).inflate(getLayoutId(), null);
        view.setOption(this);
        view.setActivity(activity);
        return view;
    }

    // Without a validator no url counts as loaded
    public boolean validate(String url) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 52559, new Class[]{String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        return validator == null ? false : validator.isUrlLoaded(url);
    }

    public enum LoadError {
        RES_DOWNLOAD_FAIL("资源文件下载失败"),
        INTERCEPTOR_RUN_FAIL("拦截器执行失败");
        public static ChangeQuickRedirect changeQuickRedirect;
        private String message;

        LoadError(String message) {
            this.message = message;
        }
    }

    /**
     * Implementations report their outcome through the given callback's onSuccess or onFailed,
     * which may arrive later from a network response.
     */
    public interface Interceptor {
        interface Callback {
            void onSuccess();

            void onFailed();
        }

        void intercept(Context context, Interceptor.Callback callback);
    }
}
