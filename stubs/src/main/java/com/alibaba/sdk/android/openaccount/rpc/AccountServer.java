// Stand-in for the OpenAccount account service (the server behind RpcUtils): keeps in memory the
// accounts registered through it, the verification codes it "sent" (SMS or e-mail) and the
// one-time tokens of the register / reset-password steps, and answers each call from them.
// A phone account is its calling code and number: codes are sent for that pair, and the same
// number under another code is another account.
// Passwords arrive RSA-encrypted with the key pair it made (RSAKey/Rsa) and are decrypted here.
// Codes reach nobody: a test reads the last code sent to an address with getSentCode().
package com.alibaba.sdk.android.openaccount.rpc;

import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.sdk.android.openaccount.model.Result;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;

public class AccountServer {

    public static final int CODE_SUCCESS = 1;
    public static final int CODE_ACCOUNT_EXISTS = 4001;
    public static final int CODE_ACCOUNT_NOT_FOUND = 4002;
    public static final int CODE_WRONG_PASSWORD = 4003;
    public static final int CODE_BAD_TOKEN = 4004;
    public static final int CODE_BAD_PASSWORD = 4005;
    public static final int CODE_BAD_REQUEST = 4006;
    /** A wrong or unknown verification code (the app maps this code to its own message). */
    public static final int CODE_WRONG_CODE = 20152;

    /** The password rule the app shows: 6 to 20 characters. */
    private static final int PASSWORD_MIN = 6;
    private static final int PASSWORD_MAX = 20;

    private static class Account {
        String userId;
        String loginId;
        String mobile;
        String mobileLocationCode;
        String email;
        String password;
    }

    private static class PendingToken {
        String purpose;
        String address;
        String mobileLocationCode;
    }

    private static final List<Account> accounts = new ArrayList<>();
    /** The codes sent, by calling code and address (codeKey), and the last such key of each address. */
    private static final Map<String, String> sentCodes = new HashMap<>();
    private static final Map<String, String> lastSentTo = new HashMap<>();
    private static final Map<String, PendingToken> tokens = new HashMap<>();
    private static final SecureRandom random = new SecureRandom();
    private static KeyPair keyPair;

    /** The last verification code sent to a mobile number or e-mail address, or null. */
    public static synchronized String getSentCode(String address) {
        return sentCodes.get(lastSentTo.get(key(address)));
    }

    /**
     * Deletes an account, as the IoT cloud's account/unregister asks: the one of the user id, else
     * (a session that a test opened itself) the one of the login id (mobile or e-mail).
     */
    public static synchronized void remove(String userId, String loginId) {
        Account account = find(loginId, null);
        for (Account a : accounts) {
            if (a.userId.equals(userId)) {
                account = a;
            }
        }
        accounts.remove(account);
    }

    public static synchronized String getPublicKey() {
        return Base64.encodeToString(keys().getPublic().getEncoded(), Base64.NO_WRAP);
    }

    /**
     * Sends (keeps) a new code for the address under the calling code. purpose "register" needs a
     * free address, "reset" and "login" an existing account.
     */
    public static synchronized Result<String> sendCode(String locationCode, String address, String purpose) {
        if (TextUtils.isEmpty(address)) {
            return Result.result(CODE_BAD_REQUEST, "Please enter the account");
        }
        Account account = find(address, locationCode);
        if ("register".equals(purpose) && account != null) {
            return Result.result(CODE_ACCOUNT_EXISTS, "This account is already registered");
        }
        if (!"register".equals(purpose) && account == null) {
            return Result.result(CODE_ACCOUNT_NOT_FOUND, "This account is not registered");
        }
        String code = String.format(Locale.US, "%06d", random.nextInt(1000000));
        sentCodes.put(codeKey(locationCode, address), code);
        lastSentTo.put(key(address), codeKey(locationCode, address));
        return Result.result(CODE_SUCCESS, "The verification code was sent", code);
    }

