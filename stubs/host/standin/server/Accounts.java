/*
 * Part of the server stand-in (see ServerStandIn): the accounts. Registration by e-mail or phone
 * number with a checked password, third-party accounts (one per openId and platform), profiles, and
 * password recovery: sendMail sets a temporary password and prints the mail it would send; sendCode
 * keeps a code for the caller's session (JSESSIONID cookie) and prints the SMS it would send;
 * updateUserPwd takes that code back with the same cookie.
 */
package standin.server;

import static standin.server.ServerStandIn.decimal;
import static standin.server.ServerStandIn.fail;
import static standin.server.ServerStandIn.integer;
import static standin.server.ServerStandIn.ok;
import static standin.server.ServerStandIn.text;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

class Accounts {

    private static final long CODE_LIFETIME_MS = 10 * 60 * 1000L;

    static class Account {
        int guestId;
        String name;
        String salt;
        String passwordHash;
        String nickName;
        String headImg;
        int sex;
        String birthDate;
        float height;
        float weight;
        int systolicNum;
        int diastolicNum;
        int privacyTag;
        String hardwareInfo;
        String macAddress;

        JSONObject toJson() {
            JSONObject user = new JSONObject(true);
            user.put("guestId", guestId);
            user.put("name", name);
            user.put("userName", name);
            user.put("nickName", nickName);
            user.put("headImg", headImg);
            user.put("sex", sex);
            user.put("birthDate", birthDate);
            user.put("height", height);
            user.put("weight", weight);
            user.put("systolicNum", systolicNum);
            user.put("diastolicNum", diastolicNum);
            user.put("privacyTag", privacyTag);
            return user;
        }
    }

    /** A code sent by sendCode, kept for the session that asked for it. */
    private static class SentCode {
        String phoneNum;
        String code;
        long expiresAt;
    }

    private final Map<String, Account> byName = new HashMap<>();
    private final Map<Integer, Account> byId = new HashMap<>();
    private final Map<String, Account> byOpenId = new HashMap<>();
    private final Map<String, SentCode> codesBySession = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int nextGuestId = 10001;

    synchronized Account byId(int guestId) {
        return byId.get(guestId);
    }

    synchronized JSONObject handle(String action, Map<String, String> p, HttpExchange exchange) {
        switch (action) {
            case "checkRegist": {
                // status 1 either way; errCode 2 tells the name is taken
                JSONObject reply = ok(null);
                if (byName.containsKey(text(p, "userName"))) {
                    reply.put("errCode", 2);
                    reply.put("msg", "account already registered");
                }
                return reply;
            }
            case "registUser2": {
                String name = text(p, "userName");
                String password = text(p, "password");
                if (byName.containsKey(name)) {
                    return fail(2, "account already registered");
                }
                Account account = newAccount(name);
                setPassword(account, password);
                profile(account, p);
                byName.put(name, account);
                return ok(account.toJson());
            }
            case "loginUser2": {
                Account account = byName.get(text(p, "userName"));
                if (account == null) {
                    return fail(4, "no such account");
                }
                if (account.passwordHash == null || !account.passwordHash.equals(hash(account.salt, text(p, "password")))) {
                    return fail(3, "wrong password");
                }
                return ok(account.toJson());
            }
            case "otherLogin": {
                String key = text(p, "openAppName") + "/" + text(p, "openId");
                Account account = byOpenId.get(key);
                if (account == null) {
                    // weight stays 0 until the profile is filled in
                    account = newAccount(key);
                    account.nickName = p.get("nickName");
                    byOpenId.put(key, account);
                }
                return ok(account.toJson());
            }
            case "updatePersonInfo": {
                Account account = byId.get(integer(p, "guestId"));
                if (account == null) {
                    return fail(4, "no such account");
                }
                profile(account, p);
                return ok(account.toJson());
            }
            case "sendMail": {
                Account account = byName.get(text(p, "email"));
                if (account == null) {
                    return fail(4, "no such account");
                }
                String password = digits(8);
                setPassword(account, password);
                boolean english = "en".equals(p.get("language"));
                System.out.println("[server stand-in] mail to " + account.name + ": "
                        + (english ? "your new password is " : "您的新密码是 ") + password);
                return ok(null);
            }
            case "sendCode": {
                String phoneNum = text(p, "phoneNum");
                if (!byName.containsKey(phoneNum)) {
                    return fail(4, "no such account");
                }
                String session = session(exchange);
                if (session == null || !codesBySession.containsKey(session)) {
                    session = digits(16);
                }
                SentCode sent = new SentCode();
                sent.phoneNum = phoneNum;
                sent.code = digits(6);
                sent.expiresAt = System.currentTimeMillis() + CODE_LIFETIME_MS;
                codesBySession.put(session, sent);
                exchange.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + session + "; Path=/");
                System.out.println("[server stand-in] SMS to " + phoneNum + ": your code is " + sent.code);
                return ok(null);
            }
            case "updateUserPwd": {
                String session = session(exchange);
                SentCode sent = session == null ? null : codesBySession.get(session);
                if (sent == null || sent.expiresAt < System.currentTimeMillis()) {
                    return fail(6, "no code sent, or it expired");
                }
                if (!sent.phoneNum.equals(text(p, "phoneNum")) || !sent.code.equals(text(p, "code"))) {
                    return fail(7, "wrong code");
                }
                Account account = byName.get(sent.phoneNum);
                if (account == null) {
                    return fail(4, "no such account");
                }
                setPassword(account, text(p, "newPwd"));
                codesBySession.remove(session);
                return ok(null);
            }
            default:
                throw new IllegalArgumentException(action);
        }
    }

    private Account newAccount(String name) {
        Account account = new Account();
        account.guestId = nextGuestId++;
        account.name = name;
        byId.put(account.guestId, account);
        return account;
    }

    /** Applies the profile fields the request carries non-empty (registUser2, updatePersonInfo). */
    private static void profile(Account account, Map<String, String> p) {
        if (given(p, "nickName")) {
            account.nickName = text(p, "nickName");
        }
        if (given(p, "sex")) {
            account.sex = integer(p, "sex");
        }
        if (given(p, "birthDate")) {
            account.birthDate = text(p, "birthDate");
        }
        if (given(p, "height")) {
            account.height = decimal(p, "height");
        }
        if (given(p, "weight")) {
            account.weight = decimal(p, "weight");
        }
        if (given(p, "systolicNum")) {
            account.systolicNum = integer(p, "systolicNum");
        }
        if (given(p, "diastolicNum")) {
            account.diastolicNum = integer(p, "diastolicNum");
        }
        if (given(p, "privacyTag")) {
            account.privacyTag = integer(p, "privacyTag");
        }
    }

    private static boolean given(Map<String, String> p, String name) {
        return p.get(name) != null && !p.get(name).trim().isEmpty();
    }

    private void setPassword(Account account, String password) {
        account.salt = digits(12);
        account.passwordHash = hash(account.salt, password);
    }

    private static String hash(String salt, String password) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest((salt + ":" + password).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private String digits(int count) {
        StringBuilder digits = new StringBuilder();
        for (int i = 0; i < count; i++) {
            digits.append(random.nextInt(10));
        }
        return digits.toString();
    }

    /** The JSESSIONID the request sends back, or null. */
    private static String session(HttpExchange exchange) {
        String cookies = exchange.getRequestHeaders().getFirst("Cookie");
        if (cookies == null) {
            return null;
        }
        for (String cookie : cookies.split(";")) {
            String[] pair = cookie.trim().split("=", 2);
            if (pair.length == 2 && pair[0].equals("JSESSIONID")) {
                return pair[1];
            }
        }
        return null;
    }
}
