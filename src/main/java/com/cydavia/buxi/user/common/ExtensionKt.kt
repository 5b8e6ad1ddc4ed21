@file:JvmName("ExtensionKt")

package com.cydavia.buxi.user.common

fun String.replaceLast(regex: String, replacement: String): String {
    var text = this
    // Matched literally, not as a regex: "a.b.c".replaceLast(".", "-") gives "a.b-c".
    val lastIndex = text.lastIndexOf(regex)

    if (lastIndex != -1) {
        val start = text.substring(0, lastIndex)
        val end = text.substring(lastIndex + regex.length)
        text = start + replacement + end
    }

    return text
}
