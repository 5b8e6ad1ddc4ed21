package com.cydavia.buxi.user.refactor.infrastruecture

import android.os.Process
import com.cydavia.buxi.user.domain.AppKiller

/**
 * Ends the app by killing its own process.
 */
class AndroidAppKiller : AppKiller {
    override fun kill() {
        Process.killProcess(Process.myPid())
    }
}
