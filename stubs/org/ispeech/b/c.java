/*
 * Stand-in for an exception of the iSpeech speech SDK (obfuscated name org.ispeech.b.c), which
 * no registry serves: thrown when the SDK refused its API key.
 */
package org.ispeech.b;

public class c extends Exception {
}
