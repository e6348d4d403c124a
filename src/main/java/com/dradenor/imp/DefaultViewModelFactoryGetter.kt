/*
 * Wraps an activity as a function object that returns the activity's default ViewModelProvider
 * factory each time it is called.
 */
package com.dradenor.imp

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class DefaultViewModelFactoryGetter(
    private val activity: ComponentActivity
): () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
