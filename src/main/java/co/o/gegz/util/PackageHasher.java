/*
 * String checks and a package-name digest; the digest gives Body its fixed folder name for each
 * package.
 */
package co.o.gegz.util;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class PackageHasher {

	/**
	 * 是否为空（null或""）
	 */
	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	/**
	 * 是否全是数字
	 */
	public static boolean isNumeric(String s) {
		// matches requires the whole string to be digits, so "" and "2x" fail.
		return s.matches("[0-9]+");
	}

	/**
	 * 包名的MD5，用作该包固定的目录名
	 */
	public static String hash(String packageName) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(packageName.getBytes("utf-8"));
			// Signum 1 keeps the digest's number positive, and %032x pads leading zeros, so the
			// result is always 32 lowercase hex digits.
			return String.format("%032x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
