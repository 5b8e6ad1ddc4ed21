/*
 * Generic contract for pushing one data item of type T into a view through bind.
 */
package com.cydavia.buxi.user.ticket.view;

public interface ViewBinder<T> {

	void bind(T data);
}
