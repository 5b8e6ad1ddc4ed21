// Stand-in for ActiveAndroid written for this project: not the original library, only the parts
// this app uses, worked out from how the app calls them.
package com.activeandroid.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a Model subclass as stored in the table {@link #name()} (the class's simple name when
 * empty), whose integer primary key column is {@link #id()}.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Table {
    String DEFAULT_ID_NAME = "Id";

    String name() default "";

    String id() default DEFAULT_ID_NAME;
}
