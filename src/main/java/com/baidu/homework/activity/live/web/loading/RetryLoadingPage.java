/*
 * Supplies a retry screen for a hosted web page. The constructor inflates web_retry_layout and
 * keeps its retry button along with the caller's click listener. createLoadingView hands these,
 * together with the activity and the delegate's root layout, to a StateViewController stored in
 * stateView. The constructor therefore runs before createLoadingView, and pageDelegate must be set
 * by then. The lifecycle overrides add only the patch guard around the superclass calls.
 */
package com.baidu.homework.activity.live.web.loading;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.baidu.homework.R;
import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.util.StateViewController;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.page.AdxAdExchangeStatus;
import com.syronix.page.provider.PayListStatus;

public class RetryLoadingPage extends PayListStatus {

    public static ChangeQuickRedirect changeQuickRedirect;
    private Activity activity;
    private View contentView;
    private View container;
    private Button retryButton;
    private View.OnClickListener clickListener;
    @Override
    public void onAttach(AdxAdExchangeStatus component) {
        if (PatchProxy.proxy(new Object[]{component}, this, changeQuickRedirect, false, 3314, new Class[]{AdxAdExchangeStatus.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onAttach(component);
    }

    public RetryLoadingPage(Activity activity, View containerView, View.OnClickListener onClickListener) {
        // Inflated with a null parent, so the view is not attached anywhere here, and the retry
        // button is looked up once and kept.
        contentView = View.inflate(activity, R.layout.web_retry_layout, null);
        retryButton = (Button) contentView.findViewById(R.id.btn_retry);
        clickListener = onClickListener;
        container = containerView;
        this.activity = activity;
    }

    @Override
    public void createLoadingView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3315, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ViewGroup rootcontainer = pageDelegate.getRootLayout();
        // Each call builds a new controller and replaces any earlier stateView.
        stateView = new StateViewController(
                activity,
                rootcontainer,
                contentView,
                retryButton,
                clickListener,
                LiveContext.getInstance()
        );
    }

    @Override
    public void onStart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3316, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onStart();
    }

    @Override
    public void onStop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3317, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3318, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
    }
}
