/*
 * Keeps the SDK version string in one process-wide, reassignable property.
 */
package com.quadator.connatixplayersdk.external.models

object ConnatixSDKInfo {
    var sdkVersion: String = "5.1.10"
}
