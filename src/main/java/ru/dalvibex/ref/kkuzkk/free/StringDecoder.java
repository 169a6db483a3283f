/*
 * Decodes the whole array as UTF-8; a malformed byte sequence becomes the replacement character
 * rather than an exception.
 */
package ru.dalvibex.ref.kkuzkk.free;

import java.nio.charset.Charset;

/**
 * Turns an article read from the descrblob column back into text; the blob holds UTF-8.
 */
public class StringDecoder {

	public String decode(byte[] blob) {
		return new String(blob, Charset.forName("UTF-8"));
	}
}
