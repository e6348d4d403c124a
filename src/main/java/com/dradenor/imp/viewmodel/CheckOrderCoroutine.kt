/*
 * Builds an order-check input from the id string and sends it, giving both callbacks this view
 * model.
 */
package com.dradenor.imp.viewmodel

import com.dradenor.imp.models.Checkorder

internal suspend fun ImpViewModel.checkOrder(orderIds: String) {
    val input = Checkorder.Input.buildInput(orderIds)
    val repository = requestRepository
    repository.request(input, CheckorderCallback(this), CheckorderErrorCallback(this))
}
