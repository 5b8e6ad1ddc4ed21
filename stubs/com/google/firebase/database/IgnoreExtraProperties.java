/*
 * Stand-in written for this project (com.cydavia.buxi) for the annotation
 * com.google.firebase.database.IgnoreExtraProperties of the Firebase Realtime Database client.
 * The local tree's mapping (DataSnapshot.getValue(Class)) always ignores properties the class
 * does not declare, so the annotation only documents intent.
 */
package com.google.firebase.database;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface IgnoreExtraProperties {
}
