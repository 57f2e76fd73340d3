/*
 * STAND-IN for the voting server, which cannot be had here. A small working replacement written from what the client
 * sends and expects: it serves, over HTTP POST on 127.0.0.1, the addresses of the client's transport.properties. Its
 * voters and elections come from stubs/data/voting.properties, its keys from stubs/keys/keys.p12 (made by
 * stubs/make-keys.sh). It does the real work on what arrives: it checks the voter through the project's own login
 * transforms, issues tokens signed by the authentication server's key and the voter's PKCS#12, and answers the
 * election event's board certificates.
 */
package stubs;

import com.ralbetia.authentication.AuthenticationParametersTransform;
import com.ralbetia.authentication.type.TransformType;
import com.ralbetia.common.domain.token.TokenJCE;
import com.ralbetia.common.domain.token.TokenMultiElection;
import com.ralbetia.common.domain.token.TokenParser;
import com.ralbetia.common.url.UrlHelper;
import com.ralbetia.common.utils.EncodingHelper;
import com.ralbetia.crypto.CryptographicAlgorithms;
import com.ralbetia.crypto.CryptographicFormats;
import com.ralbetia.pnyx.client.communication.application.message.helper.ServerErrorFormatter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

public final class ServerStandIn {

    static final String DIR = System.getProperty("stubs.dir", "stubs");

    static final char[] KEYS_PASSWORD = "standin".toCharArray();

    /** How long a token is valid, in milliseconds. */
    static final long TOKEN_TIMEOUT = 30 * 60 * 1000L;

    /** Errors the server reports by the name of their class, as ServerErrorInterpreter reads them. */
    static final class TokenRequestException extends Exception {
        TokenRequestException(final String message) {
            super(message);
        }
    }

    static final class VoterAuthorizationException extends Exception {
        VoterAuthorizationException(final String message) {
            super(message);
        }
    }

    private final Properties _data;

    private final KeyStore _keys;

    private final String _transformType;

    private final HttpServer _server;

    public ServerStandIn(final int port, final String transformType, final KeyStore keys) throws IOException {
        _data = new Properties();
        try (InputStream in = new FileInputStream(DIR + "/data/voting.properties")) {
            _data.load(in);
        }
        _keys = keys;
        _transformType = transformType;
        _server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        handle("/authentication", this::authentication);
        handle("/certificates", this::certificates);
    }