    /** Answers one account-service call; target names the call, requestKey the request object. */
    @SuppressWarnings("unchecked")
    public static synchronized Result<JSONObject> invoke(String requestKey, Map<String, Object> params, String target) {
        if (params == null) {
            params = new HashMap<>();
        }
        try {
            switch (String.valueOf(target)) {
                case "login":
                    return login(str(params.get("loginId")), str(params.get("mobileLocationCode")),
                            str(params.get("password")));
                case "loginbysmscode":
                    return loginBySmsCode(str(params.get("mobile")), str(params.get("mobileLocationCode")),
                            str(params.get("smsCode")));
                case "checksmscodeforregister": {
                    Map<String, Object> sms = (Map<String, Object>) params.get("checkSmsCodeRequest");
                    return checkSmsCode("register", str(sms.get("mobile")), str(sms.get("smsCode")),
                            str(sms.get("mobileLocationCode")));
                }
                case "checksmscodeforresetpassword": {
                    Map<String, Object> sms = (Map<String, Object>) params.get("checkSmsCodeRequest");
                    return checkSmsCode("reset", str(sms.get("userId")), str(sms.get("smsCode")),
                            str(sms.get("mobileLocationCode")));
                }
                case "register":
                    return fillPassword("register", str(params.get("token")), decrypt(str(params.get("password"))));
                case "resetpassword":
                    return fillPassword("reset", str(params.get("token")), decrypt(str(params.get("password"))));
                case "emailvalidatetoken":
                    return emailValidateToken(str(params.get("email")), str(params.get("actionType")),
                            str(params.get("emailToken")), params.containsKey("password")
                                    ? decrypt(str(params.get("password"))) : null);
                default:
                    return Result.result(CODE_BAD_REQUEST, "Unknown request: " + target);
            }
        } catch (Exception e) {
            return Result.result(CODE_BAD_REQUEST, "Bad request: " + e.getMessage());
        }
    }

    private static Result<JSONObject> login(String loginId, String locationCode, String password)
            throws JSONException {
        Account account = find(loginId, locationCode);
        if (account == null) {
            return Result.result(CODE_ACCOUNT_NOT_FOUND, "This account is not registered");
        }
        if (!account.password.equals(password)) {
            return Result.result(CODE_WRONG_PASSWORD, "Wrong account or password");
        }
        return Result.result(CODE_SUCCESS, "", loginSuccess(account));
    }

    private static Result<JSONObject> loginBySmsCode(String mobile, String locationCode, String smsCode)
            throws JSONException {
        Account account = find(mobile, locationCode);
        if (account == null) {
            return Result.result(CODE_ACCOUNT_NOT_FOUND, "This account is not registered");
        }
        if (!takeCode(locationCode, mobile, smsCode)) {
            return Result.result(CODE_WRONG_CODE, "Wrong verification code");
        }
        return Result.result(CODE_SUCCESS, "", loginSuccess(account));
    }

    private static Result<JSONObject> checkSmsCode(String purpose, String mobile, String smsCode,
                                                   String locationCode) throws JSONException {
        Account account = find(mobile, locationCode);
        if ("register".equals(purpose) && account != null) {
            return Result.result(CODE_ACCOUNT_EXISTS, "This account is already registered");
        }
        if ("reset".equals(purpose) && account == null) {
            return Result.result(CODE_ACCOUNT_NOT_FOUND, "This account is not registered");
        }
        if (!takeCode(locationCode, mobile, smsCode)) {
            return Result.result(CODE_WRONG_CODE, "Wrong verification code");
        }
        PendingToken pending = new PendingToken();
        pending.purpose = purpose;
        pending.address = mobile;
        pending.mobileLocationCode = locationCode;
        String token = UUID.randomUUID().toString();
        tokens.put(token, pending);
        JSONObject data = new JSONObject();
        data.put("token", token);
        return Result.result(CODE_SUCCESS, "", data);
    }

    private static Result<JSONObject> fillPassword(String purpose, String token, String password) throws JSONException {
        PendingToken pending = tokens.get(token);
        if (pending == null || !purpose.equals(pending.purpose)) {
            return Result.result(CODE_BAD_TOKEN, "The verification has expired, please start again");
        }
        if (!passwordValid(password)) {
            return Result.result(CODE_BAD_PASSWORD, "The password must have 6 to 20 characters");
        }
        Account account = find(pending.address, pending.mobileLocationCode);
        if ("register".equals(purpose)) {
            if (account != null) {
                return Result.result(CODE_ACCOUNT_EXISTS, "This account is already registered");
            }
            account = newAccount(pending.address);
            account.mobile = pending.address;
            account.mobileLocationCode = pending.mobileLocationCode;
        } else if (account == null) {
            return Result.result(CODE_ACCOUNT_NOT_FOUND, "This account is not registered");
        }
        tokens.remove(token);
        account.password = password;
        return Result.result(CODE_SUCCESS, "", loginSuccess(account));
    }

