/*
 * Stand-in for the iSpeech speech SDK's playback listener org.ispeech.ai, which
 * no registry serves. The engine s reports a failed playback to a(Exception).
 */
package org.ispeech;

public abstract class ai {
	public abstract void a();

	public abstract void b();

	public abstract void c();

	public abstract void d();

	public abstract void a(Exception e);
}
