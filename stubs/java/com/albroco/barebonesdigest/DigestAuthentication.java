// A plain stand-in of the bare-bones-digest library (not served): answers an HTTP Digest challenge
// (RFC 2617 / RFC 7616) from a 401 response's WWW-Authenticate headers, for algorithm MD5 or MD5-sess with
// qop=auth or no qop. Basic challenges are left to the caller.
package com.albroco.barebonesdigest;

import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class DigestAuthentication {
    private final Map<String, String> challenge;
    private String username;
    private String password;
    private int nonceCount;

    private DigestAuthentication(Map<String, String> challenge) {
        this.challenge = challenge;
    }

    /** Takes the first Digest challenge this class can answer, if any. */
    public static DigestAuthentication fromResponse(HttpURLConnection connection) {
        Map<String, String> supported = null;
        for (Map.Entry<String, List<String>> field : connection.getHeaderFields().entrySet()) {
            if (!"WWW-Authenticate".equalsIgnoreCase(field.getKey())) continue;
            for (String header : field.getValue()) {
                for (Map<String, String> candidate : parseChallenges(header)) {
                    if (supported == null && isSupported(candidate)) supported = candidate;
                }
            }
        }
        return new DigestAuthentication(supported);
    }

    public DigestAuthentication username(String username) {
        this.username = username;
        return this;
    }

    public DigestAuthentication password(String password) {
        this.password = password;
        return this;
    }

    public boolean canRespond() {
        return challenge != null && username != null && password != null;
    }

    public synchronized String getAuthorizationForRequest(String requestMethod, String digestUri) {
        if (!canRespond()) throw new IllegalStateException("No Digest challenge to answer, or no credentials");
        String realm = challenge.getOrDefault("realm", "");
        String nonce = challenge.getOrDefault("nonce", "");
        String algorithm = challenge.get("algorithm");
        boolean qopAuth = challenge.containsKey("qop");
        String cnonce = cnonce();
        String nc = String.format(Locale.ROOT, "%08x", ++nonceCount);
        String ha1 = md5(username + ":" + realm + ":" + password);
        if ("MD5-sess".equalsIgnoreCase(algorithm)) ha1 = md5(ha1 + ":" + nonce + ":" + cnonce);
        String ha2 = md5(requestMethod + ":" + digestUri);
        String response = qopAuth ? md5(ha1 + ":" + nonce + ":" + nc + ":" + cnonce + ":auth:" + ha2)
                : md5(ha1 + ":" + nonce + ":" + ha2);
        StringBuilder header = new StringBuilder("Digest username=").append(quote(username))
                .append(", realm=").append(quote(realm))
                .append(", nonce=").append(quote(nonce))
                .append(", uri=").append(quote(digestUri))
                .append(", response=").append(quote(response));
        if (algorithm != null) header.append(", algorithm=").append(algorithm);
        if (challenge.containsKey("opaque")) header.append(", opaque=").append(quote(challenge.get("opaque")));
        if (qopAuth) header.append(", qop=auth, nc=").append(nc).append(", cnonce=").append(quote(cnonce));
        return header.toString();
    }

    /**
     * Only MD5 and MD5-sess with qop auth, or with no qop, pass this check in this stub; the
     * bare-bones-digest library also answers SHA-256 challenges and qop auth-int.
     */
    private static boolean isSupported(Map<String, String> challenge) {
        if (!"digest".equals(challenge.get(""))) return false;
        String algorithm = challenge.get("algorithm");
        if (algorithm != null && !algorithm.equalsIgnoreCase("MD5") && !algorithm.equalsIgnoreCase("MD5-sess")) {
            return false;
        }
        String qop = challenge.get("qop");
        if (qop == null) return true;
        for (String option : qop.split(",")) {
            if (option.trim().equalsIgnoreCase("auth")) {
                challenge.put("qop", "auth");
                return true;
            }
        }
        return false;
    }

    /** Splits a header into challenges: the scheme (lower case) under "", then its parameters. */
    private static List<Map<String, String>> parseChallenges(String header) {
        List<Map<String, String>> challenges = new ArrayList<>();
        Map<String, String> current = null;
        int i = 0;
        int n = header.length();
        while (i < n) {
            while (i < n && (header.charAt(i) == ' ' || header.charAt(i) == ',' || header.charAt(i) == '\t')) i++;
            int start = i;
            while (i < n && "=, \t".indexOf(header.charAt(i)) < 0) i++;
            String token = header.substring(start, i);
            int j = i;
            while (j < n && (header.charAt(j) == ' ' || header.charAt(j) == '\t')) j++;
            if (token.isEmpty()) break;
            if (j < n && header.charAt(j) == '=' && current != null) {
                i = j + 1;
                while (i < n && (header.charAt(i) == ' ' || header.charAt(i) == '\t')) i++;
                StringBuilder value = new StringBuilder();
                if (i < n && header.charAt(i) == '"') {
                    for (i++; i < n && header.charAt(i) != '"'; i++) {
                        if (header.charAt(i) == '\\' && i + 1 < n) i++;
                        value.append(header.charAt(i));
                    }
                    i++;
                } else {
                    while (i < n && header.charAt(i) != ',') value.append(header.charAt(i++));
                }
                current.put(token.toLowerCase(Locale.ROOT), value.toString().trim());
            } else {
                current = new HashMap<>();
                current.put("", token.toLowerCase(Locale.ROOT));
                challenges.add(current);
            }
        }
        return challenges;
    }

    private static String quote(String value) {
        return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static String cnonce() {
        byte[] bytes = new byte[8];
        new SecureRandom().nextBytes(bytes);
        return hex(bytes);
    }

    private static String md5(String text) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder text = new StringBuilder();
        for (byte b : bytes) text.append(String.format(Locale.ROOT, "%02x", b));
        return text.toString();
    }
}
