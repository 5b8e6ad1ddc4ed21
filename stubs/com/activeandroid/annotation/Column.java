// Stand-in for ActiveAndroid written for this project: not the original library, only the parts
// this app uses, worked out from how the app calls them.
package com.activeandroid.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Maps a field of a Model subclass to a column, named {@link #name()} or, when empty, like the
 * field. notNull and unique become the SQL constraints of the same name.
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Column {
    String name() default "";

    boolean notNull() default false;

    boolean unique() default false;
}
