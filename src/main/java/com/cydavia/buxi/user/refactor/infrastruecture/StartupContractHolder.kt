/*
 * Owns one StartupContract, created when the holder is constructed.
 */
package com.cydavia.buxi.user.refactor.infrastruecture

import com.cydavia.buxi.user.domain.StartupContract

class StartupContractHolder {
    val startupContract: StartupContract = StartupContract()
}
