package com.syronix.model;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

/**
 * State the room's chat/control bar follows, shared by the components of one activity: whether the
 * courseware (interaction area) is showing, the bar's visibility, whether the PPT is hidden, and
 * the speaking and test states.
 */
public class ChatControllerBarModel extends ViewModel {
    public static final Companion Companion = new Companion();

    public final MutableLiveData<Boolean> isTest = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> onSpeaking = new MutableLiveData<>(false);
    private final MutableLiveData<Boolean> showState = new MutableLiveData<>();
    private final MutableLiveData<Boolean> barVisible = new MutableLiveData<>();
    private final MutableLiveData<Boolean> pptHidden = new MutableLiveData<>();

    public static ChatControllerBarModel getInstance(ViewModelStoreOwner owner) {
        return new ViewModelProvider(owner).get(ChatControllerBarModel.class);
    }

    public static ChatControllerBarModel get(ViewModelStoreOwner owner) {
        return getInstance(owner);
    }

    public static ChatControllerBarModel of(ViewModelStoreOwner owner) {
        return getInstance(owner);
    }

    /** Whether the courseware / interaction area is showing. */
    public MutableLiveData<Boolean> getShowState() {
        return showState;
    }

    /** Same as {@link #getShowState()}. */
    public MutableLiveData<Boolean> ChatControllerBarGetData() {
        return showState;
    }

    /** Same as {@link #getShowState()}. */
    public MutableLiveData<Boolean> getP0Showing() {
        return showState;
    }

    public MutableLiveData<Boolean> getBarVisible() {
        return barVisible;
    }

    public MutableLiveData<Boolean> getPptHiddenData() {
        return pptHidden;
    }

    /** Static access for code that reaches the model through its companion. */
    public static final class Companion {
        private Companion() {
        }

        public ChatControllerBarModel getInstance(ViewModelStoreOwner owner) {
            return ChatControllerBarModel.getInstance(owner);
        }
    }
}
