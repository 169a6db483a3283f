/*
 * Stand-in for the Google Play licensing library's obfuscator, which no registry serves. The
 * policy stand-in stores nothing, so there is nothing to obfuscate.
 */
package com.google.android.vending.licensing;

public class AESObfuscator {
	public AESObfuscator(byte[] salt, String applicationId, String deviceId) {
	}
}
