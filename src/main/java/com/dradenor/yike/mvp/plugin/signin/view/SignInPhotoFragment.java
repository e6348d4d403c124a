/*
 * Runs the photo step of a sign-in flow. The user either picks and crops a picture or switches to
 * a cartoon character, then confirms to call submitSign. inflateView binds the views and uses the
 * Checkinfo given to newInstance to decide whether to show an earlier photo; applySkin then swaps
 * in skin images when skin type 1 is active. Taking a photo runs ensurePermissionThenOpen, then
 * openPicker, then onActivityResult with request 1111 for the pick and 1112 for the crop, and the
 * uploaded path feeds onImageUploaded. lastImagePath and hasPhoto are the shared state, and every
 * method first hands its arguments to PatchProxy and returns early when the call is reported as
 * supported.
 */
package com.dradenor.yike.mvp.plugin.signin.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.homework.base.Callback;
import com.baidu.homework.common.net.RecyclingImageView;
import com.baidu.homework.common.net.img.ImageLoader;
import com.baidu.homework.common.net.model.v1.Checkinfo;
import com.baidu.homework.common.net.model.v1.PreSkin;
import com.baidu.homework.common.utils.NetworkUtils;
import com.baidu.homework.common.utils.StringUtils;
import com.baidu.homework.livecommon.logcat.KeyValueBuilder;
import com.baidu.homework.livecommon.event.EventTracker2;
import com.baidu.homework.livecommon.util.AnimUtil;
import com.baidu.homework.livecommon.util.DensityUtil;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.baidu.homework.router.service.ApprouterService;
import com.baidu.homework.router.service.PermissionCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.common.storage.KeyValueStore;
import com.dradenor.yike.mvp.plugin.common.util.LiveStatEvents;
import com.dradenor.yike.mvp.plugin.permission.dialog.PermissionRequester;
import com.dradenor.yike.mvp.plugin.permission.util.PermissionCheckUtil;
import com.dradenor.yike.mvp.plugin.signin.SignInActivity;
import com.dradenor.yike.mvp.plugin.signin.base.BaseSignFragment;
import com.dradenor.yike.mvp.util.ChangeSkinUtil;

import java.util.Iterator;

/**
 * Listens for clicks on the back button, the character image, the retake button and the take-photo
 * button, and onClick tells them apart by view id.
 */
public class SignInPhotoFragment extends BaseSignFragment implements View.OnClickListener {
    /**
     * Static, so one value serves every instance; the inner Runnable and callbacks read this same
     * field when they call PatchProxy.proxy.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private PermissionRequester permissionRequester;
    private ImageView bgImage;
    private ImageView titleImage;
    private ImageView leftButton;
    private ImageView characterImage;
    private RecyclingImageView photoView;
    private ImageView photoImage;
    private ImageView retakeButton;
    private TextView takePhotoButton;
    private LottieAnimationView loadingAnimation;
    /**
     * Read from the arguments in onCreate; its lastImg and imgs decide the restored photo and its
     * score feeds the title text.
     */
    private Checkinfo checkInfo;
    /**
     * Rebuilt by buildScoreText; it goes on the take-photo button only once a photo exists, and
     * before that the button shows the continue text.
     */
    private SpannableStringBuilder titleText;
    private boolean hasPhoto = false;
    /**
     * Empty until a photo is restored or uploaded; onClick reads it to choose between opening the
     * picker and submitting.
     */
    private String lastImagePath = "";
    /**
     * Counts failed uploads made while online; offline failures leave it unchanged.
     */
    private int retryCount = 0;

