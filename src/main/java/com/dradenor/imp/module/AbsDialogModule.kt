/*
 * A RelativeLayout base for dialog content that handles a component's action: it closes the
 * dialog, hands the component's uid, trigger and dialog to the action manager, then sets a dismiss
 * listener that sends a statistic and points closeDialog at this dialog. handleItemComponent
 * builds picture modules into a container for child components named "P".
 */
package com.dradenor.imp.module

import android.app.Dialog
import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.dradenor.imp.models.ComponentItem
import com.dradenor.imp.models.KeyInfo
import com.dradenor.imp.module.action.ModuleActionManager
import com.dradenor.imp.module.adx.ComponentFactory
import com.dradenor.imp.util.FlowPondUtil

open class AbsDialogModule @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null
) : RelativeLayout(context, attributeSet) {
    /**
     * The default does nothing; it dismisses a dialog only after registerDismiss has run.
     */
    var closeDialog: (() -> Unit) = {}

    fun handleAction(
        dialog: Dialog,
        component: ComponentItem,
        actionManager: ModuleActionManager,
        keyInfo: KeyInfo?,
        isNeedRegisterDismiss: Boolean = false
    ) {
        dialog.dismiss()
        actionManager.addDialogAction(
            component.uid,
            component.propsData?.desc?.trigger,
            dialog,
            keyInfo,
            component
        )
        registerDismiss(dialog, keyInfo, component, isNeedRegisterDismiss)
    }

    fun registerDismiss(dialog: Dialog, keyInfo: KeyInfo?, component: ComponentItem, isNeedRegisterDismiss: Boolean = false) {
        // This replaces any earlier callback, so closeDialog targets the dialog registered most
        // recently.
        closeDialog = { dialog.dismiss() }
        dialog.setOnDismissListener {
            // The flag picks one of two statistic codes; the default false sends "HTI_030".
            val hti = if (isNeedRegisterDismiss) "HTI_032" else "HTI_030"
            // A null uid is sent as an empty string.
            FlowPondUtil.instance.sendStatistic(hti, keyInfo,"componentId",component.uid ?: "","componentName",component.componentName)
        }
    }

    fun handleItemComponent(
        component: ComponentItem,
        llContainer: ViewGroup,
        keyInfo: KeyInfo?,
        actionManager: ModuleActionManager,
        moduleManager: ModuleManager
    ) {
        // A null componentList builds nothing, and only direct children are checked, not nested
        // ones.
        component.componentList?.forEach {
            if (it.componentName == "P") {
                // Each matching child is added to moduleManager before its picture module is
                // created.
                moduleManager.addComponentItem(it)
                ComponentFactory.INSTANCE.createPictureModule(
                    context,
                    actionManager,
                    moduleManager,
                    llContainer,
                    keyInfo,
                    it,
                    2, true
                )
            }
        }
    }
}
