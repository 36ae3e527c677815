// Stand-in for the OneTrust headless consent SDK (see OTPublishersHeadlessSDK): a call's outcome.
package com.onetrust.otpublishers.headless.Public.Response

class OTResponse(val responseMessage: String)