    /**
     * Stores checkInfo in the arguments Bundle under KEY_CHECK_INFO, where onCreate reads it back,
     * so the value survives fragment recreation.
     */
    public static SignInPhotoFragment newInstance(Checkinfo checkInfo) {
        Object[] objArr = {checkInfo};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        PatchProxyResult proxy = PatchProxy.proxy(objArr, null, changeQuickRedirect2, true, 47989, new Class[]{Checkinfo.class}, SignInPhotoFragment.class);
        if (proxy.isSupported) {
            return (SignInPhotoFragment) proxy.result;
        }
        SignInPhotoFragment fragment = new SignInPhotoFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("KEY_CHECK_INFO", checkInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 47990, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // Reads back what newInstance stored; the field holds null if newInstance was given null.
        checkInfo = (Checkinfo) getArguments().getSerializable("KEY_CHECK_INFO");
        // Uses the base class's activity field; onDestroy releases this requester and sets both it
        // and activity to null.
        permissionRequester = new PermissionRequester(activity);
    }

    @Override
    public void inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 47991, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        leftButton = (ImageView) findView(R.id.sign_in_left_back_button);
        leftButton.setOnClickListener(this);

        bgImage = (ImageView) findView(R.id.iv_sign_in_bg_image);
        titleImage = (ImageView) findView(R.id.iv_sign_in_title_image);

        characterImage = (ImageView) findView(R.id.iv_sign_in_character_image);
        characterImage.setOnClickListener(this);

        retakeButton = (ImageView) findView(R.id.iv_sign_in_retake_button);
        retakeButton.setOnClickListener(this);
        retakeButton.setVisibility(View.GONE);

        loadingAnimation = (LottieAnimationView) findView(R.id.sign_in_photo_loading_animation);
        takePhotoButton = (TextView) findView(R.id.tv_sign_in_take_photo_button);
        takePhotoButton.setOnClickListener(this);

        // Built before the branch below so that titleText is ready when a restored photo puts it
        // on the button.
        buildScoreText();

        photoView = (RecyclingImageView) findView(R.id.riv_sign_in_photo_image);
        photoImage = (ImageView) findView(R.id.iv_sign_in_photo_image);

        // Sets the field, so a photo restored here also counts as having a photo.
        hasPhoto = (checkInfo != null) && hasValidImage(checkInfo);
        if (hasPhoto) {
            lastImagePath = checkInfo.lastImg;
            photoView.bind(StringUtils.toImageUrl(lastImagePath), R.mipmap.icon_sign_in_user_selected_head,R.mipmap.icon_sign_in_user_selected_head);
            photoView.setVisibility(View.VISIBLE);
            retakeButton.setVisibility(View.VISIBLE);
            loadingAnimation.cancelAnimation();
            loadingAnimation.setVisibility(View.GONE);
            takePhotoButton.setText(titleText);
        } else {
            retakeButton.setVisibility(View.GONE);
            takePhotoButton.setText(R.string.text_sign_in_take_photo_continue);
            photoView.setVisibility(View.GONE);
            playScanAnimation(loadingAnimation);
            loadingAnimation.setVisibility(View.VISIBLE);
        }
        applySkin(hasPhoto);
    }

