/*
 * Returns a handler for page-list results that registers one click action per page on the
 * activity's actionHandler.
 */
package com.dradenor.imp

import com.dradenor.imp.util2.logError
import com.dradenor.imp.viewmodel.PageResult

internal fun pageResultHandler(activity: ImpNaActivity)={pageResult:PageResult  ->
    when(pageResult){
        is PageResult.Idle->{
            // no-op
        }
        is PageResult.Success->{
            // Null data or a null pageList registers nothing.
            pageResult.data?.pageList?.forEach{item ->
                activity.actionHandler.setActionForGradeId(item.pageId,pageItemHandler(item,activity))
            }
        }
        is PageResult.Failure->{
            // Failures are only logged, with an empty message if none is present.
            logError(pageResult.err?.errorCode?.message?:"")
        }
    }
}
