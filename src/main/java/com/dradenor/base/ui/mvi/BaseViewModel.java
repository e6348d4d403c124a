package com.dradenor.base.ui.mvi;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import androidx.lifecycle.ViewModel;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import kotlinx.coroutines.O000000o.O0000OOo;
import kotlinx.coroutines.O000000o.O0000o00;
import kotlinx.coroutines.O000000o.O000OOo;
import kotlinx.coroutines.O00000Oo.O0000Oo0;
import kotlinx.coroutines.O00000Oo.O000OOo0;
import kotlinx.coroutines.O00000Oo.O000o0;
import kotlinx.coroutines.O00000Oo.O000o000;

public abstract class BaseViewModel<UiState extends IUiState, UiEvent, UiEffect> extends ViewModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * initialState() runs from this initializer during the base constructor, before subclass
     * fields are assigned, so it must not read them.
     */
    private final O000OOo0<UiState> mutableState = O000o0.O000000o(initialState());
    /**
     * Same object as mutableState, exposed under the narrower type.
     */
    private final O000o000<UiState> state = (O000o000) this.mutableState;
    private final O0000OOo<UiEffect> effectChannel = O0000o00.O000000o(0, null, null, 7, null);
    private final O0000Oo0<UiEffect> effects = kotlinx.coroutines.O00000Oo.O0000o00.O000000o((O000OOo) this.effectChannel);

    public final O000o000<UiState> getState() {
        return this.state;
    }

    /** The state under the name Kotlin screens read it by. */
    public final O000o000<UiState> getUiState() {
        return this.state;
    }

    public final void reduce(Function1<? super UiState, ? extends UiState> reducer) {
        if (PatchProxy.proxy(new Object[]{reducer}, this, changeQuickRedirect, false, 28294, new Class[]{Function1.class}, Void.TYPE).isSupported) {
            return;
        }
        Intrinsics.checkNotNullParameter(reducer, "reduce");
        O000OOo0 stateFlow = this.mutableState;
        // State is read and replaced in two steps, so a write made between them is overwritten.
        stateFlow.O000000o(((Function1) reducer).invoke(stateFlow.O000000o()));
    }

    /** The first state; a subclass gives it here or through {@link #createInitialState()}. */
    public UiState initialState() {
        return createInitialState();
    }

    protected UiState createInitialState() {
        throw new IllegalStateException(getClass().getName() + " gives no initial state");
    }
}