    /**
     * The parameter hides the field of the same name. With skin type 1, each image is decoded from
     * skin dir + "/" + name + ".png", with names taken from the signInPhoto entry; for example,
     * dir /d and bgImg bg_a give /d/bg_a.png. Without skin type 1, only photoImage changes.
     */
    private void applySkin(boolean hasPhoto) {
        // Passes the boolean to PatchProxy as a Byte of 1 or 0, while the declared parameter type
        // stays Boolean.TYPE.
        Object[] objArr = {Byte.valueOf(hasPhoto ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.proxy(objArr, this, changeQuickRedirect2, false, 47992, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (ChangeSkinUtil.getSkinType() == 1) {
            String skinPath = ChangeSkinUtil.getPreSkinDir();
            // Returning here or at the empty-entry check below skips every image in this method,
            // photoImage included, so the layout's own images stay.
            if (TextUtils.isEmpty(skinPath)) {
                return;
            }
            PreSkin.SignInPhoto photo = ChangeSkinUtil.getPreSkin().signInPhoto;
            if (photo.isEmpty()) {
                return;
            }
            Bitmap bitmap = ChangeSkinUtil.decodeBitmap(skinPath + "/" + photo.bgImg + ".png");
            ImageLoader.with(rootView.getContext())
                    .load(bitmap)
                    .into(bgImage);

            Bitmap leftBitmap = ChangeSkinUtil.decodeBitmap(skinPath + "/" + photo.leftBgImg + ".png");
            BitmapDrawable leftDrawable = new BitmapDrawable(getActivity().getResources(), leftBitmap);
            Bitmap leftPressedBitmap = ChangeSkinUtil.decodeBitmap(skinPath + "/" + photo.leftBgPressedImg + ".png");
            BitmapDrawable leftPressedDrawable = new BitmapDrawable(getActivity().getResources(), leftPressedBitmap);
            // Gives the back button separate pressed and normal drawables, built from two
            // different skin images.
            ChangeSkinUtil.setImageViewStateDrawables(leftButton, leftPressedDrawable, null, null, leftDrawable);
            Bitmap titleBitmap = ChangeSkinUtil.decodeBitmap(skinPath + "/" + photo.titleBgImg + ".png");
            ImageLoader.with(rootView.getContext()).load(titleBitmap).into(titleImage);

            // Passes 80dp converted to pixels for the screen density; the text is set to white
            // whatever the skin colors are.
            ChangeSkinUtil.setViewStateBackground(takePhotoButton, photo.takePhotoBtnBgColor, "", photo.takePhotoBtnPressedBgColor, "", "", DensityUtil.dp2px(80f));
            takePhotoButton.setTextColor(Color.WHITE);

            Bitmap characterBitmap = ChangeSkinUtil.decodeBitmap(skinPath + "/" + photo.signInCharacterImg + ".png");
            ImageLoader.with(rootView.getContext()).load(characterBitmap).into(characterImage);

            // The photo frame follows hasPhoto: hasPhotoBgImg once there is a photo, photoBgImg
            // before that.
            if (hasPhoto) {
                Bitmap bitmap1 = ChangeSkinUtil.decodeBitmap(skinPath + "/" + photo.hasPhotoBgImg + ".png");
                ImageLoader.with(rootView.getContext()).load(bitmap1).into(photoImage);
            } else {
                Bitmap bitmap2 = ChangeSkinUtil.decodeBitmap(skinPath + "/" + photo.photoBgImg + ".png");
                ImageLoader.with(rootView.getContext()).load(bitmap2).into(photoImage);
            }
        } else {
            if (hasPhoto) {
                photoImage.setImageResource(R.mipmap.icon_mvp_sign_in_title_has_picture_bg);
            } else {
                photoImage.setImageResource(R.mipmap.icon_mvp_sign_in_title_no_picture_bg);
            }
        }
    }

    /**
     * Replaces titleText on each call instead of appending to it, so calling it again after an
     * upload gives one hint and at most one score. For a score of 5, the text becomes the hint, a
     * space, then the double-score string formatted with "5".
     */
    private void buildScoreText() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47993, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        String title = getString(R.string.text_sign_in_take_photo_hint2);
        titleText = new SpannableStringBuilder(title);
        if (shouldShowScore()) {
            titleText.append(" ");
            // Concatenating with an empty string turns the score into a String for the format
            // argument.
            String score = getString(R.string.text_sign_in_title_double_score, "" + checkInfo.score);
            SpannableStringBuilder scoreBuilder = new SpannableStringBuilder(score);
            // The span covers only the score string, so it is drawn at 14dp while the hint before
            // it keeps the view's text size.
            scoreBuilder.setSpan(new AbsoluteSizeSpan(14, true), 0, score.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            titleText.append(scoreBuilder);
        }
    }

    // A photo counts only if it is set and not one of the preset images
    private boolean hasValidImage(Checkinfo checkInfo) {
        // Returns false as soon as an item's img equals lastImg; otherwise the result is true only
        // when lastImg is non-empty. For example, lastImg "a" with imgs ["b"] gives true, imgs
        // ["a"] gives false, and an empty lastImg gives false.
        Object[] objArr = {checkInfo};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        PatchProxyResult proxy = PatchProxy.proxy(objArr, this, changeQuickRedirect2, false, 47994, new Class[]{Checkinfo.class}, Boolean.TYPE);
        boolean z = false;
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }
        if (checkInfo == null) {
            return false;
        }
        if (checkInfo != null && checkInfo.imgs != null) {
            Iterator<Checkinfo.ImgsItem> it = checkInfo.imgs.iterator();
            while (true) {
                if (it.hasNext()) {
                    Checkinfo.ImgsItem imgsItem = it.next();
                    if (TextUtils.equals(imgsItem.img, checkInfo.lastImg)) {
                        return false;
                    }
                } else {
                    break;
                }
            }
        }
        if (TextUtils.isEmpty(checkInfo.lastImg)) {
            z = true;
        }
        return !z;
    }

    private void playScanAnimation(LottieAnimationView loadingAnimation) {
        if (PatchProxy.proxy(new Object[]{loadingAnimation}, this, changeQuickRedirect, false, 47995, new Class[]{LottieAnimationView.class}, Void.TYPE).isSupported || loadingAnimation == null) {
            return;
        }
        // The assets folder is set before the animation, so the animation's image references
        // resolve under mvp_robot_scan/; a repeat count of -1 makes it loop without end.
        loadingAnimation.setImageAssetsFolder("mvp_robot_scan/");
        loadingAnimation.setAnimation(R.raw.mvp_robot_scan_json);
        loadingAnimation.setRepeatCount(-1);
        loadingAnimation.playAnimation();
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47996, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
        // Posts the permission check 400 ms after each resume; onPause removes the same task from
        // the base activity's handler.
        postDelayed(autoPermissionTask, 400L);
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47997, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onPause();
        // Skipped when there is no base activity, since the handler is reached through it.
        if (getBaseActivity() != null) {
            getBaseActivity().handler.removeCallbacks(autoPermissionTask);
        }
    }

    // Asks for the camera permission at most once per room
    private void checkPermissionAndRequest() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47998, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The flag key is built per lessonId; for example, lesson 42 gives
        // 42_sign_in_show_permission.
        String key = roomParams.lessonId + "_sign_in_show_permission";
        // Skips the prompt when the camera permission is already granted, even if the flag was
        // never stored.
        if (!PermissionCheckUtil.hasCameraPermission(activity) && !KeyValueStore.getBoolean(key)) {
            // The flag is stored before the prompt appears, so a denied or dismissed prompt still
            // counts as shown.
            KeyValueStore.putBoolean(key, true);
            // All three callbacks are empty, so the result changes nothing here;
            // ensurePermissionThenOpen, by contrast, opens the picker on success.
            permissionRequester.applyCameraPermission(activity,new PermissionCallback() {
                @Override
                public void onPermissionSuccess() {
                }

                @Override
                public void onPermissionFail() {
                }

                @Override
                public void onHasAlwaysDeniedPermissionFail() {
                }
            });
        }
    }

    /**
     * Held in a field so that onPause can remove the same instance that onResume posted.
     */
    private Runnable autoPermissionTask = new Runnable() {
        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48008, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            checkPermissionAndRequest();
        }
    };

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47999, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        // After this, permissionRequester and activity are both null for every method here that
        // reads them.
        if (permissionRequester != null) {
            permissionRequester.release();
            permissionRequester = null;
        }
        activity = null;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 48000, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        int id = v.getId();
        // The ids match the four views that inflateView gave this listener; a click on any other
        // view does nothing.
        if (id == R.id.sign_in_left_back_button) {
            activity.onLiveLeftButtonClicked(v);
        } else if (id == R.id.iv_sign_in_character_image) {
            // Reads the hasPhoto field, which is true for a photo restored in inflateView. The
            // cast on the next line requires the parent fragment to be a SignInFragment.
            if (hasPhoto) {
                EventTracker2.track(LiveStatEvents.photoConfirmCartoonButtonClick);
            } else {
                EventTracker2.track(LiveStatEvents.photoSignInCartoonButtonClick);
            }
            ((SignInFragment) getParentFragment()).showCharacterFragment();
        } else if (id == R.id.iv_sign_in_retake_button) {
            EventTracker2.track(LiveStatEvents.retakeButtonClick);
            // Retake uses the same permission and picker flow as a first photo; lastImagePath
            // keeps its old value until a new upload replaces it.
            ensurePermissionThenOpen();
        } else if (id == R.id.tv_sign_in_take_photo_button) {
            // An empty path starts the pick flow; otherwise the current path is submitted through
            // submitSign, with "2" as the first argument.
            if (TextUtils.isEmpty(lastImagePath)) {
                EventTracker2.track(LiveStatEvents.photoSignInTakeButtonClick);
                ensurePermissionThenOpen();
            } else {
                EventTracker2.track(LiveStatEvents.photoConfirmSignInClick);
                submitSign("2", lastImagePath);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Object[] objArr = {Integer.valueOf(requestCode), Integer.valueOf(resultCode), data};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.proxy(objArr, this, changeQuickRedirect2, false, 48001, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Logs every result at error level with both codes, before any filtering by request code.
        SignInActivity.logger.e("onActivityResult", new KeyValueBuilder()
                .append("requestCode", Integer.valueOf(requestCode))
                .append("resultCode", Integer.valueOf(resultCode))
                .build());

        // 1111 is the pick request from openPicker; a picked file goes to cropImage with 1112, so
        // the crop result comes back to the branch below.
        if (requestCode == 1111) {
            if (resultCode == Activity.RESULT_OK) {
                String filePath = data.getStringExtra("RESULT_DATA_FILE_PATH");
                // A missing path shows a toast and stops; resultCode 100 gets a different toast,
                // and any other code that isn't OK is ignored.
                if (TextUtils.isEmpty(filePath)) {
                    ToastUtil.showToast("读取图片失败了");
                    return;
                } else {
                    ARouter.getInstance().navigation(ApprouterService.class).cropImage(activity, SignInPhotoFragment.this, filePath, 1112);
                }
            } else if (resultCode == 100) {
                ToastUtil.showToast("读取图片失败，请更换其他图片");
            }
        } else if (requestCode == 1112) {
            // Only RESULT_OK is handled for the crop. The callback casts its result to String and
            // treats a non-empty value as the uploaded image path.
            if (resultCode == Activity.RESULT_OK) {
                ARouter.getInstance().navigation(ApprouterService.class).handleImageResult(activity, data, new Callback() {
                    @Override
                    public void callback(Object o) {
                        if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 48010, new Class[]{Object.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        handleUploadResult((String) o);
                    }

                    public void handleUploadResult(String imagePath) {
                        if (PatchProxy.proxy(new Object[]{imagePath}, this, changeQuickRedirect, false, 48009, new Class[]{String.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        if (!TextUtils.isEmpty(imagePath)) {
                            onImageUploaded(imagePath);
                        } else {
                            // Offline failures show the network toast and leave retryCount
                            // unchanged.
                            if (NetworkUtils.isNetworkConnected()) {
                                // After a second failed upload, fall back to a cartoon avatar
                                retryCount++;
                                // Example: the first online failure sets retryCount to 1 and asks
                                // the user to retry; the second sets it to 2, shows the fallback
                                // message, taps the character image and resets the count to 0.
                                if (retryCount > 1) {
                                    ToastUtil.showMessage("图片上传失败，已为您自动选择卡通头像");
                                    if (characterImage != null) {
                                        // performClick runs onClick for the character image, which
                                        // logs its event and asks the parent SignInFragment to
                                        // show the character fragment.
                                        characterImage.performClick();
                                    }
                                    retryCount = 0;
                                } else {
                                    ToastUtil.showToast("上传失败，请重试");
                                }
                            } else {
                                ToastUtil.showToast("网络异常， 请检查网络后重试");
                            }
                        }
                    }
                });
            }
        }
    }

    private void ensurePermissionThenOpen() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48002, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Without the camera permission, the picker opens only from onPermissionSuccess; the two
        // failure callbacks do nothing, so the page stays as it is.
        if (!PermissionCheckUtil.hasCameraPermission(activity)) {
            permissionRequester.applyCameraPermission(activity,new PermissionCallback() {
                @Override
                public void onPermissionSuccess() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48011, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    openPicker();
                }

                @Override
                public void onPermissionFail() {
                }

                @Override
                public void onHasAlwaysDeniedPermissionFail() {
                }
            });
        } else {
            openPicker();
        }
    }

    private void openPicker() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48003, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Request code 1111 sends the result to the first branch of onActivityResult.
        ARouter.getInstance().navigation(ApprouterService.class).pickImage(activity, this, 1111);
    }

    private void onImageUploaded(String imagePath) {
        if (PatchProxy.proxy(new Object[]{imagePath}, this, changeQuickRedirect, false, 48004, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Once set, this path makes the take-photo button submit rather than open the picker.
        lastImagePath = imagePath;
        photoView.bind(StringUtils.toImageUrl(imagePath), R.mipmap.icon_sign_in_user_selected_head, R.mipmap.icon_sign_in_user_selected_head);
        photoView.setVisibility(View.VISIBLE);

        // Checks isSkinEnabled, not the skin type test used in applySkin; with an empty skin dir
        // or an empty hasPhotoBgImg, the frame keeps its current image.
        if (ChangeSkinUtil.isSkinEnabled()) {
            PreSkin.SignInPhoto photo = ChangeSkinUtil.getPreSkin().signInPhoto;
            String skinPath = ChangeSkinUtil.getPreSkinDir();
            if (!TextUtils.isEmpty(skinPath) && !TextUtils.isEmpty(photo.hasPhotoBgImg)) {
                Bitmap bitmap = ChangeSkinUtil.decodeBitmap(skinPath + "/" + photo.hasPhotoBgImg + ".png");
                ImageLoader.with(rootView.getContext()).load(bitmap).into(photoImage);
            }
        } else {
            photoImage.setImageResource(R.mipmap.icon_mvp_sign_in_title_has_picture_bg);
        }
        // The field selects which event the character-image tap logs.
        hasPhoto = true;
        retakeButton.setVisibility(View.VISIBLE);
        loadingAnimation.cancelAnimation();
        loadingAnimation.setVisibility(View.GONE);
        // Rebuilds titleText before setting it, replacing the continue text with the hint and,
        // when shown, the score.
        buildScoreText();
        takePhotoButton.setText(titleText);
        EventTracker2.track(LiveStatEvents.photoConfirmPageShown);
        // The screen adaptation runs only when the application context reports a large screen.
        if (DensityUtil.isLargeScreen(getActivity().getApplication())) {
            AnimUtil.adaptScreen(getActivity().getApplication() , getActivity(), 400.0f, 0.9f);
        }
    }

    @Override
    public int getLayoutId() {
        // Returns the layout whose view ids inflateView looks up with findView.
        return R.layout.fragment_sign_in_photo;
    }
}