    /**
     * E-mail register ("sdk_email_activation", with a password) and e-mail reset
     * ("sdk_email_reset_password": without a password it only checks the code, with one it sets it).
     */
    private static Result<JSONObject> emailValidateToken(String email, String actionType, String code,
                                                         String password) throws JSONException {
        Account account = find(email, null);
        boolean register = "sdk_email_activation".equals(actionType);
        if (register && account != null) {
            return Result.result(CODE_ACCOUNT_EXISTS, "This account is already registered");
        }
        if (!register && account == null) {
            return Result.result(CODE_ACCOUNT_NOT_FOUND, "This account is not registered");
        }
        String sent = sentCodes.get(codeKey(null, email));
        if (TextUtils.isEmpty(code) || !code.equals(sent)) {
            return Result.result(CODE_WRONG_CODE, "Wrong verification code");
        }
        if (password == null) {
            return Result.result(CODE_SUCCESS, "");
        }
        if (!passwordValid(password)) {
            return Result.result(CODE_BAD_PASSWORD, "The password must have 6 to 20 characters");
        }
        sentCodes.remove(codeKey(null, email));
        if (register) {
            account = newAccount(email);
            account.email = email;
        }
        account.password = password;
        return Result.result(CODE_SUCCESS, "", loginSuccess(account));
    }

    private static Account newAccount(String loginId) {
        Account account = new Account();
        account.userId = UUID.randomUUID().toString().replace("-", "");
        account.loginId = loginId;
        accounts.add(account);
        return account;
    }

    private static JSONObject loginSuccess(Account account) throws JSONException {
        JSONObject result = new JSONObject();
        result.put("sid", UUID.randomUUID().toString());
        result.put("userId", account.userId);
        result.put("loginId", account.loginId);
        result.put("mobile", account.mobile);
        result.put("mobileLocationCode", account.mobileLocationCode);
        result.put("email", account.email);
        JSONObject data = new JSONObject();
        data.put("loginSuccessResult", result);
        return data;
    }

    private static boolean takeCode(String locationCode, String address, String code) {
        String sent = sentCodes.get(codeKey(locationCode, address));
        if (TextUtils.isEmpty(code) || !code.equals(sent)) {
            return false;
        }
        sentCodes.remove(codeKey(locationCode, address));
        return true;
    }

    /**
     * The account of an e-mail address, or of a number under a calling code. A code that the account
     * lacks, or a request that names none (null: only a test's own call registers or asks so), matches
     * any; an empty one (a region without a calling code) matches only an account without one.
     */
    private static Account find(String address, String locationCode) {
        for (Account a : accounts) {
            if (key(a.loginId).equals(key(address)) && (TextUtils.isEmpty(a.mobileLocationCode)
                    || locationCode == null || a.mobileLocationCode.equals(locationCode))) {
                return a;
            }
        }
        return null;
    }

    private static boolean passwordValid(String password) {
        return password != null && password.length() >= PASSWORD_MIN && password.length() <= PASSWORD_MAX;
    }

    private static String decrypt(String base64) throws Exception {
        if (base64 == null) {
            return null;
        }
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, keys().getPrivate());
        return new String(cipher.doFinal(Base64.decode(base64, Base64.NO_WRAP)), "UTF-8");
    }

    private static KeyPair keys() {
        if (keyPair == null) {
            try {
                KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
                generator.initialize(1024);
                keyPair = generator.generateKeyPair();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return keyPair;
    }

    private static String key(String address) {
        return address == null ? "" : address.trim().toLowerCase(Locale.US);
    }

    private static String codeKey(String locationCode, String address) {
        return (locationCode == null ? "" : locationCode) + " " + key(address);
    }

    private static String str(Object value) {
        return value == null ? null : value.toString();
    }
}
