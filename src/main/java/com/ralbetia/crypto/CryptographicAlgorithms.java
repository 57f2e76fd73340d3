package com.ralbetia.crypto;

import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.KeyException;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Convenience wrapper for the cryptographic functions needed to support signing,
 * verification and encryption using the Secure Random Number Generator, HASH,
 * HMAC, RSA and AES algorithms.
 * 
 */
public class CryptographicAlgorithms {

	/**
	 * The logger used to log this class' messages.
	 */
	private static Log _logger = LogFactory.getLog(CryptographicAlgorithms.class);


	/**
	 * The key pair generator. Useful for generating asymmetric key pairs.
	 */
	private KeyPairGenerator _keyPairGenerator;

	/**
	 * The symmetric key generator. Useful for generating symmetric keys.
	 */
	private KeyGenerator _keyGenerator;

	/**
	 * The secure random number generator.
	 */
	private SecureRandom _secureRandom;


	/**
	 * Verifies that the available providers support all of the necessary cryptographic
	 * algorithms, and, if so, initializes the wrapper.
	 *
	 * @throws GeneralSecurityException thrown if one of the necessary cryptographic algorithms is not supported.
	 */
	public CryptographicAlgorithms() throws GeneralSecurityException {

		// Check that the available providers are capable of performing all of the necessary cryptographic operations.
		try {
			// Check that the size of the cryptographic keys to be used are available.
			String asymmetricPaddedTransformation = "RSA/ECB/OAEPWITHSHA-256ANDMGF1PADDING";
			// Every algorithm is fetched once up front, so a missing provider fails here in the
			// constructor rather than in a later call.
			Cipher.getInstance(asymmetricPaddedTransformation);
			int maxAllowedKeyLength = Cipher.getMaxAllowedKeyLength(asymmetricPaddedTransformation);
			// Some JCE policies cap key length. RSA keys are generated at 2048 bits below, so a
			// lower cap is rejected now.
			if(2048 > maxAllowedKeyLength) {
				throw new KeyException("The maximum key length allowed for " + asymmetricPaddedTransformation + " is " + maxAllowedKeyLength + ". Needed at least " + 2048);
			}

			// Check the rest of the cryptographic algorithms and transformations.
			MessageDigest.getInstance("SHA-256");
			Mac.getInstance("HMACSHA256");
			KeyPairGenerator.getInstance("RSA");
			KeyGenerator.getInstance("AES");
			Signature.getInstance("SHA256withRSA");
			String symmetricPaddedTransformation = "AES/CBC/PKCS5Padding";
			Cipher.getInstance(symmetricPaddedTransformation);
		} catch( GeneralSecurityException e ) {
			_logger.error("The available providers do not support all of the necessary cryptographic algorithms.", e);

			// The original exception is rethrown after logging, so callers see the provider's own
			// error.
			throw e;
		}

		// This generator is shared by the key generator, the key pair generator and the IV
		// creation in generateRandom.
		_secureRandom = SecureRandom.getInstance("SHA1PRNG");

		_keyGenerator = KeyGenerator.getInstance("AES");
		// AES keys from generateSymmetricKey are always 128 bits.
		_keyGenerator.init(128, _secureRandom);

		_keyPairGenerator = KeyPairGenerator.getInstance("RSA");
		// RSA key pairs use the same 2048-bit size that was checked against the policy above.
		_keyPairGenerator.initialize(2048, _secureRandom);

	}

	/**
	 * Returns the HASH for the received data.
	 *
	 * @param what The data to hash.
	 * @return The HASH.
	 */
	public static byte[] hash(byte[] what) {
		byte[] hash;

		try {
			// A new digest is fetched on each call, because MessageDigest instances are not
			// thread-safe. The result is always 32 bytes.
			MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
			hash = messageDigest.digest(what);
		} catch (GeneralSecurityException e) {
			throw new RuntimeException(e);
		}

		return hash;
	}

	/**
	 * Encrypts the received clearText using the received key.
	 *
	 * @param mode      The cipher mode (not used; the text is always encrypted).
	 * @param clearText The text to encrypt.
	 * @param key       The key used to encrypt.
	 * @param transformation The cipher transformation.
	 * @return The encryption of the clearText, preceded by the initial vector for block ciphers.
	 */
	private byte[] encryption(int mode, byte[] clearText, Key key, String transformation) {
		byte[] encryptedText = null;

		try {
			Cipher cipher = Cipher.getInstance(transformation);
			// A block size above zero marks a block cipher that takes an IV. RSA ciphers usually
			// report 0, so they take the branch without an IV.
			boolean hasIV = cipher.getBlockSize() > 0;

			if (hasIV) {
				// A new random IV is drawn for every call, so encrypting the same plaintext twice
				// gives different outputs.
				byte[] iv = generateRandom(cipher.getBlockSize());
				IvParameterSpec ivParams = new IvParameterSpec(iv);
				cipher.init(Cipher.ENCRYPT_MODE, key, ivParams);
				encryptedText = cipher.doFinal(clearText);
				// The output is the IV followed by the ciphertext. For AES, the first 16 bytes are
				// the IV that a decryptor must split off.
				encryptedText = packSymetricMsg(iv, encryptedText);
			} else {
				cipher.init(Cipher.ENCRYPT_MODE, key);
				encryptedText = cipher.doFinal(clearText);
			}

		} catch (GeneralSecurityException e) {

			throw new RuntimeException(e);
		}

		return encryptedText;
	}

