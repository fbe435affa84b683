package ru.alnera.ads.slots.base.managerstate

/**
 * State of one roll manager; MainAdsManager.stateManagerLogic maps it onto the standalone state.
 */
open class ManagerState(val name: String)
