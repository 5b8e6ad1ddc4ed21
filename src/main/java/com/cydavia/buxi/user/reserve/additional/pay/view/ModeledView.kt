/*
 * A contract for views whose bind stores a model, then redraws.
 */
package com.cydavia.buxi.user.reserve.additional.pay.view

interface ModeledView<Model> {
    var model: Model
    fun updateView()
    fun bind(model: Model) {
        this.model = model
        updateView()
    }
}
