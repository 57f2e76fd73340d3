/*
 * STAND-IN for the voting server, which cannot be had here. A small working replacement written from what the client
 * sends and expects: it serves, over HTTP POST on 127.0.0.1, the addresses of the client's transport.properties. Its
 * voters and elections come from stubs/data/voting.properties, its keys from stubs/keys/keys.p12 (made by
 * stubs/make-keys.sh). It does the real work on what arrives: it checks the voter through the project's own login
 * transforms, or by the signature of a recognized certificate that its CA issued, issues tokens signed by the authentication server's key and the voter's PKCS#12, answers the election
 * event's board certificates, builds each election's EML ballot from the data, signed by the administration board, and
 * reads the cast vote with the project's own SecureMessageServer: it makes its checks, decrypts the vote with the
 * electoral board's key, records it (one a voter and election) and answers a receipt signed by the message server.
 */
package stubs;

import com.ralbetia.authentication.AuthenticationParametersTransform;
import com.ralbetia.authentication.type.TransformType;
import com.ralbetia.common.domain.token.TokenJCE;
import com.ralbetia.common.domain.token.TokenMultiElection;
import com.ralbetia.common.domain.token.TokenParser;
import com.ralbetia.common.messages.SecureMessageServer;
import com.ralbetia.common.url.UrlHelper;
import com.ralbetia.common.utils.EncodingHelper;
import com.ralbetia.crypto.CryptographicAlgorithms;
import com.ralbetia.crypto.CryptographicFormats;
import com.ralbetia.pnyx.client.communication.application.message.helper.ServerErrorFormatter;
import com.ralbetia.pnyx.client.state.RecognizedLoginData;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.nio.charset.StandardCharsets;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.xml.crypto.dsig.CanonicalizationMethod;
import javax.xml.crypto.dsig.DigestMethod;
import javax.xml.crypto.dsig.Reference;
import javax.xml.crypto.dsig.SignatureMethod;
import javax.xml.crypto.dsig.SignedInfo;
import javax.xml.crypto.dsig.Transform;
import javax.xml.crypto.dsig.XMLSignatureFactory;
import javax.xml.crypto.dsig.dom.DOMSignContext;
import javax.xml.crypto.dsig.spec.C14NMethodParameterSpec;
import javax.xml.crypto.dsig.spec.TransformParameterSpec;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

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

    /** The votes cast, by voter and election: the options of each ballot, decrypted. */
    private final Map<String, String> _votes = new HashMap<String, String>();

    /** The receipts answered, by voter and election: the receipt, and the fields its signature covers. */
    private final Map<String, String[]> _receipts = new HashMap<String, String[]>();

    public ServerStandIn(final int port, final String transformType, final KeyStore keys) throws IOException {
        _data = new Properties();
        try (InputStream in = new FileInputStream(DIR + "/data/voting.properties")) {
            _data.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        }
        _keys = keys;
        _transformType = transformType;
        _server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        handle("/authentication", this::authentication);
        handle("/certificates", this::certificates);
        handle("/ballot", this::ballot);
        handle("/vote", this::vote);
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
                final Map<String, String> credentials = credentials(voter);
                if (transform.transformedUsername(credentials).equals(username)
                    && transform.transformedPassword(credentials).equals(password)) {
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
            final boolean recognized = "recognized".equals(form.get("loginType"));
            final Certificate[] chain;
            final String voter;
            if (recognized) {
                chain = recognizedChain(form);
                voter = recognizedVoter(form, (X509Certificate) chain[0]);
            } else {
                voter = voterOf(username, form.get("password"));
                chain = chainOf(voter);
            }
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
            final Map<String, String> answer = new LinkedHashMap<String, String>();
            answer.put("token", token(username, electionId, chain[0], form.get("institutionId")).serializeAsURLParameter());
            if (!recognized) {
                final String pin = transform().transformedPin(credentials(voter));
                answer.put("userPKCS12", Base64.getEncoder().encodeToString(pkcs12(voter, chain, pin.toCharArray())));
            }
            return UrlHelper.encodeParameters(answer);
        } catch (TokenRequestException | VoterAuthorizationException e) {
            return ServerErrorFormatter.formatErrorResponse(e);
        }
    }

    private static Certificate[] recognizedChain(final Map<String, String> form) throws Exception {
        return CertificateFactory.getInstance("X.509").generateCertificates(new ByteArrayInputStream(
            EncodingHelper.getBytes(form.get("recognizedCertificateChain")))).toArray(new Certificate[0]);
    }

    /**
     * The voter of a recognized certificate: issued by the CA, it signed the user name and password that arrived, and
     * its user name, as the client extracts it, is that of a voter.
     */
    private String recognizedVoter(final Map<String, String> form, final X509Certificate certificate)
        throws Exception {
        final String username = form.get("username");
        try {
            certificate.verify(_keys.getCertificate("ca").getPublicKey());
            certificate.checkValidity();
        } catch (GeneralSecurityException e) {
            throw new TokenRequestException("The certificate is not issued by the CA: " + e.getMessage());
        }
        if (!CryptographicAlgorithms.verify(EncodingHelper.getBytes(username + form.get("password")),
                Base64.getDecoder().decode(form.get("usernameAndPasswordSignature")), certificate.getPublicKey())
            || !username.equals(RecognizedLoginData.extractUserNameFromCertificate(certificate))
            || _data.getProperty("voter." + username + ".elections") == null) {
            throw new TokenRequestException("Username or Password are incorrect.");
        }
        return username;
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
        token.setX509Fingerprint(Base64.getEncoder().encodeToString(CryptographicAlgorithms.hash(certificate.getEncoded())));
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
        if (!signedByAuthenticationServer(token)) {
            throw new SecurityException("The token's signature is not valid.");
        }
        if (token.getElectionId() == null || !token.getElectionId().equals(form.get("electionId"))) {
            throw new SecurityException("The token is not for election " + form.get("electionId"));
        }
        return token;
    }

    private boolean signedByAuthenticationServer(final TokenMultiElection token) throws Exception {
        return CryptographicAlgorithms.verify(token.getSignedInfo().getBytes(), token.getAuthTokenSignature(),
            _keys.getCertificate("auth").getPublicKey());
    }

    // Certificates

    private String certificates(final Map<String, String> form) throws Exception {
        final String event = checkedToken(form).getElectionEventId().toLowerCase();
        return new CryptographicFormats().certificatesPEM(new Certificate[] {
            _keys.getCertificate("administrationboard." + event), _keys.getCertificate("electoralboard." + event)});
    }

    // Ballot

    static final String EML = "urn:oasis:names:tc:evs:schema:eml";

    static final String RALBETIA = "http://www.ralbetia.com/schema/eml5.0/other";

    static final String[] LANGUAGES = {"en", "es"};

    private String ballot(final Map<String, String> form) throws Exception {
        final TokenMultiElection token = checkedToken(form);
        final String electionId = token.getElectionId();
        final Document document = DocumentBuilderFactory.newDefaultNSInstance().newDocumentBuilder().newDocument();
        final Element root = document.createElementNS(EML, "EML");
        // Declared as attributes, so that the signature's canonical form holds them as the parsed document does.
        root.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns", EML);
        root.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns:ralbetia", RALBETIA);
        root.setAttribute("Id", "410");
        root.setAttribute("SchemaVersion", "5.0");
        document.appendChild(root);
        text(root, EML, "TransactionId", token.getId());
        final Element ballots = add(root, EML, "Ballots");
        add(ballots, EML, "EventIdentifier").setAttribute("Id", token.getElectionEventId());

        final Element ballot = add(ballots, EML, "Ballot");
        final Element election = add(ballot, EML, "Election");
        final Element identifier = add(election, EML, "ElectionIdentifier");
        identifier.setAttribute("Id", electionId);
        add(identifier, EML, "ElectionGroup").setAttribute("Id", token.getInstitutionId());
        messages(add(election, EML, "Description"), "title", "election." + electionId + ".title");
        messages(add(election, EML, "Messages"), "alternateReceiptMessage", "election." + electionId + ".alternateReceipt");
        int order = 1;
        for (final String question : list("election." + electionId + ".questions")) {
            contest(election, question, 1000 + order++);
        }
        add(ballot, EML, "BallotIdentifier").setAttribute("Id", electionId);
        final String exit = election(electionId, "exit");
        if (exit != null) {
            text(ballot, RALBETIA, "ralbetia:RedirectExitUrl", exit);
        }
        text(ballot, RALBETIA, "ralbetia:ShowReceipt", election(electionId, "showReceipt") == null ? "true"
            : election(electionId, "showReceipt"));
        if (election(electionId, "next") != null) {
            add(ballot, RALBETIA, "ralbetia:NextElection").setAttribute("Id", election(electionId, "next"));
        }
        sign(document, add(root, EML, "Seal"), token.getElectionEventId());
        final StringWriter xml = new StringWriter();
        TransformerFactory.newInstance().newTransformer().transform(new DOMSource(document), new StreamResult(xml));
        return xml.toString();
    }

    private void contest(final Element election, final String question, final int displayOrder) {
        final String key = "question." + question;
        final Element contest = add(election, EML, "Contest");
        contest.setAttribute("DisplayOrder", String.valueOf(displayOrder));
        add(contest, EML, "ContestIdentifier").setAttribute("Id", question);
        final Element messages = add(contest, EML, "Messages");
        messages(messages, "title", key + ".title");
        messages(messages, "text", key + ".text");
        final Element choices = add(contest, EML, "BallotChoices");
        int order = 1;
        for (final String answer : list(key + ".answers")) {
            candidate(choices, answer, order++);
        }
        for (final String affiliation : list(key + ".lists")) {
            final Element list = add(choices, EML, "Affiliation");
            list.setAttribute("DisplayOrder", String.valueOf(order++));
            add(list, EML, "AffiliationIdentifier").setAttribute("Id", affiliation);
            text(list, EML, "Type", _data.getProperty("list." + affiliation + ".type", "CLOSED_LIST"));
            int inner = 1;
            for (final String answer : list("list." + affiliation + ".candidates")) {
                candidate(list, answer, inner++);
            }
            messages(add(list, EML, "Messages"), "description", "list." + affiliation);
            answerStatus(list);
        }
        optional(contest, EML, "MaxVotes", _data.getProperty(key + ".max"));
        optional(contest, EML, "MinVotes", _data.getProperty(key + ".min"));
        optional(contest, EML, "MaxWriteIn", _data.getProperty(key + ".maxLength"));
        optional(contest, RALBETIA, "ralbetia:QuestionType", _data.getProperty(key + ".type"));
        optional(contest, RALBETIA, "ralbetia:MinWriteIn", _data.getProperty(key + ".minLength"));
    }

    private void candidate(final Element parent, final String answer, final int displayOrder) {
        final String key = "answer." + answer;
        final String writeIn = _data.getProperty(key + ".writeIn");
        final Element candidate = add(parent, EML, "Candidate");
        candidate.setAttribute("DisplayOrder", String.valueOf(displayOrder));
        final Element identifier = add(candidate, EML, "CandidateIdentifier");
        identifier.setAttribute("Id", answer);
        if (writeIn == null) {
            text(identifier, EML, "CandidateName", _data.getProperty(key + ".en"));
        }
        messages(add(candidate, EML, "Messages"), "candidateName", key);
        if (writeIn != null) {
            text(candidate, RALBETIA, "ralbetia:MaxWriteIn", "100");
        }
        answerStatus(candidate);
        optional(candidate, RALBETIA, "ralbetia:Blank", _data.getProperty(key + ".blank"));
        if (writeIn != null) {
            add(candidate, RALBETIA, "ralbetia:" + writeIn);
        }
    }

    private static void answerStatus(final Element answer) {
        text(answer, RALBETIA, "ralbetia:AnswerStatus", "ACTIVE");
    }

    /** One Message a language, of the given type, from the data's texts under the key. */
    private void messages(final Element parent, final String type, final String key) {
        for (final String language : LANGUAGES) {
            final String value = _data.getProperty(key + "." + language);
            if (value != null) {
                final Element message = text(parent, EML, "Message", value);
                message.setAttribute("Type", type);
                message.setAttribute("Lang", language);
                message.setAttribute("TranslationId", key.replace('.', '_') + "_" + type);
            }
        }
    }

    private List<String> list(final String key) {
        final String value = _data.getProperty(key);
        return value == null ? Collections.<String>emptyList() : Arrays.asList(value.split(","));
    }

    private static Element add(final Node parent, final String namespace, final String name) {
        final Element element = parent.getOwnerDocument().createElementNS(namespace, name);
        parent.appendChild(element);
        return element;
    }

    private static Element text(final Node parent, final String namespace, final String name, final String value) {
        final Element element = add(parent, namespace, name);
        element.setTextContent(value);
        return element;
    }

    private static void optional(final Node parent, final String namespace, final String name, final String value) {
        if (value != null) {
            text(parent, namespace, name, value);
        }
    }

    /** An enveloped signature of the whole document by the event's administration board, first child of the Seal. */
    private void sign(final Document document, final Element seal, final String event) throws Exception {
        final XMLSignatureFactory factory = XMLSignatureFactory.getInstance("DOM");
        final Reference reference = factory.newReference("", factory.newDigestMethod(DigestMethod.SHA256, null),
            Collections.singletonList(factory.newTransform(Transform.ENVELOPED, (TransformParameterSpec) null)),
            null, null);
        final SignedInfo signedInfo = factory.newSignedInfo(
            factory.newCanonicalizationMethod(CanonicalizationMethod.EXCLUSIVE, (C14NMethodParameterSpec) null),
            factory.newSignatureMethod(SignatureMethod.RSA_SHA256, null), Collections.singletonList(reference));
        final PrivateKey key = (PrivateKey) _keys.getKey("administrationboard." + event.toLowerCase(), KEYS_PASSWORD);
        factory.newXMLSignature(signedInfo, null).sign(new DOMSignContext(key, seal));
    }

    // Vote and receipt

    /** The error codes of an error receipt, as ReceiptReader reads them. */
    static final String INVALID_TOKEN = "6070", ALREADY_VOTED = "7030";

    private String vote(final Map<String, String> form) throws Exception {
        final SecureMessageServer message = new SecureMessageServer(CertificateFactory.getInstance("X.509"));
        message.parse(SAXParserFactory.newNSInstance().newSAXParser().getXMLReader(), form.get("message"));
        final CryptographicAlgorithms algorithms = new CryptographicAlgorithms();
        final TokenJCE token = message.getToken(algorithms);
        final long now = System.currentTimeMillis();
        if (!signedByAuthenticationServer(token)
            || !message.checkFingerPrint(algorithms) || !message.checkEnvelopeID(algorithms)
            || !message.checkVRRSignature(algorithms, message.readUserCertificate().getPublicKey())
            || !message.checkVoteCastDuringValidityOfTheToken(new Date(now))) {
            return errorReceipt(now, INVALID_TOKEN, "The vote's token or signatures are not valid.");
        }
        final String contents = decrypt(message, election(token.getElectionId(), "event"));
        if (!message.checkHashedBallotId(between(contents, "ballot_id"), algorithms)
            || !token.getElectionId().equals(between(contents, "election_id"))) {
            return errorReceipt(now, INVALID_TOKEN, "The ballot does not match the vote.");
        }
        final String voter = token.getUsername() + ";" + token.getElectionId();
        synchronized (_votes) {
            if (_votes.containsKey(voter)) {
                return errorReceipt(now, ALREADY_VOTED, "The voter has already voted in this election.");
            }
            _votes.put(voter, between(contents, "options"));
        }
        System.out.println("Vote recorded for " + voter + ": " + _votes.get(voter));
        final String timestamp = String.valueOf(now);
        final String signed = message.getHashedBallotId() + ";" + token.getElectionId() + ";" + token.getUsername()
            + ";" + timestamp + ";" + message.getSignature();
        final String signature = Base64.getEncoder().encodeToString(CryptographicAlgorithms.sign(
            EncodingHelper.getBytes(signed), (PrivateKey) _keys.getKey("message", KEYS_PASSWORD)));
        final String receipt = "<message><header><id type=\"VP_RECEIPT\"/><timestamp>" + timestamp
            + "</timestamp></header><body><signed><signature>" + signature + "</signature></signed></body></message>";
        synchronized (_votes) {
            _receipts.put(voter, new String[] {receipt, signed});
        }
        return receipt;
    }

    /** The ballot contents: the vote key opened with the electoral board's key, then the ballot with it. */
    private String decrypt(final SecureMessageServer message, final String event) throws Exception {
        final Cipher rsa = Cipher.getInstance("RSA/ECB/OAEPWITHSHA-256ANDMGF1PADDING");
        rsa.init(Cipher.DECRYPT_MODE, (PrivateKey) _keys.getKey("electoralboard." + event.toLowerCase(), KEYS_PASSWORD));
        final byte[] key = rsa.doFinal(Base64.getDecoder().decode(message.getEncryptedKey()));
        final byte[] data = Base64.getDecoder().decode(message.getEncryptedData());
        final Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
        aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(data, 0, 16));
        return new String(aes.doFinal(data, 16, data.length - 16), StandardCharsets.UTF_8);
    }

    private static String between(final String xml, final String element) {
        final int start = xml.indexOf("<" + element + ">") + element.length() + 2;
        return xml.substring(start, xml.indexOf("</" + element + ">", start));
    }

    private static String errorReceipt(final long now, final String code, final String text) {
        return "<message><header><id type=\"P_ERROR\"/><timestamp>" + now + "</timestamp></header>"
            + "<body><error code=\"" + code + "\"><message>" + text + "</message></error></body></message>";
    }

    /** The options of the vote recorded for the voter in the election, or null. */
    public String recordedVote(final String username, final String electionId) {
        synchronized (_votes) {
            return _votes.get(username + ";" + electionId);
        }
    }

    /** The receipt answered to the voter's vote in the election, and the ";"-joined fields it signs; or null. */
    public String[] recordedReceipt(final String username, final String electionId) {
        synchronized (_votes) {
            return _receipts.get(username + ";" + electionId);
        }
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
