/*
 * Declares one no-argument kill operation whose behaviour rests wholly with implementations.
 */
package com.cydavia.buxi.user.domain

interface AppKiller {
    fun kill()
}
