/*
 * Reducer returning a copy of ImpUiState whose pageResult is Success wrapping the held PageJson,
 * even a null one.
 */
package com.dradenor.imp.viewmodel

import com.dradenor.imp.models.PageJson

class PageJsonStateUpdate(
    private val response: PageJson?,
) : (ImpUiState) -> ImpUiState {
    override fun invoke(state: ImpUiState): ImpUiState {
        return state.copy(pageResult = PageResult.Success(response))
    }
}
