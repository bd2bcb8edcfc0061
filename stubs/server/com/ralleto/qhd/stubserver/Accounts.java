package com.ralleto.qhd.stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collection;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Part of the stand-in server: its accounts (staff read from {@link #STAFF_FILE} at start, others added
 * by registration) and the tokens it has issued, all in memory.
 */
public class Accounts {

    public static final String STAFF_FILE = "stubs/server/staff-accounts.csv";

    /** One user of the biz and chat servers. Passwords are kept as the app sends them (MD5 hex). */
    public static class Account {
        public String telephone, password, userType, roleId, trueName, districtCode, townCode, villageCode, teamTid;
        public String userId, bizUid, accessToken, bizToken;
    }

    private final Map<String, Account> byTelephone = new ConcurrentHashMap<>();
    private final Map<String, Account> byToken = new ConcurrentHashMap<>();
    private final AtomicInteger nextId = new AtomicInteger(100100);

    public static Accounts load() throws IOException {
        Accounts accounts = new Accounts();
        for (String line : Files.readAllLines(Path.of(STAFF_FILE), StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            String[] f = line.split(",", -1);
            Account a = new Account();
            a.telephone = f[0];
            a.password = md5(f[1]);
            a.userType = f[2];
            a.roleId = f[3];
            a.trueName = f[4];
            a.districtCode = f[5];
            a.townCode = f[6];
            a.villageCode = f[7];
            a.teamTid = f[8];
            accounts.add(a);
        }
        return accounts;
    }

    /** Adds an account, giving it its chat user id and biz uid. */
    public Account add(Account a) {
        a.userId = String.valueOf(nextId.incrementAndGet());
        a.bizUid = "b" + a.userId;
        byTelephone.put(a.telephone, a);
        return a;
    }

    public Collection<Account> all() {
        return byTelephone.values();
    }

    public Account find(String telephone) {
        return telephone == null ? null : byTelephone.get(telephone);
    }

    public Account findByUserId(String userId) {
        return byTelephone.values().stream().filter(a -> userId.equals(a.userId)).findFirst().orElse(null);
    }

    /** The account when the password (MD5 hex) is its own, else null. */
    public Account check(String telephone, String password) {
        Account a = find(telephone);
        return a != null && a.password.equals(password) ? a : null;
    }

    /** A new chat access token for {@code a}; its previous one is no longer held. */
    public String issueAccessToken(Account a) {
        a.accessToken = replace(a.accessToken, a);
        return a.accessToken;
    }

    /** A new biz token for {@code a}; its previous one is no longer held. */
    public String issueBizToken(Account a) {
        a.bizToken = replace(a.bizToken, a);
        return a.bizToken;
    }

    /** Forgets a token, as a restarted server would. */
    public void expire(String token) {
        byToken.remove(token);
    }

    /**
     * The account holding the request's token (header "token", else param "token" or "access_token"),
     * or null when the server does not hold it: then answer {@link AccountEndpoints#TOKEN_EXPIRED}.
     */
    public Account byToken(Map<String, String> params, HttpExchange exchange) {
        String token = exchange.getRequestHeaders().getFirst("token");
        if (token == null) {
            token = params.containsKey("token") ? params.get("token") : params.get("access_token");
        }
        return token == null ? null : byToken.get(token);
    }

    private String replace(String old, Account a) {
        if (old != null) {
            byToken.remove(old);
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        byToken.put(token, a);
        return token;
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
