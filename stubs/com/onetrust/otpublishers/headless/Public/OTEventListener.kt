// Stand-in for the OneTrust headless consent SDK's listener (see OTPublishersHeadlessSDK).
package com.onetrust.otpublishers.headless.Public

import com.onetrust.otpublishers.headless.Public.OTUIDisplayReason.OTUIDisplayReason

abstract class OTEventListener {
    abstract fun onPreferenceCenterPurposeConsentChanged(purposeId: String?, consentStatus: Int)
    abstract fun onPreferenceCenterPurposeLegitimateInterestChanged(purposeId: String?, legitInterest: Int)
    abstract fun allSDKViewsDismissed(interactionType: String?)
    abstract fun onHidePreferenceCenter()
    abstract fun onBannerClickedAcceptAll()
    abstract fun onPreferenceCenterAcceptAll()
    abstract fun onBannerClickedRejectAll()
    abstract fun onHideBanner()
    abstract fun onHideVendorList()
    abstract fun onPreferenceCenterConfirmChoices()
    abstract fun onPreferenceCenterRejectAll()
    abstract fun onShowBanner(reason: OTUIDisplayReason?)
    abstract fun onShowPreferenceCenter(reason: OTUIDisplayReason?)
    abstract fun onShowVendorList()
    abstract fun onVendorConfirmChoices()
    abstract fun onVendorListVendorConsentChanged(vendorId: String?, consentStatus: Int)
    abstract fun onVendorListVendorLegitimateInterestChanged(vendorId: String?, legitInterest: Int)
}
