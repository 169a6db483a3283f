/*
 * Stand-in for an exception of the iSpeech speech SDK (obfuscated name org.ispeech.b.b), which
 * no registry serves: thrown when the SDK is still busy speaking.
 */
package org.ispeech.b;

public class b extends Exception {
}
