/*
 * Stand-in for the iSpeech speech SDK's exception org.ispeech.b.d, which
 * no registry serves: thrown when there is no network for the SDK.
 */
package org.ispeech.b;

public class d extends Exception {
}
