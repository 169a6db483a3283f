/*
 * Stand-in for the Google Play licensing library's policy, which no registry serves. The checker
 * stand-in refuses every check, so the policy keeps nothing.
 */
package com.google.android.vending.licensing;

import android.content.Context;

public class ServerManagedPolicy {
	/**
	 * Reads and stores nothing, unlike the library's preference-backed policy.
	 */
	public ServerManagedPolicy(Context context, AESObfuscator obfuscator) {
	}
}
