/*
 * Holds chat panel UI state for one activity as separate LiveData values, which views read, write
 * and observe through the getters. Callers get the model from getInstance, which goes through
 * Companion to ViewModelProviders. All callers with the same activity therefore share one model,
 * and it survives configuration changes. Each LiveData starts with no value, so getValue returns
 * null until something sets it.
 */
package com.dradenor.yike.mvp.chatbook;

import android.app.Application;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public final class ChatShutViewModel extends AndroidViewModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Single holder of the lookup, so callers can use the static getInstance or
     * Companion.getInstance alike.
     */
    public static final Companion Companion = new Companion();

    private MutableLiveData<Integer> unreadCount;
    private MutableLiveData<Boolean> chatVisible;
    private MutableLiveData<Boolean> inputEnabled;
    private MutableLiveData<Boolean> keyboardVisible;
    private MutableLiveData<Boolean> emojiPanelVisible;
    private MutableLiveData<Boolean> sendEnabled;
    private MutableLiveData<Boolean> closeEnabled;
    private MutableLiveData<Boolean> loadingVisible;
    private MutableLiveData<String> shutMessage;
    private MutableLiveData<Boolean> shutting;

    /**
     * Every field is created here and never replaced, so observers attached once stay valid for
     * the model's life.
     */
    public ChatShutViewModel(Application application) {
        super(application);
        this.unreadCount = new MutableLiveData<>();
        this.chatVisible = new MutableLiveData<>();
        this.inputEnabled = new MutableLiveData<>();
        this.keyboardVisible = new MutableLiveData<>();
        this.emojiPanelVisible = new MutableLiveData<>();
        this.sendEnabled = new MutableLiveData<>();
        this.closeEnabled = new MutableLiveData<>();
        this.loadingVisible = new MutableLiveData<>();
        this.shutMessage = new MutableLiveData<>();
        this.shutting = new MutableLiveData<>();
    }

    public final MutableLiveData<Integer> getUnreadCount() {
        return unreadCount;
    }

    public final MutableLiveData<Boolean> getChatVisible() {
        return chatVisible;
    }

    /** The microphone shows while the chat panel is visible. */
    public final MutableLiveData<Boolean> getMicShowLiveData() {
        // Returns the very object behind getChatVisible, so setting either one updates the
        // observers of both.
        return chatVisible;
    }

    public final MutableLiveData<Boolean> getInputEnabled() {
        return inputEnabled;
    }

    public final MutableLiveData<Boolean> getKeyboardVisible() {
        return keyboardVisible;
    }

    public final MutableLiveData<Boolean> getEmojiPanelVisible() {
        return emojiPanelVisible;
    }

    public final MutableLiveData<Boolean> getSendEnabled() {
        return sendEnabled;
    }

    public final MutableLiveData<Boolean> getCloseEnabled() {
        return closeEnabled;
    }

    public final MutableLiveData<Boolean> getLoadingVisible() {
        return loadingVisible;
    }

    public final MutableLiveData<String> getShutMessage() {
        return shutMessage;
    }

    /**
     * Returns the LiveData, not a boolean; its value may still be null.
     */
    public final MutableLiveData<Boolean> isShutting() {
        return shutting;
    }

    public static final ChatShutViewModel getInstance(FragmentActivity activity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 38107, new Class[]{FragmentActivity.class}, ChatShutViewModel.class);
        if (result.isSupported) {
            return (ChatShutViewModel) result.result;
        }
        return Companion.getInstance(activity);
    }

    public static final class Companion {
        public static ChangeQuickRedirect changeQuickRedirect;

        private Companion() {
        }

        public final ChatShutViewModel getInstance(FragmentActivity activity) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 38108, new Class[]{FragmentActivity.class}, ChatShutViewModel.class);
            if (result.isSupported) {
                return (ChatShutViewModel) result.result;
            }
            // The provider returns the existing model for this activity or creates one through the
            // Application constructor.
            ViewModel viewModel = ViewModelProviders.of(activity).get(ChatShutViewModel.class);
            return (ChatShutViewModel) viewModel;
        }
    }
}
