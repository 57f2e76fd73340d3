/*
 * Derives login values from the raw username and PIN with SHA-256 and PBKDF2, using a salt that
 * each subclass passes in. The raw values come from the inherited parameter lookup.
 * transformedUsername hashes the username with the salt, then the username with the PIN, then
 * hashes those two digests together. transformedPin builds on that derived username, so its result
 * changes whenever the salt, username or PIN changes. The password lookup is inherited unchanged.
 */
package com.ralbetia.authentication;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.util.Map;

import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.binary.Hex;

public class MaeeTransform extends NoTransform
{
    /**
     * Mixed only into the first username digest, so different salts give different usernames and,
     * through them, different PIN keys.
     */
    private final String _salt;

    private SecretKeyFactory _secretKeyFactory;

    /** The Constant ROUND1_SALT. */
    public static final String ROUND1_SALT = "MAEE2012R1";

    /** The Constant ROUND2_SALT. */
    public static final String ROUND2_SALT = "MAEE2012R2";

    /** The Constant MAEE_SECRET_KEY_ALGORITHM. */
    public static final String MAEE_SECRET_KEY_ALGORITHM = "PBKDF2WithHmacSHA1";

    /** The Constant MAEE_TRANSFORM_DIGEST. */
    public static final String MAEE_TRANSFORM_DIGEST = "SHA-256";

    /** The Constant MAEE_TRANSFORM_CHARSET_NAME. */
    public static final String MAEE_TRANSFORM_CHARSET_NAME = "UTF-8";

    /** The Constant MAEE_TRANSFORM_CHARSET. */
    public static final Charset MAEE_TRANSFORM_CHARSET =
        Charset.forName(MAEE_TRANSFORM_CHARSET_NAME);

    /**
     * Instantiates a new maee transform.
     *
     * @param salt the salt
     */
    public MaeeTransform(String salt)
    {
        _salt = salt;
        try
        {
            _secretKeyFactory = SecretKeyFactory.getInstance(MAEE_SECRET_KEY_ALGORITHM);
        }
        catch (NoSuchAlgorithmException e)
        {
            // A missing PBKDF2 algorithm fails here, once, at construction, instead of on each
            // transformedPin call.
            throw new RuntimeException(e);
        }
    }

    /**
     * Gets the digest.
     *
     * @return the digest
     */
    private static MessageDigest getDigest()
    {
        try
        {
            // A fresh MessageDigest per call keeps digest state out of the instance fields.
            return MessageDigest.getInstance(MAEE_TRANSFORM_DIGEST);
        }
        catch (NoSuchAlgorithmException nsae)
        {
            throw new RuntimeException(
                "The necessary digest algorithm is not available :: " + MAEE_TRANSFORM_DIGEST,
                nsae);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String transformedUsername(Map<String, String> authenticationParameters)
    {
        final MessageDigest md = getDigest();

        // A null raw username, PIN or salt makes getBytes throw a NullPointerException.
        md.update(getBytes(super.transformedUsername(authenticationParameters)));
        md.update(getBytes(_salt));
        // digest() also resets md, so the next two updates start a new hash: hexName =
        // SHA-256(username + salt), hexPassword = SHA-256(username + PIN).
        final byte[] hexName = md.digest();
        md.update(getBytes(super.transformedUsername(authenticationParameters)));
        md.update(getBytes(super.transformedPin(authenticationParameters)));
        final byte[] hexPassword = md.digest();

        md.update(hexName);
        md.update(hexPassword);
        // SHA-256 yields 32 bytes, so the result is 64 lowercase hex characters.
        return Hex.encodeHexString(md.digest()).toLowerCase();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public synchronized String transformedPin(Map<String, String> authenticationParameters)
    {
        final MessageDigest md = getDigest();
        // Calls this class's own transformedUsername, so hexName holds the UTF-8 bytes of the
        // 64-character derived username, not the raw one.
        final String username = transformedUsername(authenticationParameters);
        final byte[] hexName = getBytes(username);

        md.update(hexName);
        md.update(getBytes(super.transformedUsername(authenticationParameters)));
        md.update(getBytes(super.transformedPin(authenticationParameters)));
        // The Base64 of the digest of derived username, raw username and PIN becomes the PBKDF2
        // password.
        final String hexPassword = new String(Base64.encodeBase64(md.digest()));

        md.update(hexName);
        // The SHA-256 of the derived username serves as the 32-byte PBKDF2 salt.
        final byte[] hexTmpName = md.digest();
        final SecretKey sk =
            makeSecretKey(hexPassword.toCharArray(), hexTmpName);

        return new String(Base64.encodeBase64(sk.getEncoded()));
    }

    /**
     * Make secret key.
     *
     * @param hexPassword the hex password
     * @param hexTmpName the hex tmp name
     *
     * @return the secret key
     */
    private SecretKey makeSecretKey(char[] hexPassword, byte[] hexTmpName)
    {
        try
        {
            // With 1000 iterations and a 128-bit key length, getEncoded() returns 16 bytes, so the
            // Base64 result has 24 characters.
            final KeySpec ks = new PBEKeySpec(hexPassword, hexTmpName, 1000, 128);
            return _secretKeyFactory.generateSecret(ks);
        }
        catch (InvalidKeySpecException ike)
        {
            throw new RuntimeException(
                "The given key specification is inappropriate for this secret-key factory to produce a secret key :: "
                    + MAEE_SECRET_KEY_ALGORITHM, ike);
        }
    }
}
