// Stand-in for ActiveAndroid written for this project: not the original library, only the parts
// this app uses, worked out from how the app calls them.
package com.activeandroid.query;

import com.activeandroid.Model;

/** Start of a delete: {@code new Delete().from(X.class).where(...).execute()}. */
public final class Delete {
    public <M extends Model> From<M> from(Class<M> table) {
        return new From<>(table, true);
    }
}
