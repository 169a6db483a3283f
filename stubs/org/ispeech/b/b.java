/*
 * Stand-in for the iSpeech speech SDK's exception org.ispeech.b.b, which
 * no registry serves: thrown when the SDK is still busy speaking.
 */
package org.ispeech.b;

public class b extends Exception {
}
