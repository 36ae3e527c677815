// Stand-in for the OneTrust headless consent SDK (see OTPublishersHeadlessSDK): why a view shows.
package com.onetrust.otpublishers.headless.Public.OTUIDisplayReason

class OTUIDisplayReason(val reason: String)
