/*
 * Shows a timed result panel that lists each user's score and click count in a horizontal list,
 * laid over the view the session supplies. The constructor builds the views, and each call to show
 * rebuilds userList from the session, merges in the per-student results and sorts them. It then
 * attaches and reveals the container and restarts a 10-second countdown. userList is shared
 * between applyScores, which fills it, and the adapter, which reads it. The panel goes away when
 * the countdown finishes or when the close button is tapped. Each method first consults PatchProxy
 * and returns at once, with the proxy's result where one is expected, whenever the proxy reports
 * the call as supported.
 */
package com.dradenor.yike.mvp.plugin.plugin.redbag.ui;

import android.app.Activity;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.homework.common.net.RecyclingImageView;
import com.baidu.homework.common.ui.dimen.DensityUtil;
import com.baidu.homework.livecommon.baseroom.flow.cache.PreloadingCache;
import com.baidu.homework.livecommon.baseroom.model.TeachingPreloading;
import com.baidu.homework.livecommon.widget.ViewFinder;
import com.baidu.homework.utils.LogUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.plugin.plugin.redbag.core.RedbagSessionInfo;
import com.dradenor.yike.mvp.plugin.plugin.redbag.core.RedbagView;
import com.dradenor.yike.mvp.plugin.plugin.redbag.model.UserInfo;
import com.dradenor.yike.mvp.util.ChangeSkinUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpeedRedBagResultViewAssistant {//积分结算UI
    public static ChangeQuickRedirect changeQuickRedirect;
    private View containerView;
    private ViewGroup parentView;
    private Activity activity;
    private LottieAnimationView lottieView;
    private RecyclerView recyclerView;
    /**
     * Holds the same UserInfo objects the session returns, so the scores and click counts written
     * by applyScores land on those shared objects.
     */
    private List<UserInfo> userList = new ArrayList<>();
    private CreditResultAdapter adapter = null;
    private RedbagSessionInfo host;
    private RedbagView session;
    private TextView countdownText;
    /**
     * Runs for 10 seconds with a tick each second; show cancels and restarts it, so every show
     * gets a full window before onFinish dismisses the panel.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(10000, 1000) {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onTick(long millisUntilFinished) {
            if (PatchProxy.proxy(new Object[]{new Long(millisUntilFinished)}, this, changeQuickRedirect, false, 46965, new Class[]{long.class}, void.class).isSupported) {
                return;
            }
            // Adding 1 rounds the remaining time up, so the first tick at about 9990 ms shows 9 +
            // 1 = "10s", and a tick at about 990 ms shows "1s".
            int leftTime = (int) (millisUntilFinished / 1000) + 1;
            if (leftTime < 0) {
                leftTime = 0;
            }
            countdownText.setText(leftTime + "s");
        }

        @Override
        public void onFinish() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46966, new Class[0], void.class).isSupported) {
                return;
            }
            // Calling dismiss here is harmless when the panel has already been closed, because
            // dismiss returns early once isDismissed is true.
            dismiss();
        }
    };

    /**
     * Keeps the bound adapter position so that onViewAttachedToWindow can stagger each row's entry
     * animation by its place in the list.
     */
    public class CreditResultHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public RecyclingImageView avatarView;
        public TextView nameText;
        public TextView scoreText;
        public TextView clickText;
        public LinearLayout rootLayout;
        public int position;

        private ImageView currencyIcon;

        public CreditResultHolder(View itemView, int viewType) {
            super(itemView);
            avatarView = itemView.findViewById(2131366575);
            nameText = itemView.findViewById(2131366614);
            scoreText = itemView.findViewById(2131365494);
            currencyIcon = itemView.findViewById(2131365491);
            clickText = itemView.findViewById(2131362446);
            rootLayout = itemView.findViewById(2131365360);

            // The currency icon is skinned once, when the holder is created, not on every bind.
            ChangeSkinUtil.changeCurrencySkinImage(true, currencyIcon,
                    ChangeSkinUtil.getInClassSkin().currencyView.commonCurrencyView.normalCurrencyImg);
        }

        /**
         * Sets the name, the score with its unit, the click count and the avatar for one row. Any
         * exception thrown while binding is caught and logged, which can leave the row only partly
         * filled.
         */
        public void bindData(UserInfo info, int position) {
            if (PatchProxy.proxy(new Object[]{info, new Integer(position)}, this, changeQuickRedirect, false, 46974, new Class[]{UserInfo.class, int.class}, void.class).isSupported) {
                return;
            }
            try {
                this.position = position;
                String currencyName = "";
                nameText.setText(info.nickName);

                // The unit text comes from the preloaded lesson data for the host's classId and
                // lessonId. If nothing is cached, or the currency name is empty, the fixed unit
                // text is used instead. If the cached value is not a TeachingPreloading, the cast
                // throws and the catch below logs it.
                if (PreloadingCache.getInstance().getValueForce(host.classId, host.lessonId) != null)
                    currencyName = ((TeachingPreloading) PreloadingCache.getInstance()
                            .getValueForce(host.classId, host.lessonId)).currency.currencyName;
                if (currencyName.isEmpty()) {
                    scoreText.setText(info.score + "学分");
                } else {
                    scoreText.setText(info.score + "" + currencyName);
                }
                clickText.setText("共点击：" + info.clickCount + "次");
                avatarView.bind(info.avatar, 2131233895, 2131233895, new com.android.O000000o.O000000o.O00000o_2.O00000o_3(DensityUtil.dp2px(activity, 50.0F)));
            } catch (Exception e) {
                LogUtils.e("SpeedRedBag", "数据异常");
            }
        }
    }

    /**
     * Reads userList directly, so every change made by applyScores has to be followed by
     * notifyDataSetChanged for the list to update.
     */
    public class CreditResultAdapter extends RecyclerView.Adapter {
        public static ChangeQuickRedirect changeQuickRedirect;

        CreditResultAdapter() {
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 46969, new Class[]{ViewGroup.class, int.class}, RecyclerView.ViewHolder.class);
            if (result.isSupported) {
                return (RecyclerView.ViewHolder) result.result;
            }
            View itemView;
            // Type 1 marks the row for the current user, which gets its own layout; every other
            // row uses the second layout.
            if (viewType == 1) {
                itemView = LayoutInflater.from(activity).inflate(2131559156, parent, false);
            } else {
                itemView = LayoutInflater.from(activity).inflate(2131559157, parent, false);
            }

            return new CreditResultHolder(itemView, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 46970, new Class[]{RecyclerView.ViewHolder.class, int.class}, void.class).isSupported) {
                return;
            }
            CreditResultHolder rHolder = (CreditResultHolder) holder;
            rHolder.bindData(userList.get(position), position);
        }

        @Override
        public int getItemCount() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46971, new Class[0], int.class);
            if (result.isSupported) {
                return (Integer) result.result;
            }
            return userList.size();
        }

        @Override
        public int getItemViewType(int position) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 46972, new Class[]{int.class}, int.class);
            if (result.isSupported) {
                return (Integer) result.result;
            }
            if (userList.get(position).isSelf) {
                return 1;
            } else {
                return 2;
            }
        }

        @Override
        public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
            if (PatchProxy.proxy(new Object[]{holder}, this, changeQuickRedirect, false, 46973, new Class[]{RecyclerView.ViewHolder.class}, void.class).isSupported) {
                return;
            }
            super.onViewAttachedToWindow(holder);
            CreditResultHolder rHolder = (CreditResultHolder) holder;
            Animation animation = AnimationUtils.loadAnimation(activity, 2130772138);
            // Each row's animation starts 200 ms later than the row before it. For example,
            // position 0 starts at once and position 3 starts after 600 ms. This relies on
            // bindData having stored position before the view is attached.
            animation.setStartOffset(rHolder.position * 200);
            rHolder.rootLayout.startAnimation(animation);
        }
    }

    /**
     * parentView comes from the session. If the activity or the parent is null, initViews returns
     * early and the panel stays inert: show and dismiss also return early in that case.
     */
    public SpeedRedBagResultViewAssistant(RedbagView session, RedbagSessionInfo host) {
        this.activity = host.activity;
        this.host = host;
        this.session = session;
        this.parentView = session.getPositionView();
        initViews();

    }

    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46954, new Class[0], void.class).isSupported) {
            return;
        }
        if (activity == null || parentView == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(activity);
        // The layout is inflated without a parent; show attaches it to parentView on first use.
        containerView = inflater.inflate(2131559152, null);
        containerView.findViewById(2131362455).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 46964, new Class[]{View.class}, void.class).isSupported) {
                    return;
                }
                // Cancelling the timer stops any later tick from updating the text on a panel that
                // has already been removed.
                dismiss();
                cancelCountDown();
            }
        });
        countdownText = containerView.findViewById(2131362587);
        lottieView = containerView.findViewById(2131364495);
        lottieView.setRenderMode(com.airbnb.lottie.RenderMode.HARDWARE);
        lottieView.enableMergePathsForKitKatAndAbove(true);
        // The Lottie view stays hidden until the delayed runnable in show reveals it.
        lottieView.setVisibility(View.GONE);
        recyclerView = containerView.findViewById(2131365358);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        adapter = new CreditResultAdapter();
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);

    }

    /**
     * containerView must already exist, which means the constructor ran with a non-null activity
     * and parent.
     */
    public void setListener(ViewFinder.AttachListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 46955, new Class[]{ViewFinder.AttachListener.class}, void.class).isSupported) {
            return;
        }
        ViewAttachUtils.bindAttachListener(containerView, listener);
    }

    /**
     * The panel counts as dismissed when there is no activity or parent, when the container is
     * GONE, or when the container is detached from any parent.
     */
    private boolean isDismissed() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46956, new Class[0], boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (activity == null || parentView == null) {
            return true;
        }
        if (containerView.getVisibility() == View.GONE) {
            return true;
        }
        //containerView没有parent
        return containerView.getParent() == null;
    }

    public void show(JSONArray array, String desc) {
        if (PatchProxy.proxy(new Object[]{array, desc}, this, changeQuickRedirect, false, 46957, new Class[]{JSONArray.class, String.class}, void.class).isSupported) {
            return;
        }
        if (activity == null || parentView == null) {
            return;
        }
        // Covers the case where the container was never built because initViews had exited early.
        if (this.containerView == null) {
            this.initViews();
        }
        try {
            // A parse error aborts show before anything is made visible. userList may already have
            // been rebuilt at that point, but the adapter is not notified.
            applyScores(array);
        } catch (Throwable e) {
            e.printStackTrace();
            return;
        }
        //先添加到parent
        if (containerView.getParent() == null) {
            //第一次，需要添加到parent
            parentView.addView(containerView);
        }
        //显示
        containerView.setVisibility(View.VISIBLE);
        adapter.notifyDataSetChanged();
        // The delay matches the row stagger plus a margin. With 4 users it is 500 + 4 × 200 = 1300
        // ms, after the last row's animation, which starts at 600 ms.
        containerView.postDelayed(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46967, new Class[0], void.class).isSupported) {
                    return;
                }
                lottieView.setVisibility(View.VISIBLE);
            }
        }, 500 + userList.size() * 200);
        // Cancelling before starting restarts a countdown that is still running, so repeated shows
        // do not stack two timers.
        countDownTimer.cancel();
        countDownTimer.start();
    }

    private void applyScores(JSONArray array) throws JSONException {
        if (PatchProxy.proxy(new Object[]{array}, this, changeQuickRedirect, false, 46958, new Class[]{JSONArray.class}, void.class).isSupported) {
            return;
        }
        // The list is rebuilt from the session on every call, so users who have left the session
        // drop out and new users appear.
        userList.clear();
        userList.addAll(session.getUserList());
        // Each user is reset to zero, then matched by studentUid against the array. The first
        // matching entry wins, and users with no entry keep a score and count of 0. An element may
        // be a JSON string, which is parsed here, or a JSONObject, which is used as is; any other
        // type is skipped.
        if (array != null && array.length() > 0) {
            for (UserInfo info : userList) {
                info.score = 0;
                info.clickCount = 0;
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = null;
                    Object val = array.opt(i);
                    if (val instanceof String) {
                        // A string that is not valid JSON throws JSONException here, and show then
                        // abandons the display.
                        jsonObject = new JSONObject(val.toString());
                    } else if (val instanceof JSONObject) {
                        jsonObject = (JSONObject) val;
                    }
                    if (jsonObject != null && jsonObject.optLong("studentUid") == info.uid) {
                        info.score = jsonObject.optInt("redScore");
                        info.clickCount = jsonObject.optInt("redHitCount");
                        break;
                    }
                }
            }
        } else {
            for (UserInfo info : userList) {
                info.score = 0;
                info.clickCount = 0;
            }
        }
        //排序
        Collections.sort(userList, new Comparator<UserInfo>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public int compare(UserInfo o1, UserInfo o2) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{o1, o2}, this, changeQuickRedirect, false, 46968, new Class[]{Object.class, Object.class}, int.class);
                if (result.isSupported) {
                    return (Integer) result.result;
                }
                return compareScore(o1, o2);
            }

            public int compareScore(UserInfo o1, UserInfo o2) {
                return o2.score - o1.score;
            }
        });

        // the last entry marked as self is moved to the front
        int sellPos = 0;
        // If no user is marked as self, sellPos stays 0 and the swap loop below does nothing.
        for (int i = 0; i < userList.size(); i++) {
            if (userList.get(i).isSelf) {
                sellPos = i;
            }
        }
        // Adjacent swaps bubble the current user to the front while keeping everyone else in
        // order. For example, [A, B, S, C] becomes [A, S, B, C] and then [S, A, B, C].
        for (int i = sellPos; i > 0; i--) {
            UserInfo tempUser = userList.get(i);
            userList.set(i, userList.get(i - 1));
            userList.set(i - 1, tempUser);
        }
    }

    /**
     * Hides the container and detaches it, doing nothing if it is already dismissed. It does not
     * stop the countdown.
     */
    private void dismiss() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46959, new Class[0], void.class).isSupported) {
            return;
        }
        if (isDismissed()) {
            return;
        }
        containerView.setVisibility(View.GONE);
        parentView.removeView(containerView);

    }

    private void cancelCountDown() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46960, new Class[0], void.class).isSupported) {
            return;
        }
        countDownTimer.cancel();
    }

    public boolean isShowing() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 46961, new Class[0], boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return !this.isDismissed();
    }
}
