/*
 * Applied to a state, returns a copy with submitOrderResult set to a Success of the given order
 * and extra bean, with every other field unchanged.
 */
package com.dradenor.imp.viewmodel

import com.dradenor.imp.models.SubmitOrderExtraBean
import com.dradenor.imp.models.Submitorder

class SubmitOrderUiState(
    private val submitOrder: Submitorder,
    private val submitOrderExtraBean: SubmitOrderExtraBean
) : (ImpUiState) -> ImpUiState {

    override fun invoke(state: ImpUiState): ImpUiState =
        state.copy(
            submitOrderResult = SubmitOrderResult.Success(
                submitOrder,
                submitOrderExtraBean
            )
        )
}
