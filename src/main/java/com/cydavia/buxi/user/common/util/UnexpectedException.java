/*
 * Bare checked Throwable; catch (Exception) blocks do not catch it.
 */
package com.cydavia.buxi.user.common.util;

public class UnexpectedException extends Throwable {
}
