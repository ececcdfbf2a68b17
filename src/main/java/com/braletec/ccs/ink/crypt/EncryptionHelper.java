/*
 * Encrypts and decrypts strings with AES, using a key derived by PBKDF2WithHmacSHA1 from a lazily
 * loaded static EncConfig. Every entry point calls initConfig first, so the config is read once
 * and then shared. The on/off flag in that shared object decides whether encrypt and decrypt do
 * anything. The string methods swallow any failure, switch encryption off for the rest of the
 * process and return their input unchanged, so later calls pass text through until
 * yesUseEncryption is called. The hex helpers are independent of the cipher code.
 */
package com.braletec.ccs.ink.crypt;

import android.util.Base64;
import android.util.Log;

import com.braletec.ccs.ink.jot.util.JotLog;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class EncryptionHelper
{
	/**
	 * Loaded on first use by initConfig and never replaced afterwards; the on/off methods change
	 * its flag in place.
	 */
	private static EncConfig encConfig;

	/**
	 * Returns Base64 text of the AES output, or the input itself when encryption is off, when the
	 * input is null, or when any step throws.
	 */
	public static String encrypt(String inpToEkes) 
	{
		if (!isNotUsingEnc())
		{
			if(inpToEkes != null)
			{
				inpToEkes.substring(0, inpToEkes.length());

				try
				{
					SecretKey key =  findUniformSecretKey();
					Cipher cipher = Cipher.getInstance("AES");
					cipher.init(Cipher.ENCRYPT_MODE, key);			
					// getBytes uses the platform default charset, and flag 0 is Base64.DEFAULT,
					// which inserts line breaks into long output.
					inpToEkes = Base64.encodeToString(cipher.doFinal(inpToEkes.getBytes()), 0);
				}
				catch (Exception e)
				{
					// A failure disables encryption for the whole process, so every later encrypt
					// and decrypt call returns its input untouched.
					dontUseEncryption();
				}
			}
		}
		return inpToEkes;
	}
	
	/**
	 * Reverses encrypt by Base64-decoding and then AES-decrypting, and returns the input unchanged
	 * when encryption is off or any step fails.
	 */
	public static String decrypt(String inpToEkes)
	{
		if (!isNotUsingEnc())
		{
			inpToEkes.substring(0, inpToEkes.length());
			try
			{
				SecretKey key = findUniformSecretKey();

				Cipher cipher = Cipher.getInstance("AES");
				cipher.init(Cipher.DECRYPT_MODE, key);
				inpToEkes = new String(cipher.doFinal(Base64.decode(inpToEkes, 0)));
			}
			catch (Exception e)
			{
				dontUseEncryption();
			}
		}
		return inpToEkes;
	}

	/**
	 * Takes raw cipher bytes with no Base64 step and ignores the on/off flag. Failures reach the
	 * caller as checked exceptions instead of disabling encryption.
	 */
	public static String decrypt(byte[] inpToEkes) 
			throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
	{
		SecretKey key = findUniformSecretKey();
		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.DECRYPT_MODE, key);
		return new String(cipher.doFinal(inpToEkes));
	}

	private static boolean isNotUsingEnc()
	{
		initConfig();
		boolean isNotUsingEnc = !encConfig.isUseEncryption();
		return isNotUsingEnc;
	}

	/**
	 * Derives the key anew on every call from the shared config. It uses the joined key parts as
	 * the password, the UTF-8 bytes of mightySalt as the salt, and the configured iteration count
	 * and key length in bits.
	 */
	public static SecretKey findUniformSecretKey()
			throws UnsupportedEncodingException, NoSuchAlgorithmException,
			InvalidKeySpecException
	{
		
		initConfig();
		
		String secretKey = encConfig.getSecretKey();
		String mightySalt = encConfig.getMightySalt();
		int numIterations = encConfig.getNumIterations();
		int outputKeyLength =  encConfig.getOutputKeyLength();
		
		SecretKey key = 
				generateSecretKey(
					secretKey.toCharArray(),
    				mightySalt.getBytes("UTF-8"),
					numIterations, 
					outputKeyLength);
		
		return key;
	}
	
	public static void dontUseEncryption()
	{
		initConfig();
		encConfig.setUseEncryption(false);
	}
	
	public static boolean isUsingEncryption()
	{
		initConfig();
		return encConfig.isUseEncryption();
	}

	public static void yesUseEncryption()
	{
		initConfig();
		encConfig.setUseEncryption(true);
	}
	
	/**
	 * Builds the shared config only while it is null, so property changes made later, such as by
	 * the env reset receiver, never reach it.
	 */
	public static void initConfig()
	{
		if(encConfig == null)
		{
			encConfig = EncConfig.getPopInstance();
		}
	}

	public static SecretKey generateSecretKey(char[] passphraseOrPin, byte[] salt, int iterationCount, int outputKeyLength)
			throws NoSuchAlgorithmException, InvalidKeySpecException
	{
		SecretKeyFactory secretKeyFactory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
		KeySpec keySpec = new PBEKeySpec(passphraseOrPin, salt, iterationCount, outputKeyLength);
		SecretKey key = secretKeyFactory.generateSecret(keySpec);
		// Rewraps the derived bytes so the Cipher treats them as an AES key; an outputKeyLength of
		// 256 gives 32 bytes, which is AES-256.
		return new SecretKeySpec(key.getEncoded(), "AES");
	}
	
	/**
	 * Runs one key derivation with fixed inputs and discards the key; only failures are logged.
	 */
	public static void main(String[] args)
	{
		char[] passphraseOrPin = { 'a', 'b' };
		byte[] salt = { 1, 2 };
		try
		{
			generateSecretKey(passphraseOrPin, salt, 10000, 256);
		}
		catch (NoSuchAlgorithmException ne)
		{
			JotLog.d("NoSuchAlgorithmException", ne.getMessage());
		}
		catch (InvalidKeySpecException ie)
		{
			JotLog.d("InvalidKeySpecException", ie.getMessage());
		}
	}
	
	public static String toHex(String txt)
	{
		return toHex(txt.getBytes());
	}

	public static String fromHex(String hex)
	{
		return new String(toByte(hex));
	}

	public static byte[] toByte(String hexString)
	{
		// Reads two hex digits per byte, so "4A2F" gives {74, 47}. A trailing odd digit is
		// ignored, and values above 7F wrap negative, e.g. "FF" gives -1.
		int len = hexString.length() / 2;
		byte[] result = new byte[len];
		for (int i = 0; i < len; i++)
			result[i] = Integer.valueOf(hexString.substring(2 * i, 2 * i + 2), 16).byteValue();
		return result;
	}

	public static String toHex(byte[] buf)
	{
		if (buf == null) return "";
		StringBuffer result = new StringBuffer(2 * buf.length);
		for (int i = 0; i < buf.length; i++)
		{
			appendHex(result, buf[i]);
		}
		return result.toString();
	}
	
	private final static String HEX = "0123456789ABCDEF";

	private static void appendHex(StringBuffer sb, byte b)
	{
		// Emits the high nibble, then the low one, as uppercase digits. The 0x0f mask keeps a
		// negative byte such as -1 from indexing outside HEX, so it prints "FF".
		sb.append(HEX.charAt((b >> 4) & 0x0f)).append(HEX.charAt(b & 0x0f));
	}

	/**
	 * Round-trips "ABC" and the empty string, logging each decrypted result; any exception is only
	 * logged.
	 */
	public static void debugEncryptDecrypt()
	{
		try
		{
			String encryptedText = encrypt("ABC");
			String decryptedText = decrypt(encryptedText);
			Log.i("DECRYPTED_TEXT", decryptedText);
			
			encryptedText = encrypt("");
			decryptedText = decrypt(encryptedText);
			Log.i("DECRYPTED_TEXT", decryptedText);
		}
		catch(Exception e)
		{
			JotLog.d("Exception", e.getMessage());
		}
	}
}
