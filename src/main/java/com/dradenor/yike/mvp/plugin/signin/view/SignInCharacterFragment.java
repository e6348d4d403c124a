/*
 * Shows the cartoon-character sign-in page: a ViewPager of the character images carried in the
 * Checkinfo passed to newInstance, with the default image selected first, and a sign button whose
 * label can carry the score. inflateView binds the views, builds the button text, sets up the
 * pager and applies skin images when a skin is active. onResume then posts a layout pass that
 * sizes the pager and its page margin from the screen size. The sign button submits the image of
 * the page currently showing, and the photo button asks the parent SignInFragment to switch to the
 * photo page. Most methods first call PatchProxy.proxy and, when it reports isSupported, return
 * its result instead of running their own body.
 */
package com.dradenor.yike.mvp.plugin.signin.view;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.baidu.homework.common.net.img.ImageLoader;
import com.baidu.homework.common.net.model.v1.Checkinfo;
import com.baidu.homework.common.net.model.v1.PreSkin;
import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.baseroom.flow.cache.PreloadingCache;
import com.baidu.homework.livecommon.baseroom.model.TeachingPreloading;
import com.baidu.homework.livecommon.baseroom.util.ClassSwitchHelper;
import com.baidu.homework.livecommon.baseroom.util.SwitchKey;
import com.baidu.homework.livecommon.event.EventTracker2;
import com.baidu.homework.livecommon.util.DensityUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.plugin.common.util.LiveStatEvents;
import com.dradenor.yike.mvp.plugin.signin.base.BaseSignFragment;
import com.dradenor.yike.mvp.util.ChangeSkinUtil;

/**
 * 签到卡通人物页面
 */
public class SignInCharacterFragment extends BaseSignFragment implements View.OnClickListener {
    /**
     * Static slot handed to each PatchProxy.proxy call in this class; while it is not set up to
     * intercept, the methods run their own code.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private ViewPager viewPager;
    private ItemAdapter adapter;
    private Checkinfo checkInfo;
    private ImageView photoView;
    private ImageView bgView;
    private TextView signButton;
    private SpannableStringBuilder signText;
    private ImageView titleBgView;
    private ImageView leftBgView;
    /**
     * Display density cached by toPx; 0 means not looked up yet.
     */
    float density = 0;

