/*
 * Base CursorAdapter whose row views are themselves holders. newView asks the subclass for a new
 * Holder, and bindView turns the current cursor row into a T and passes it, with the row position,
 * to bind.
 */
package com.cydavia.buxi.user.common.ui;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;

import androidx.cursoradapter.widget.CursorAdapter;

public abstract class SimpleCursorAdapter<T, Holder extends ViewGroup & SimpleHolder<T>> extends CursorAdapter {
    public SimpleCursorAdapter(Context context) {
        // Starts with no cursor and with autoRequery off, so a cursor has to be supplied later
        // before any rows appear.
        super(context, null, false);
    }

    public abstract Holder newInstance(Context context);

    public abstract T getData(Cursor cursor);

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
        return newInstance(context);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // This unchecked cast holds because every view passed in here was created by newInstance.
        Holder holder = (Holder) view;
        T data = getData(cursor);
        holder.bind(cursor.getPosition(), data);
    }
}
