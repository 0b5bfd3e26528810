/*
 * Shared string keys for device, vendor, custom identifier and push token entries.
 */
package au.com.raltalin.mobilex.data

object Keys {

  const val CustomId = "key_custom_id"
  const val DeviceId = "key_device_id"
  const val Identifiers = "key_Identifiers"
  const val PushToken = "key_push_token"
  const val VendorId = "key_vendor_id"
}
