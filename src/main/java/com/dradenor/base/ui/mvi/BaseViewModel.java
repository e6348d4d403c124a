/*
 * Base for screen view models that hold one UI state in a state flow and send one-shot effects
 * through a channel exposed as a flow. State changes go through reduce, which applies a function
 * to the current value and publishes the result. The state flow is created while fields are
 * initialised, by calling initialState. As a result, a subclass override runs before that
 * subclass's own fields are assigned.
 */
package com.dradenor.base.ui.mvi;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import androidx.lifecycle.ViewModel;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.channels.Channel;
import kotlinx.coroutines.channels.ChannelKt;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public abstract class BaseViewModel<UiState extends IUiState, UiEvent, UiEffect> extends ViewModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final MutableStateFlow<UiState> mutableState = StateFlowKt.MutableStateFlow(initialState());
    private final StateFlow<UiState> state = this.mutableState;
    /**
     * Capacity zero with suspending overflow makes a rendezvous channel: a sender waits until a
     * collector takes the effect. receiveAsFlow hands each effect to only one collector.
     */
    private final Channel<UiEffect> effectChannel = ChannelKt.Channel(0, BufferOverflow.SUSPEND, null);
    private final Flow<UiEffect> effects = FlowKt.receiveAsFlow(this.effectChannel);

    public final StateFlow<UiState> getState() {
        return this.state;
    }

    /** The state under the name Kotlin screens read it by. */
    public final StateFlow<UiState> getUiState() {
        return this.state;
    }

    public final void reduce(Function1<? super UiState, ? extends UiState> reducer) {
        if (PatchProxy.proxy(new Object[]{reducer}, this, changeQuickRedirect, false, 28294, new Class[]{Function1.class}, Void.TYPE).isSupported) {
            return;
        }
        Intrinsics.checkNotNullParameter(reducer, "reduce");
        MutableStateFlow stateFlow = this.mutableState;
        // If the reducer returns a value equal to the current one, the state flow emits nothing,
        // because it compares values with equals.
        stateFlow.setValue(((Function1) reducer).invoke(stateFlow.getValue()));
    }

    /** The first state; a subclass gives it here or through {@link #createInitialState()}. */
    public UiState initialState() {
        return createInitialState();
    }

    /**
     * Fails, naming the concrete class, so a subclass that overrides neither method fails as soon
     * as it is constructed.
     */
    protected UiState createInitialState() {
        throw new IllegalStateException(getClass().getName() + " gives no initial state");
    }
}
