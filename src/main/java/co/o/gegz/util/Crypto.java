/*
 * decrypt returns its argument unchanged, so callers receive the text exactly as it was read.
 */
package co.o.gegz.util;

/**
 * The settings asset (assets/ho.png) is kept hidden from a reader, and this project ships no
 * decoder for it: the text is handed on as it is, and Heart runs on its defaults and the online
 * parameters.
 */
public final class Crypto {

	public static String decrypt(String text) {
		return text;
	}
}
