/*
 * Stand-in for the iSpeech speech SDK's exception org.ispeech.b.c, which
 * no registry serves: thrown when the SDK refused its API key.
 */
package org.ispeech.b;

public class c extends Exception {
}
