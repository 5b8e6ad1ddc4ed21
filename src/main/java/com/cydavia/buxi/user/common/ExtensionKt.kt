/*
 * Adds a String extension that replaces only the final occurrence of a substring.
 */
@file:JvmName("ExtensionKt")

package com.cydavia.buxi.user.common

fun String.replaceLast(oldValue: String, replacement: String): String {
    var text = this
    // For example, "a.b.c" with "." replaced by "-" gives "a.b-c"; if nothing is found, the text
    // comes back unchanged.
    val lastIndex = text.lastIndexOf(oldValue)

    if (lastIndex != -1) {
        val start = text.substring(0, lastIndex)
        val end = text.substring(lastIndex + oldValue.length)
        text = start + replacement + end
    }

    return text
}
