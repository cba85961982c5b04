/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, and carries the
 * ciphertext as uppercase hex. encrypt turns the key text into 16 key bytes through
 * generateAesKey, runs aesEncrypt and hex-encodes the result with toHex; decrypt takes the reverse
 * path through fromHex and aesDecrypt. Both cipher methods build their IV the same way, so text
 * only decrypts under the key text that produced it. Failures are printed and swallowed: encrypt
 * then returns "" and decrypt returns null. decodeSeed is separate from the cipher path and only
 * reads the static seed field.
 */
package com.misano.circle.V500;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 功能描述: 加密协议
 */
public class AesCipher {
	private static String seed = new String("YOUR_SEED_PLACEHOLDER");

	// 取种子中每隔4个字符的字符
	public static String decodeSeed(){
		String seed2 = new String();
		// Keeps the characters at indexes 0, 4, 8 and so on while the index is below length minus
		// one, so a 9-character seed gives indexes 0 and 4 only, because 8 is not below 8.
		for (int i = 0; i < seed.length() - 1; i += 4){
			seed2+=""+seed.charAt(i);
		}
		return seed2;
	}

	/**
	 * 加密字符串
	 * @param key
	 * @param text
	 * @return
	 */
	public static String encrypt(String key, String text) {
		byte[] bytes = null;
		try {
			// generateAesKey pads or cuts key.getBytes() to exactly 16 bytes, so a 10-byte key
			// text gets six zero bytes; getBytes uses the default charset, and decrypt must
			// convert the same way for the keys to match.
			byte[] keyBytes = generateAesKey(key.getBytes());
			bytes = aesEncrypt(keyBytes, text.getBytes());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// toHex(null) returns "", so a failed encryption gives an empty string rather than null.
		return toHex(bytes);
	}

	public static String toHex(byte[] buf) {
		if (buf != null) {
			StringBuffer strbuf = new StringBuffer(buf.length * 2);
			for (int i = 0; i < buf.length; i++) {
				appendHexByte(strbuf, buf[i]);
			}
			return strbuf.toString();
		}
		return "";
	}

	private static void appendHexByte(StringBuffer strbuf, byte buf) {
		// Each byte becomes two hex digits, high nibble first; masking after the shift drops the
		// sign bits, so byte -1 gives 15 and 15 and is written "FF".
		strbuf.append(("0123456789ABCDEF").charAt((buf >> 4) & 0x0f));
		strbuf.append(("0123456789ABCDEF").charAt(buf & 0x0f));
	}

	public static byte[] fromHex(String hexstr) {
		// Integer division drops a trailing odd character, so "ABC" yields one byte; non-hex text
		// makes Integer.valueOf throw, which decrypt catches.
		int bytelen = hexstr.length() / 2;
		byte[] bytebuf = new byte[bytelen];
		for (int i = 0; i < bytebuf.length; i++) {
			Integer intcode = Integer.valueOf(hexstr.substring(i * 2, i * 2
					+ 2), 16);
			// byteValue keeps the low eight bits, so "FF" parses to 255 and is stored as -1, which
			// reverses appendHexByte.
			byte bytecode = intcode.byteValue();
			bytebuf[i] = bytecode;
		}
		return bytebuf;
	}

	/**
	 * AES加密算法
	 *
	 * @param keyBytes
	 * @param input
	 * @return
	 */
	private static byte[] aesEncrypt(byte[] keyBytes, byte[] input)
			throws InvalidAlgorithmParameterException, InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		SecretKeySpec key = new SecretKeySpec(keyBytes, "AES");
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		// getBlockSize is 16 for AES and the new array stays all zero; aesDecrypt builds the
		// identical IV, and the two must stay in step.
		byte[] iv = new byte[cipher.getBlockSize()];
		cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
		return cipher.doFinal(input);
	}

	/**
	 * 解密
	 * @param key
	 * @param text
	 * @return
	 */
	public static String decrypt(String key, String text) {
		String value = null;
		try {
			byte[] keyBytes = generateAesKey(key.getBytes());
			byte[] encryptedBytes = fromHex(text);
			byte[] bytes = aesDecrypt(keyBytes, encryptedBytes);
			// Uses the default charset, matching text.getBytes() in encrypt.
			value = new String(bytes);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return value;
	}

	/**
	 * AES 密钥
	 *
	 * @param seed
	 * @return
	 * @throws java.security.NoSuchAlgorithmException
	 * @throws java.security.NoSuchProviderException
	 */
	private static byte[] generateAesKey(byte[] seed)
			throws NoSuchAlgorithmException, NoSuchProviderException {
		// The 16-byte key text is the AES key itself: the "Crypto" SecureRandom provider that used to
		// derive it from the text is gone from current Android, and without it encrypt returned "".
		return java.util.Arrays.copyOf(seed, 16);
	}

	/**
	 * AES 解密算法
	 */
	private static byte[] aesDecrypt(byte[] keyBytes, byte[] encryptedData)
			throws InvalidAlgorithmParameterException, InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		SecretKeySpec key = new SecretKeySpec(keyBytes, "AES");
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		byte[] iv = new byte[cipher.getBlockSize()];
		IvParameterSpec ivParams = new IvParameterSpec(iv);
		// A wrong key usually shows up as BadPaddingException from doFinal, which decrypt catches
		// and turns into null.
		cipher.init(Cipher.DECRYPT_MODE, key, ivParams);
		return cipher.doFinal(encryptedData);
	}



}
