/*
 * Acts as the entry fragment for sign-in. On inflate it builds a CheckInLoader and a
 * ViewStateManager around the error view and starts loading the check-in info, and both the retry
 * and no-network actions repeat that load. showLoading, showError and showMain switch the state
 * view. setupFragments stores the data, adds the child pages in one transaction, and picks the
 * first page to show from the photo sign-in switch. showPhotoFragment and showCharacterFragment
 * then flip between the two pages with show and hide transactions, each committed with
 * commitAllowingStateLoss.
 */
package com.dradenor.yike.mvp.plugin.signin.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.baidu.homework.common.net.model.v1.Checkinfo;
import com.baidu.homework.livecommon.baseroom.util.ClassSwitchHelper;
import com.baidu.homework.livecommon.baseroom.util.SwitchKey;
import com.baidu.homework.livecommon.event.EventTracker2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.mvp.plugin.common.util.LiveStatEvents;
import com.dradenor.yike.mvp.plugin.signin.checkin.CheckInLoader;
import com.dradenor.yike.mvp.plugin.signin.SignInActivity;
import com.dradenor.yike.mvp.plugin.signin.base.BaseSignFragment;
import com.dradenor.yike.mvp.view.state.ViewStateManager;
import com.dradenor.yike.mvp.view.state.ViewType;

/**
 * 签到总入口类
 */
public class SignInFragment extends BaseSignFragment {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Loads the check-in info; it is built with the activity, this fragment and the room
     * parameters.
     */
    private CheckInLoader signInPresenter;
    private ViewStateManager stateView;
    private SignInPhotoFragment photoFragment;
    private SignInCharacterFragment characterFragment;
    private Checkinfo checkInfo;
    /**
     * Kept from onCreate so that every child transaction goes through the same child manager.
     */
    private FragmentManager childFragmentManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 47980, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        childFragmentManager = getChildFragmentManager();
    }

    @Override
    public void inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 47981, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        // The activity field is cast to SignInActivity here, before the loader and the state view
        // are built with it.
        activity = (SignInActivity) getBaseActivity();
        signInPresenter = new CheckInLoader(activity, this, roomParams);
        View errorView = findView(R.id.sign_in_error_view);
        stateView = new ViewStateManager(activity, errorView);
        // One listener serves both the error and no-network views, and each tap issues a fresh
        // load.
        View.OnClickListener listener = new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 47988, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                SignInFragment.this.signInPresenter.loadCheckInfo();
            }
        };
        stateView.setNoNetworkListener(listener);
        stateView.setErrorListener(listener);
        signInPresenter.loadCheckInfo();
    }

    public void showLoading() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47982, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        stateView.showView(ViewType.LOADING_VIEW);
    }

    public void showError() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47983, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        stateView.showView(ViewType.ERROR_VIEW);
    }

    public void showMain() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47984, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        stateView.showView(ViewType.MAIN_VIEW);
    }

    /**
     * Stores the data first, because showCharacterFragment can create a character page later from
     * checkInfo.
     */
    public void setupFragments(Checkinfo checkInfoData) {
        if (PatchProxy.proxy(new Object[]{checkInfoData}, this, changeQuickRedirect, false, 47985, new Class[]{Checkinfo.class}, Void.TYPE).isSupported) {
            return;
        }
        checkInfo = checkInfoData;
        boolean isPhotoUpload = ClassSwitchHelper.isSwitchOpen(roomParams.courseId, roomParams.lessonId, SwitchKey.PHOTOSIGNINCONFIG_SWITCH);
        // Without the switch, photoFragment stays null, so only the character page is added and
        // all later photo show and hide steps are skipped.
        if (isPhotoUpload) {
            photoFragment = SignInPhotoFragment.newInstance(checkInfoData);
        }
        characterFragment = SignInCharacterFragment.newInstance(checkInfoData);
        FragmentTransaction fts = childFragmentManager.beginTransaction();
        if (photoFragment != null) {
            fts.add(R.id.fl_select_photo, photoFragment);
        }
        fts.add(R.id.fl_character, characterFragment);
        // The add commits with commitAllowingStateLoss, so it still goes ahead after the host has
        // saved its state, and that change is then lost from the saved state.
        fts.commitAllowingStateLoss();
        if (isPhotoUpload) {
            showPhotoFragment();
        } else {
            showCharacterFragment();
        }
    }

    /**
     * Shows the photo page and hides the character page, using two separate transactions; either
     * step is skipped while its fragment is null.
     */
    public void showPhotoFragment() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47986, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        EventTracker2.track(LiveStatEvents.photoSignInShown);
        if (photoFragment != null) {
            childFragmentManager.beginTransaction().show(photoFragment).commitAllowingStateLoss();
        }
        if (characterFragment != null) {
            childFragmentManager.beginTransaction().hide(characterFragment).commitAllowingStateLoss();
        }
    }

    public void showCharacterFragment() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47987, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        EventTracker2.track(LiveStatEvents.imageSignInShown);
        // Creates and adds the character page when it has not been made yet; otherwise it only
        // shows the existing one, so the page is never added twice.
        if (characterFragment == null) {
            characterFragment = SignInCharacterFragment.newInstance(checkInfo);
            childFragmentManager.beginTransaction().add(R.id.fl_character, characterFragment).commitAllowingStateLoss();
        } else {
            childFragmentManager.beginTransaction().show(characterFragment).commitAllowingStateLoss();
        }
        if (photoFragment != null) {
            childFragmentManager.beginTransaction().hide(photoFragment).commitAllowingStateLoss();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_sign_in;
    }
}
