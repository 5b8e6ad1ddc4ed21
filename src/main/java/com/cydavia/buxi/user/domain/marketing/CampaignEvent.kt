package com.cydavia.buxi.user.domain.marketing

/**
 * A notice with a marketing campaign was opened. MarketingEventHandler sends id as the mkt_campaign
 * tag's type.
 */
data class CampaignEvent(val id: String)
