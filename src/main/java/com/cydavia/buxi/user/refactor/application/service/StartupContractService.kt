/*
 * Reads, sets and resets the forced business code on the StartupContract owned by the injected
 * holder. Services that share one holder also share that contract.
 */
package com.cydavia.buxi.user.refactor.application.service

import com.cydavia.buxi.user.domain.BusinessCode
import com.cydavia.buxi.user.refactor.infrastruecture.StartupContractHolder

class StartupContractService(
    private val startupContractHolder: StartupContractHolder,
) {
    fun forceBusinessCode(businessCode: String) {
        // Wraps the raw string in a BusinessCode.
        startupContractHolder.startupContract.forceBusinessCode = BusinessCode(businessCode)
    }

    fun resetContract() {
        startupContractHolder.startupContract.reset()
    }

    fun getForceBusinessCode(): BusinessCode? {
        return startupContractHolder.startupContract.forceBusinessCode
    }
}