    public static KeyStore loadKeys() throws Exception {
        final KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(DIR + "/keys/keys.p12")) {
            keys.load(in, KEYS_PASSWORD);
        }
        return keys;
    }

    public void start() {
        _server.start();
    }

    public void stop() {
        _server.stop(0);
    }

    /** The address the client's code base points at. */
    public URL getUrl() throws IOException {
        return new URL("http://127.0.0.1:" + _server.getAddress().getPort() + "/");
    }

    private interface Endpoint {
        String answer(Map<String, String> form) throws Exception;
    }

    private void handle(final String path, final Endpoint endpoint) {
        _server.createContext(path, exchange -> {
            int status = 200;
            String answer;
            try {
                final String body = EncodingHelper.getString(exchange.getRequestBody().readAllBytes());
                answer = endpoint.answer(UrlHelper.decodeParameters(body));
            } catch (Exception e) {
                e.printStackTrace();
                status = 500;
                answer = String.valueOf(e);
            }
            reply(exchange, status, answer);
        });
    }

    private static void reply(final HttpExchange exchange, final int status, final String answer) throws IOException {
        final byte[] bytes = EncodingHelper.getBytes(answer);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    // Data

    String election(final String electionId, final String field) {
        return _data.getProperty("election." + electionId + "." + field);
    }

    private List<String> rollOf(final String voter) {
        return Arrays.asList(_data.getProperty("voter." + voter + ".elections", "").split(","));
    }

    private Map<String, String> credentials(final String voter) {
        final Map<String, String> credentials = new HashMap<String, String>();
        credentials.put("username", voter);
        credentials.put("password", _data.getProperty("voter." + voter + ".password"));
        credentials.put("pin", _data.getProperty("voter." + voter + ".pin"));
        return credentials;
    }

    private AuthenticationParametersTransform transform() throws Exception {
        final AuthenticationParametersTransform transform = TransformType.getTransformInstance(_transformType);
        transform.setUsernameParameter("username");
        transform.setPasswordParameter("password");
        transform.setPinParameter("pin");
        return transform;
    }

    /** The voter whose transformed user name and password are those that arrived. */
    private String voterOf(final String username, final String password) throws Exception {
        for (final String key : _data.stringPropertyNames()) {
            if (key.startsWith("voter.") && key.endsWith(".password")) {
                final String voter = key.substring("voter.".length(), key.length() - ".password".length());
                final AuthenticationParametersTransform transform = transform();
                if (transform.transformedUsername(credentials(voter)).equals(username)
                    && transform.transformedPassword(credentials(voter)).equals(password)) {
                    return voter;
                }
            }
        }
        throw new TokenRequestException("Username or Password are incorrect.");
    }

    private Certificate[] chainOf(final String voter) throws Exception {
        return new Certificate[] {_keys.getCertificate("voter." + voter), _keys.getCertificate("ca")};
    }

    // Authentication and token

    private String authentication(final Map<String, String> form) throws Exception {
        try {
            final String username = form.get("username");
            final String voter = voterOf(username, form.get("password"));
            final String electionId = form.get("electionId");
            if (electionId != null) {
                if (election(electionId, "event") == null) {
                    throw new TokenRequestException("No election found for electionId " + electionId);
                }
                if (!Boolean.parseBoolean(election(electionId, "open"))) {
                    throw new VoterAuthorizationException("The election is not open.");
                }
                if (!rollOf(voter).contains(electionId)) {
                    throw new TokenRequestException("Voter not in Roll");
                }
            }
            final Certificate[] chain = chainOf(voter);
            final Map<String, String> answer = new LinkedHashMap<String, String>();
            answer.put("token", token(username, electionId, chain[0], form.get("institutionId")).serializeAsURLParameter());
            final String pin = transform().transformedPin(credentials(voter));
            answer.put("userPKCS12", Base64.getEncoder().encodeToString(pkcs12(voter, chain, pin.toCharArray())));
            return UrlHelper.encodeParameters(answer);
        } catch (TokenRequestException | VoterAuthorizationException e) {
            return ServerErrorFormatter.formatErrorResponse(e);
        }
    }

    private TokenJCE token(final String username, final String electionId, final Certificate certificate,
        final String institutionId) throws Exception {
        final TokenJCE token = new TokenJCE();
        token.setId(UUID.randomUUID().toString().replace("-", ""));
        token.setCreationDateTime(String.valueOf(System.currentTimeMillis()));
        token.setTimeout(String.valueOf(TOKEN_TIMEOUT));
        token.setUsername(username);
        token.setUserRole("voter");
        token.setCanDecrypt("0");
        token.setVotingService("internet");
        token.setX509Fingerprint(Base64.getEncoder().encodeToString(
            MessageDigest.getInstance("SHA-256").digest(certificate.getEncoded())));
        token.setInstitutionId(institutionId);
        if (electionId != null) {
            token.setElectionId(electionId);
            token.setElectionEventId(election(electionId, "event"));
            token.setInstitutionId(election(electionId, "institution"));
            token.setAreaId(election(electionId, "area"));
        }
        token.setAuthTokenSignature(CryptographicAlgorithms.sign(token.getSignedInfo().getBytes(),
            (PrivateKey) _keys.getKey("auth", KEYS_PASSWORD)));
        return token;
    }

    /** The voter's one key and certificate, protected by the transformed PIN. */
    private byte[] pkcs12(final String voter, final Certificate[] chain, final char[] pin) throws Exception {
        final KeyStore store = KeyStore.getInstance("PKCS12");
        store.load(null, null);
        store.setKeyEntry(voter, _keys.getKey("voter." + voter, KEYS_PASSWORD), pin, chain);
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        store.store(out, pin);
        return out.toByteArray();
    }

    /** The token that came with a request, once its signature by the authentication server is checked. */
    TokenMultiElection checkedToken(final Map<String, String> form) throws Exception {
        final TokenMultiElection token = (TokenMultiElection) TokenParser.parseToken(form.get("token"));
        if (!CryptographicAlgorithms.verify(token.getSignedInfo().getBytes(), token.getAuthTokenSignature(),
            _keys.getCertificate("auth").getPublicKey())) {
            throw new SecurityException("The token's signature is not valid.");
        }
        if (token.getElectionId() == null || !token.getElectionId().equals(form.get("electionId"))) {
            throw new SecurityException("The token is not for election " + form.get("electionId"));
        }
        return token;
    }

    // Certificates

    private String certificates(final Map<String, String> form) throws Exception {
        final String event = checkedToken(form).getElectionEventId().toLowerCase();
        return new CryptographicFormats().certificatesPEM(new Certificate[] {
            _keys.getCertificate("administrationboard." + event), _keys.getCertificate("electoralboard." + event)});
    }

    /**
     * Settings (system properties): server.port (8089), transformType (default), as the applet's transformType
     * parameter or applet-config.properties names it.
     */
    public static void main(final String[] args) throws Exception {
        final ServerStandIn server = new ServerStandIn(Integer.getInteger("server.port", 8089),
            System.getProperty("transformType", "default"), loadKeys());
        server.start();
        System.out.println("Voting-server stand-in listening at " + server.getUrl());
    }
}