    /**
     * Puts the Checkinfo into the arguments Bundle under "KEY_CHECK_INFO", so onCreate can read it
     * back when the fragment is recreated, which requires Checkinfo to be Serializable.
     */
    public static SignInCharacterFragment newInstance(Checkinfo info) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{info}, null, changeQuickRedirect, true, 47968, new Class[]{Checkinfo.class}, SignInCharacterFragment.class);
        if (proxy.isSupported) {
            return (SignInCharacterFragment) proxy.result;
        }
        SignInCharacterFragment fragment = new SignInCharacterFragment();
        Bundle args = new Bundle();
        args.putSerializable("KEY_CHECK_INFO", info);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 47969, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // checkInfo stays null when there are no arguments, and the later setup code dereferences
        // it.
        if (getArguments() != null) {
            checkInfo = (Checkinfo) getArguments().getSerializable("KEY_CHECK_INFO");
        }
    }

    @Override
    public void inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 47970, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        leftBgView = (ImageView) findView(R.id.image_sign_in_left_btn);
        leftBgView.setOnClickListener(this);
        photoView = (ImageView) findView(R.id.view_select_photo);
        // The photo button is shown and clickable only when the photo sign-in switch is open for
        // this course and lesson, which matches the switch SignInFragment checks before it creates
        // the photo page.
        if (ClassSwitchHelper.isSwitchOpen(roomParams.courseId, roomParams.lessonId, SwitchKey.PHOTOSIGNINCONFIG_SWITCH)) {
            photoView.setVisibility(View.VISIBLE);
            photoView.setOnClickListener(this);
        } else {
            photoView.setVisibility(View.GONE);
        }
        bgView = (ImageView) findView(R.id.iv_character_sign_in_bg);
        titleBgView = (ImageView) findView(R.id.v_character_sign_in_title);
        signButton = (TextView) findView(R.id.tv_character_sign_button);
        signButton.setOnClickListener(this);
        // The label must be built before setText, because signText is only assigned inside
        // buildTitleText.
        buildTitleText();
        signButton.setText(signText);
        // Touches on the control area are forwarded to the pager so the side pages can be swiped
        findView(R.id.v_character_sign_ctrl).setOnTouchListener(new View.OnTouchListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{v, event}, this, changeQuickRedirect, false, 47978, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
                if (proxy.isSupported) {
                    return ((Boolean) proxy.result).booleanValue();
                }
                return SignInCharacterFragment.this.viewPager.dispatchTouchEvent(event);
            }
        });
        // The pager is set up before the skin images load, and the margins are set later in
        // onResume.
        setupViewPager();
        loadSkinImages();
    }

    private void loadSkinImages() {
        PreSkin.SignInCharacter character;
        String skin;
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47971, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Skin images are applied only when the skin type is 1, the skin path is not empty and the
        // preset has sign-in character data; otherwise the layout's default images stay.
        if (ChangeSkinUtil.getSkinType() == 1 && !TextUtils.isEmpty((skin = ChangeSkinUtil.getSkinPath()))
                && !(character = ChangeSkinUtil.getPreSkin().signInCharacter).isEmpty()) {
            // Each image file is named "<skinPath>/<name>.png", with the name taken from the
            // preset.
            Bitmap bgBitmap = ChangeSkinUtil.loadBitmap(skin + "/" + character.bgImg + ".png");
            ImageLoader.with(rootView.getContext()).load(bgBitmap).into(bgView);
            Bitmap leftBitmap = ChangeSkinUtil.loadBitmap(skin + "/" + character.leftBgImg + ".png");
            BitmapDrawable leftDrawable = new BitmapDrawable(getActivity().getResources(), leftBitmap);
            Bitmap leftPressedBitmap = ChangeSkinUtil.loadBitmap(skin + "/" + character.leftBgPressedImg + ".png");
            BitmapDrawable leftPressedDrawable = new BitmapDrawable(getActivity().getResources(), leftPressedBitmap);
            // The pressed drawable and the normal drawable are passed to
            // ChangeSkinUtil.setStateBackground as two separate states, so the left button keeps
            // visible press feedback.
            ChangeSkinUtil.setStateBackground(leftBgView, leftPressedDrawable, null, null, leftDrawable);
            Bitmap titleBg = ChangeSkinUtil.loadBitmap(skin + "/" + character.titleBgImg + ".png");
            ImageLoader.with(rootView.getContext()).load(titleBg).into(titleBgView);
            // Colours come from the preset and the corner value is 80dp converted to pixels; the
            // text colour -1 is opaque white (0xFFFFFFFF).
            ChangeSkinUtil.setButtonBackground(signButton, character.signBtnBgColor, "", character.signBtnPressedBgColor, "", "", DensityUtil.dp2px(80.0f));
            signButton.setTextColor(-1);
            Bitmap photoBitmap = ChangeSkinUtil.loadBitmap(skin + "/" + character.signInPhotoWithTextImg + ".png");
            photoView.setBackground(new BitmapDrawable(rootView.getContext().getResources(), photoBitmap));
        }
    }

    private void buildTitleText() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47972, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        String text = getString(R.string.signin_character_sign_text);
        signText = new SpannableStringBuilder(text);
        // With the score shown, the label becomes the sign text, a space, and a score part drawn
        // at 14dp because the AbsoluteSizeSpan size is given in dip.
        if (shouldShowScore()) {
            signText.append(" ");
            TeachingPreloading preloading = (TeachingPreloading) PreloadingCache.getInstance().getValueForce(roomParams.courseId, roomParams.lessonId);
            String start = preloading.currency.currencyName;
            // With no currency name the score goes through the string resource; otherwise it is
            // built inline, so score 5 and currency "coins" give "+5coins".
            if (start.isEmpty()) {
                start = getString(R.string.signin_character_sign_score, "" + checkInfo.score);
            } else {
                start = "+" + checkInfo.score + start;
            }
            SpannableStringBuilder signScore = new SpannableStringBuilder(start);
            int txtSize = 14;
            signScore.setSpan(new AbsoluteSizeSpan(txtSize, true), 0, start.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            signText.append(signScore);
        }
    }

    private void setupViewPager() {
        int targetPos;
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47973, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The adapter also listens for page changes so it can follow which page is selected.
        adapter = new ItemAdapter(getActivity(), checkInfo.imgs);
        viewPager = (ViewPager) findView(R.id.vp_character);
        // Three pages on each side of the current one are kept alive, so nearby pages stay built
        // while the user swipes.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(adapter);
        // Finds the first image whose img equals defaultImg. targetPos is reset to 0 on each pass,
        // so it stays 0 when nothing matches or the list is empty.
        int i = 0;
        while (true) {
            targetPos = 0;
            if (i >= checkInfo.imgs.size()) {
                break;
            } else if (checkInfo.imgs.get(i).img.equals(checkInfo.defaultImg)) {
                targetPos = i;
                break;
            } else {
                i++;
            }
        }
        viewPager.setCurrentItem(targetPos);
        // The adapter is told the selection directly, because setCurrentItem at build time may not
        // reach its page-change callback.
        adapter.setSelectedPosition(targetPos);
        viewPager.setPageTransformer(true, new ScaleInTransformer());
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47974, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
        // Posted to rootView so that it runs on the UI thread after the current layout pass.
        rootView.post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47979, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                int maxScreenSize = Math.max(DensityUtil.getScreenWidth(), DensityUtil.getScreenHeight());
                ViewPager pager = SignInCharacterFragment.this.viewPager;
                // For example, on a 1920-pixel screen at density 2: halfSize 960, toPx(290.5) is
                // 581 so half is 290, and toPx(138) is 276, which gives a page margin of 394.
                int halfSize = maxScreenSize / 2;
                // Center the current page and leave room for the neighbouring pages
                pager.setPageMargin(halfSize - SignInCharacterFragment.this.toPx(290.5f) / 2 - SignInCharacterFragment.this.toPx(138.0f));
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) SignInCharacterFragment.this.viewPager.getLayoutParams();
                // With the same numbers both side margins are 670, which leaves the pager 581
                // pixels wide in the middle of the screen.
                lp.leftMargin = halfSize - SignInCharacterFragment.this.toPx(290.5f) / 2;
                lp.rightMargin = halfSize - SignInCharacterFragment.this.toPx(290.5f) / 2;
                SignInCharacterFragment.this.viewPager.setLayoutParams(lp);
            }
        });
    }

    /**
     * Converts dp to pixels, rounded to nearest by adding 0.5 before truncating; for example 290.5
     * at density 2 gives 581.
     */
    public int toPx(float v) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Float(v)}, this, changeQuickRedirect, false, 47975, new Class[]{Float.TYPE}, Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // The first call caches the density, so later calls skip the lookup.
        float cachedDensity = this.density;
        if (cachedDensity != 0.0f) {
            return (int) ((v * cachedDensity) + 0.5f);
        }
        FragmentActivity activity = getActivity();
        if (activity != null) {
            float activityDensity = activity.getResources().getDisplayMetrics().density;
            this.density = activityDensity;
            return (int) ((v * activityDensity) + 0.5f);
        }
        // Used when the fragment is not attached to an activity; the application's display metrics
        // supply the density.
        float appDensity = LiveContext.getApplication().getResources().getDisplayMetrics().density;
        this.density = appDensity;
        return (int) ((v * appDensity) + 0.5f);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47976, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 47977, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        int id = v.getId();
        if (id == R.id.image_sign_in_left_btn) {
            // The left button is handled by the activity field, which the base class owns.
            activity.onLiveLeftButtonClicked(v);
        } else if (id == R.id.view_select_photo) {
            EventTracker2.track(LiveStatEvents.imageSignInPhotoButtonClick);
            // The photo button only works when the parent is a SignInFragment; the cast fails on
            // any other parent.
            if (((SignInFragment) getParentFragment()) != null) {
                ((SignInFragment) getParentFragment()).showPhotoFragment();
            }
        } else if (id == R.id.tv_character_sign_button) {
            // The current pager index selects which image is tracked and submitted.
            int index = viewPager.getCurrentItem();
            // Nothing is tracked or submitted when the check-in info has no images.
            if (!(checkInfo == null || checkInfo.imgs == null || checkInfo.imgs.size() <= 0)) {
                EventTracker2.track(LiveStatEvents.imageSignInClick, new String[]{"cartoon_id", checkInfo.imgs.get(index).name});
                submitSign("1", checkInfo.imgs.get(index).img);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_sign_character;
    }
}
