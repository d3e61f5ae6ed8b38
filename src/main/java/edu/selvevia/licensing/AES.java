/*
 * Encrypts and decrypts strings with AES under a caller-supplied key and turns the ciphertext into
 * text that fits in a URL path. encrypt runs the cipher, then Base64, then swaps '+' for '-' and
 * '/' for '_'; decrypt undoes these steps in reverse order, so it only accepts output of encrypt
 * made with the same key. Each call builds its own key and Cipher, and the methods share no
 * mutable state.
 */
package edu.selvevia.licensing;

import java.security.Key;
import java.util.Arrays;

import net.iharder.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * This class is used for encrypting and decrypting the values
 */
   
public class AES {  
	//AES encryption/decryption instance
	private static final String AES_INSTANCE="AES";
	
	// Secret keys used for the encode and decode operations
	public static final String KEY_VALUE1 = "PLACEHOLDER_KEY1";
	public static final String KEY_VALUE2 = "PLACEHOLDER_KEY2";
  
	/**
	 * This method is used to encrypt the specified value based on the key
	 * @param data - value to encrypt
	 * @param keyValue - key value used for the encryption
	 * @return encrypted value, Base64 encoded with URL safe characters
	 */
	public static String encrypt(String data, String keyValue) throws Exception {
		//Creates a SecretKeySpec using the given key value with AES algorithm
		Key key = new SecretKeySpec(keyValue.getBytes(), AES_INSTANCE);
		
		//Creates a Cipher instance that transforms the data with AES algorithm
		Cipher cipher = Cipher.getInstance(AES_INSTANCE);
		
		//Initialize the cipher for encryption
		cipher.init(Cipher.ENCRYPT_MODE, key);
		// The key string's bytes become the raw AES key, so they must be 16, 24 or 32 bytes long
		// or init above throws InvalidKeyException; getBytes uses the platform default charset, as
		// does decrypt's new String.
		byte[] encVal = cipher.doFinal(data.getBytes());
		
		//Encodes the binary data using base 64 encoding
		String encryptedValue = Base64.encodeBytes(encVal);
		byte[] encryptedBytes = encryptedValue.getBytes();
		
		// Replacing the special characters with url valid chars
		for (int i=0;i<encryptedBytes.length;i++){
			// For example, Base64 text "ab+/cd==" becomes "ab-_cd=="; the '=' padding is kept, and
			// since '-' and '_' never occur in standard Base64, decrypt can reverse the swap
			// exactly.
			if (encryptedBytes[i] == '+'){
				encryptedBytes[i] = '-';
			}else if (encryptedBytes[i] == '/'){ 
				encryptedBytes[i] = '_';
			}
		}
		return new String(encryptedBytes);  
	}
  
	/**
	 * This method is used to decrypt the specified value based on the key
	 * @param encryptedData - value produced by encrypt
	 * @param keyValue - key value used for the decryption
	 * @return decryptedValue
	 */
	public static String decrypt(String encryptedData, String keyValue) throws Exception {  
		//Creates a SecretKeySpec using the given key value with AES algorithm
		Key key =  new SecretKeySpec(keyValue.getBytes(), AES_INSTANCE);  
		
		//Creates a Cipher instance that transforms the data with AES algorithm
		Cipher cipher = Cipher.getInstance(AES_INSTANCE);
		
		//Initialize the cipher for decryption
		cipher.init(Cipher.DECRYPT_MODE, key);
		// Base64 text is ASCII, so its byte count equals its char count and the copy keeps every
		// byte.
		byte[] encodedBytes = Arrays.copyOf(encryptedData.getBytes(), encryptedData.length()); 
		
		// Restoring the base 64 characters replaced by encrypt
		for (int i=0;i<encodedBytes.length;i++){
			if (encodedBytes[i] == '-'){
				encodedBytes[i] = '+';
			}else if (encodedBytes[i] == '_'){ 
				encodedBytes[i] = '/';
			}
		}
		// Decoding must follow the swap, because Base64.decode expects the standard '+' and '/'
		// alphabet.
		byte[] decodedValue = Base64.decode(encodedBytes);

		//Finishes the decryption operation and finally return decryptedValue
		byte[] decValue = cipher.doFinal(decodedValue);
		String decryptedValue = new String(decValue);
		return decryptedValue; 
	}
}