	/**
	 * Encrypts the received clear text using the received key.
	 * The output contains the initial vector at the beginning, followed by the cipher text.
	 *
	 * @param clearText  The text to encrypt.
	 * @param secretKey The key used to encrypt.
	 * @return The encryption of the clear text.
	 */
	public final byte[] symmetricEncrypt(byte[] clearText, SecretKey secretKey) {

		// The output length is 16 bytes of IV plus the plaintext padded up to a multiple of 16.
		// For example, 20 bytes of input give 16 + 32 = 48 bytes.
		return encryption(Cipher.ENCRYPT_MODE, clearText, secretKey, "AES/CBC/PKCS5Padding");
	}

	/**
	 * Encrypts the received clear text using the received key.
	 *
	 * @param clearText  The text to encrypt.
	 * @param publicKey The key used to encrypt.
	 * @return The encryption of the clear text.
	 */
	public final byte[] asymmetricEncrypt(byte[] clearText, PublicKey publicKey) {

		// RSA-OAEP with SHA-256 on a 2048-bit key accepts at most 256 - 2*32 - 2 = 190 bytes of
		// plaintext, and its output is 256 bytes.
		return encryption(Cipher.ENCRYPT_MODE, clearText, publicKey, "RSA/ECB/OAEPWITHSHA-256ANDMGF1PADDING");
	}

	/**
	 * Performs a signature of the received content, using the received signing key.
	 *
	 * @param content    The content to sign.
	 * @param signingKey The key used to sign.
	 * @return The signature of the received content using the received key.
	 */
	public static byte[] sign(byte[] content, PrivateKey signingKey) {
		byte[] signature;

		try {
			Signature signer = Signature.getInstance("SHA256withRSA");
			signer.initSign(signingKey);
			signer.update(content);
			signature = signer.sign();
		} catch (GeneralSecurityException e) {
			throw new RuntimeException(e);
		}

		return signature;
	}

	/**
	 * Verifies the received content that has been signed with the received key,
	 * using the received signature.
	 *
	 * @param content The content to verify.
	 * @param signature The signed content.
	 * @param verificationKey The key used to verify.
	 * @return True if the signed content is verified with the verification key, false otherwise.
	 */
	public static boolean verify(byte[] content, byte[] signature, PublicKey verificationKey) {

		try {
			Signature signer = Signature.getInstance("SHA256withRSA");
			signer.initVerify(verificationKey);
			signer.update(content);

			// A signature that does not match returns false. A malformed signature or a key of the
			// wrong type can instead raise an exception, which is wrapped as a RuntimeException.
			return signer.verify(signature);
			} catch (GeneralSecurityException e) {

			throw new RuntimeException(e);
		}
	}

	/**
	 * Returns a new symmetric key from the key generator.
	 *
	 * @return The generated key.
	 */
	public final SecretKey generateSymmetricKey() {
		return _keyGenerator.generateKey();
	}

	/**
	 * Returns a set of random bytes using the secure random number generator.
	 *
	 * @param length The number of bytes to return.
	 * @return The random bytes.
	 */
	public final byte[] generateRandom(int length) {
		// A negative length raises NegativeArraySizeException. A length of zero gives an empty
		// array.
		byte[] random = new byte[length];

		_secureRandom.nextBytes(random);

		return random;
	}

	/**
	 * <p>Concatenates the received symetricMsg to the end of cipherMsg, and returns
	 * the resulting msg.</p>
	 *
	 * <p>Note that this method is only used at the moment in
	 * {@link #encryption(int, byte[], Key, String) encryption(int, byte[], Key, String)}.</p>
	 *
	 * @param cipherMsg The beginning of the msg.
	 * @param symmetricMsg The end of the msg.
	 * @return The concatenation of cipherMsg with symmetricMsg.
	 */
	private static byte[] packSymetricMsg(byte[] cipherMsg, byte[] symmetricMsg) {
		byte[] combinedMsg;

		// The combined length is the sum of both inputs. The first array's bytes come first, at
		// offset 0.
		combinedMsg = new byte[cipherMsg.length + symmetricMsg.length];

		for(int i = 0; i < cipherMsg.length; i++) {
			combinedMsg[i] = cipherMsg[i];
		}

		int offset = cipherMsg.length;

		for(int i = 0; i < symmetricMsg.length; i++) {
			combinedMsg[offset + i] = symmetricMsg[i];
		}

		return combinedMsg;
	}
}
