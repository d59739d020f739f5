/*
 * Stand-in for the app's backend (not part of the app): the accounts of one server run, in memory.
 * Phone accounts (phone, password, salt, uid, cookie), third-party accounts (by open id) and
 * visitor accounts (by device id); a login by phone opens a session with a cookie of its own, which
 * a kick of that session ends. The password is kept in the form the client sends it: hex SHA-256
 * over the salt followed by the hex MD5 of the password (the client hashes with the salt it gets
 * from the server first). A PIN that a phone would get by SMS is kept here and appended to the PIN
 * file as "phone pin" lines, where a run reads it (SMS delivery is a device's part).
 */
package com.eldatia.share.backend;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AccountStore {
    public static final class Account {
        public final int uid;
        public final long phone;
        public final String deviceId;
        /** The open id of a third-party (Facebook) account, else null. */
        public volatile String openId;
        /** The password in its sent form (see encryptPassword). */
        String password;
        byte[] salt;
        /** The account's first cookie; each login by phone opens a session with a cookie of its own. */
        byte[] cookie;
        /** The cookies that log in: the first one and those of the open sessions. */
        final List<byte[]> cookies = new CopyOnWriteArrayList<>();

        Account(int uid, long phone, String deviceId) {
            this.uid = uid;
            this.phone = phone;
            this.deviceId = deviceId;
        }

        public boolean isVisitor() {
            return this.phone == 0 && this.openId == null;
        }

        public byte[] cookie() {
            return this.cookie.clone();
        }

        boolean cookieMatches(byte[] other) {
            for (byte[] c : this.cookies) {
                if (Arrays.equals(c, other)) {
                    return true;
                }
            }
            return false;
        }
    }

    private final SecureRandom random = new SecureRandom();
    private final File pinFile;
    private final Map<Integer, Account> byUid = new HashMap<>();
    private final Map<Long, Account> byPhone = new HashMap<>();
    private final Map<String, Account> visitors = new HashMap<>();
    private final Map<String, Account> byOpenId = new HashMap<>();
    private final Map<Long, String> pins = new HashMap<>();
    private final Set<Long> verifiedPhones = new HashSet<>();
    private int nextUid = 100001;

    AccountStore(File pinFile) {
        this.pinFile = pinFile;
    }

    private Account create(long phone, String deviceId) {
        Account account = new Account(this.nextUid++, phone, deviceId);
        account.cookie = randomBytes(16);
        account.cookies.add(account.cookie);
        this.byUid.put(account.uid, account);
        return account;
    }

    byte[] randomBytes(int n) {
        byte[] b = new byte[n];
        this.random.nextBytes(b);
        return b;
    }

    /** The form a password travels in: hex SHA-256 of the salt followed by the hex MD5 of the password. */
    static String encryptPassword(String password, byte[] salt) {
        try {
            MessageDigest sha = MessageDigest.getInstance("SHA-256");
            sha.update(salt);
            return hex(sha.digest(md5(password).getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String md5(String text) throws NoSuchAlgorithmException {
        return hex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
    }

    static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }

    /**
     * A phone account with this (plain) password, as a run seeds one; an existing one gets the
     * password. The app's screens hash a typed password (hex MD5) before the login salts it.
     */
    public synchronized Account addAccount(long phone, String password) {
        byte[] salt = randomBytes(8);
        try {
            return register(phone, encryptPassword(md5(password), salt), salt);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A phone account with a password in its sent form and the salt it was made with. */
    synchronized Account register(long phone, String sentPassword, byte[] salt) {
        Account account = this.byPhone.get(phone);
        if (account == null) {
            account = create(phone, null);
            this.byPhone.put(phone, account);
        }
        account.password = sentPassword;
        account.salt = salt;
        return account;
    }

    /** A new session of account (a login): its cookie. */
    synchronized byte[] openSession(Account account) {
        byte[] cookie = randomBytes(16);
        account.cookies.add(cookie);
        return cookie;
    }

    /** Ends the session whose cookie this is (a kick): the cookie no longer logs in. */
    synchronized void closeSession(Account account, byte[] cookie) {
        account.cookies.removeIf(c -> Arrays.equals(c, cookie));
    }

    /** The visitor account of this device, made on its first visit. */
    synchronized Account visitor(String deviceId) {
        Account account = this.visitors.get(deviceId);
        if (account == null) {
            account = create(0, deviceId);
            this.visitors.put(deviceId, account);
        }
        return account;
    }

    /** The third-party account of an open id, made on its first login. */
    synchronized Account thirdParty(String openId) {
        Account account = this.byOpenId.get(openId);
        if (account == null) {
            account = create(0, null);
            account.openId = openId;
            this.byOpenId.put(openId, account);
        }
        return account;
    }

    public synchronized Account byOpenId(String openId) {
        return this.byOpenId.get(openId);
    }

    public synchronized Account byPhone(long phone) {
        return this.byPhone.get(phone);
    }

    public synchronized Account byUid(int uid) {
        return this.byUid.get(uid);
    }

    synchronized boolean passwordMatches(Account account, String password) {
        return account.password != null && account.password.equals(password);
    }

    synchronized void setPassword(Account account, String sentPassword, byte[] salt) {
        account.password = sentPassword;
        if (salt != null && salt.length > 0) {
            account.salt = salt;
        }
    }

    /** A new 6-digit PIN for phone, kept for checks and written to the PIN file. */
    synchronized String issuePin(long phone) {
        String pin = String.format("%06d", this.random.nextInt(1000000));
        this.pins.put(phone, pin);
        if (this.pinFile != null) {
            try (Writer w = new FileWriter(this.pinFile, true)) {
                w.write(phone + " " + pin + "\n");
            } catch (IOException e) {
                BackendServer.log("can't write PIN file " + this.pinFile + ": " + e);
            }
        }
        BackendServer.log("PIN for " + phone + " issued");
        return pin;
    }

    /** The last PIN issued to phone (the one its SMS would carry), or null. */
    public synchronized String lastPin(long phone) {
        return this.pins.get(phone);
    }

    /**
     * True when pin is the last PIN issued to phone, read as a number (the sign-up check sends it
     * as an int, without its leading zeros); a right PIN marks the phone verified.
     */
    synchronized boolean checkPin(long phone, String pin) {
        String issued = this.pins.get(phone);
        boolean ok = issued != null && pin != null && pin.trim().matches("\\d{1,9}") && Integer.parseInt(issued) == Integer.parseInt(pin.trim());
        if (ok) {
            this.verifiedPhones.add(phone);
        }
        return ok;
    }

    synchronized boolean isVerified(long phone) {
        return this.verifiedPhones.contains(phone);
    }
}
