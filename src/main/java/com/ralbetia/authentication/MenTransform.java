/*
 * Derives login values from the raw username and PIN using unsalted SHA-256. An intermediate
 * digest of the username followed by the PIN feeds both results. The username becomes the hex
 * digest of the raw username plus that intermediate. The PIN becomes the Base64 digest of the
 * hashed username plus the intermediate. The password is inherited unchanged from the parameter
 * lookup.
 */
package com.ralbetia.authentication;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.binary.Hex;

public class MenTransform extends NoTransform
{
    /** The Constant MEN_TRANSFORM_DIGEST. */
    public static final String MEN_TRANSFORM_DIGEST = "SHA-256";

    /** The Constant MEN_TRANSFORM_CHARSET_NAME. */
    public static final String MEN_TRANSFORM_CHARSET_NAME = "UTF-8";

    /** The Constant MEN_TRANSFORM_CHARSET. */
    public static final Charset MEN_TRANSFORM_CHARSET =
        Charset.forName(MEN_TRANSFORM_CHARSET_NAME);

    /**
     * Do intermediate password.
     *
     * @param authenticationParameters the authentication parameters
     *
     * @return the byte[]
     *
     * @throws NoSuchAlgorithmException the no such algorithm exception
     */
    private synchronized byte[] doIntermediatePassword(
        Map<String, String> authenticationParameters) throws NoSuchAlgorithmException
    {
        // Intermediate = SHA-256(raw username bytes, then raw PIN bytes), returned as 32 raw bytes
        // rather than encoded text.
        final MessageDigest md = MessageDigest.getInstance(MEN_TRANSFORM_DIGEST);

        md.reset();
        md.update(getBytes(super.transformedUsername(authenticationParameters)));
        md.update(getBytes(super.transformedPin(authenticationParameters)));
        return md.digest();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public synchronized String transformedUsername(Map<String, String> authenticationParameters)
    {
        try
        {
            final MessageDigest md = MessageDigest.getInstance(MEN_TRANSFORM_DIGEST);

            md.reset();
            md.update(getBytes(super.transformedUsername(authenticationParameters)));
            md.update(doIntermediatePassword(authenticationParameters));
            // Gives 64 lowercase hex characters; a change in the username or the PIN alters the
            // output.
            return Hex.encodeHexString(md.digest()).toLowerCase();
        }
        catch (NoSuchAlgorithmException nsae)
        {
            // The interface method declares no checked exceptions, so the missing algorithm is
            // rethrown as a RuntimeException.
            throw new RuntimeException(
                "The necessary digest algorithm is not available :: " + MEN_TRANSFORM_DIGEST, nsae);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public synchronized String transformedPin(Map<String, String> authenticationParameters)
    {
        try
        {
            final MessageDigest md = MessageDigest.getInstance(MEN_TRANSFORM_DIGEST);

            md.reset();
            md.update(getBytes(super.transformedUsername(authenticationParameters)));
            // Unlike in MaeeTransform, hexName here is the 32-byte digest of the raw username, not
            // of the derived one.
            final byte[] hexName = md.digest();

            md.reset();
            md.update(hexName);
            md.update(doIntermediatePassword(authenticationParameters));
            // Base64 of a 32-byte digest gives 44 ASCII characters, which decode unchanged as
            // UTF-8.
            return toString(Base64.encodeBase64(md.digest()));
        }
        catch (NoSuchAlgorithmException nsae)
        {
            throw new RuntimeException(
                "The necessary digest algorithm is not available :: " + MEN_TRANSFORM_DIGEST, nsae);
        }
    }

}
