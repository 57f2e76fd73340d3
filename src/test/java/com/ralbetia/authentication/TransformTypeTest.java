/*
 * Checks each login transform that TransformType picks by name against a direct recomputation of
 * its definition, built with the JDK's SHA-256, hex, Base64 and PBKDF2. transform() maps the
 * parameter names to the keys that inputs() fills, and the helpers build the expected values. Each
 * test compares the transform's username, password and PIN with those values. An unknown name must
 * be refused.
 */
package com.ralbetia.authentication;

import static org.junit.Assert.assertEquals;

import com.ralbetia.authentication.type.TransformType;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import org.junit.Test;

/**
 * The login transforms, chosen by name as the applet chooses them, against their definitions.
 */
public class TransformTypeTest {

    private static final String USER = "voter1", PASSWORD = "secret", PIN = "1234";

    /**
     * The transform reads its inputs from the map under these parameter names, so they must be the
     * same keys that inputs() fills.
     */
    private static AuthenticationParametersTransform transform(String type) throws Exception {
        AuthenticationParametersTransform transform = TransformType.getTransformInstance(type);
        transform.setUsernameParameter("u");
        transform.setPasswordParameter("p");
        transform.setPinParameter("n");
        return transform;
    }

    private static Map<String, String> inputs() {
        Map<String, String> inputs = new HashMap<String, String>();
        inputs.put("u", USER);
        inputs.put("p", PASSWORD);
        inputs.put("n", PIN);
        return inputs;
    }

    /**
     * Successive update calls hash the parts as one concatenation, so sha256(a, b) equals the
     * digest of a followed by b.
     */
    private static byte[] sha256(byte[]... parts) throws Exception {
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        for (byte[] part : parts) {
            md.update(part);
        }
        return md.digest();
    }

    private static byte[] utf8(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    /**
     * Formats each byte as two lower-case hex digits, negative bytes included (a byte of -4 gives
     * "fc"), so a 32-byte digest becomes 64 characters.
     */
    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    @Test
    public void defaultPassesTheValuesOn() throws Exception {
        AuthenticationParametersTransform transform = transform("default");
        assertEquals(USER, transform.transformedUsername(inputs()));
        assertEquals(PASSWORD, transform.transformedPassword(inputs()));
        assertEquals(PIN, transform.transformedPin(inputs()));
    }

    @Test
    public void menHashesUsernameAndPin() throws Exception {
        // The intermediate is SHA-256 of username then PIN. The username becomes the hex of
        // SHA-256(username, intermediate), and the PIN becomes the Base64 of
        // SHA-256(SHA-256(username), intermediate). The password passes through unchanged.
        AuthenticationParametersTransform transform = transform("men");
        byte[] intermediate = sha256(utf8(USER), utf8(PIN));
        assertEquals(hex(sha256(utf8(USER), intermediate)), transform.transformedUsername(inputs()));
        assertEquals(Base64.getEncoder().encodeToString(sha256(sha256(utf8(USER)), intermediate)),
            transform.transformedPin(inputs()));
        assertEquals(PASSWORD, transform.transformedPassword(inputs()));
    }

    @Test
    public void maeeRoundsSaltAndDeriveThePin() throws Exception {
        // A lower-case and an upper-case name both resolve, and the two rounds differ only by the
        // salt each is checked with.
        assertMaee("maeeround1", "MAEE2012R1");
        assertMaee("MAEEROUND2", "MAEE2012R2");
    }

    private static void assertMaee(String type, String salt) throws Exception {
        AuthenticationParametersTransform transform = transform(type);
        // The username is the hex of SHA-256(SHA-256(user, salt), SHA-256(user, PIN)).
        byte[] name = sha256(utf8(USER), utf8(salt));
        String username = hex(sha256(name, sha256(utf8(USER), utf8(PIN))));
        assertEquals(username, transform.transformedUsername(inputs()));

        // The password and the key salt come from the UTF-8 bytes of the hex username text. The
        // password is the Base64 of SHA-256(hexUsername, user, PIN), and PBKDF2 with HMAC-SHA1,
        // 1000 iterations and 128 bits yields 16 bytes, so the expected PIN is 24 Base64
        // characters.
        String password = Base64.getEncoder().encodeToString(sha256(utf8(username), utf8(USER), utf8(PIN)));
        byte[] keySalt = sha256(utf8(username));
        byte[] key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
            .generateSecret(new PBEKeySpec(password.toCharArray(), keySalt, 1000, 128)).getEncoded();
        assertEquals(Base64.getEncoder().encodeToString(key), transform.transformedPin(inputs()));
    }

    @Test(expected = IllegalArgumentException.class)
    public void unknownTypeIsRefused() throws Exception {
        // "plain" is not a known transform name, so the lookup throws IllegalArgumentException.
        TransformType.getTransformInstance("plain");
    }
}
