package com.ibm.ecm.navigator.authentication;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.webkit.CookieManager;

import com.ibm.ecm.navigator.login.User;
import com.ibm.ecm.navigator.utils.connectivity.WebkitCookieManagerProxy;

import java.net.CookieHandler;
import java.net.CookiePolicy;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This is singleton class for IBM Content Navigator Mobile application. This class is used for
 * credential storage and retrieval using Android @AccountManager class.
 *
 */
public class IBMECMAccountManager {

    /**
     * Single shared instance; created on the first get() and kept for the life of the process.
     */
    private static IBMECMAccountManager ibmEcmAccountManager;
    public final static Logger logger = LoggerFactory
            .getLogger(IBMECMAccountManager.class);
    public final static String ACCOUNT_MANAGER_PREF = "ACCOUNT_MANAGER_PREF";
    public final static String SECRET = "secret";

    /**
     * Static so getCurrentAccount and others reach it through the singleton; set again on each
     * construction.
     */
    private static AccountManager mAccountManager;

    private User user = new User();
    private Context context;

    private Cipher encodeCipher;
    private Cipher decodeCipher;

    /**
     * Create instance of class if not created already.
     *
     * @param context
     *     Context to be used for deciding package and resolution as required by account manager
     *     service.
     */
    private IBMECMAccountManager(Context context) {
        // Order matters: the secret must exist in preferences before getCipher reads it, and the
        // cookie handler is installed process-wide once.
        super();
        this.context = context;
        mAccountManager = AccountManager.get(context);
        initSecret();
        CookieManager.getInstance().setAcceptCookie(true);
        // Replaces the JVM-wide default cookie handler, so every java.net connection in the
        // process shares this store.
        WebkitCookieManagerProxy coreCookieManager = new WebkitCookieManagerProxy(null, CookiePolicy.ACCEPT_ALL);
        CookieHandler
                .setDefault(coreCookieManager);
    }

    /**
     * Synchronized so two threads cannot build two instances; the context passed on later calls is
     * ignored.
     */
    public static synchronized IBMECMAccountManager get(Context context) {

        if (ibmEcmAccountManager == null) {
            ibmEcmAccountManager = new IBMECMAccountManager(context);
        }
        return ibmEcmAccountManager;
    }

    /**
     * Creates the AES key once and persists it; an existing secret is never overwritten, so
     * earlier ciphertext stays decryptable.
     */
    private void initSecret() {
        SharedPreferences sharedPref = context
                .getApplicationContext()
                .getSharedPreferences(ACCOUNT_MANAGER_PREF,
                        Context.MODE_PRIVATE);
        String secret = sharedPref.getString(SECRET, null);
        if (secret == null) {
            SharedPreferences.Editor editor = sharedPref.edit();
            try {
                // If key generation throws, commit still runs with nothing stored and getCipher
                // later fails decoding a null secret.
                editor.putString(SECRET, generateKey());
            } catch (NoSuchAlgorithmException e) {
                // no key is stored if AES is unavailable
            }
            editor.commit();
        }
    }

    /**
     * Returns a 256-bit AES key as 32 raw bytes, Base64 without line breaks (44 characters).
     */
    private String generateKey() throws NoSuchAlgorithmException {
        SecureRandom secureRandom = new SecureRandom();

        KeyGenerator keyGenerator = KeyGenerator
                .getInstance("AES");
        keyGenerator.init(256, secureRandom);

        SecretKey secret = keyGenerator.generateKey();
        return Base64.encodeToString(secret.getEncoded(), Base64.NO_WRAP);
    }

    /**
     * Check if user setting is present on account manager or not. If user setting present returns
     * false, else true
     *
     * @return true or false as stated above
     */
    public boolean isCurrentUserInvalidated() {
        // Only the first account of the type is considered; a missing password counts as
        // invalidated.
        Account currentAccount = getCurrentAccount();
        if (currentAccount == null
                || mAccountManager.getPassword(getCurrentAccount()) == null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Replace the stored user with one that keeps only the name and desktop URL.
     */
    public void invalidateCurrentAccount() {
        // getUser may return null when no account exists, which would throw here.
        User user = getUser();

        User noneUser = new User();
        noneUser.setName(user.getName());
        noneUser.setDesktopUrl(user.getDesktopUrl());
        // The new user has no password, token or protocol, so updateUser clears them in the
        // account manager.
        updateUser(noneUser);
    }

    /**
     * Update user object(password only when it is not null) to account manager for later use.
     *
     * @param user
     *     IBM ECM session.
     */
    public void updateUser(User user) {
        Account account = getCurrentAccount();

        if (account != null) {
            // Null passes through as null; blank strings are stored unchanged because encrypt
            // returns them as-is.
            String password = user.getPassword() == null ? null : encrypt(user.getPassword());
            mAccountManager.setAuthToken(account,
                    IBMECMAuthenticationConstants.IBM_ECM_AUTH_TYPE,
                    user.getAuthToken());
            // The encrypted password is stored twice: as the account password and under USER_PASS
            // user data.
            mAccountManager.setPassword(account, password);
            mAccountManager.setUserData(account,
                    IBMECMAuthenticationConstants.USER_PASS, password);
            mAccountManager.setUserData(account,
                    IBMECMAuthenticationConstants.AUTH_TOKEN,
                    user.getAuthToken());
            mAccountManager.setUserData(account,
                    IBMECMAuthenticationConstants.AUTH_PROTOCOL,
                    user.getAuthProtocol());
            mAccountManager.setUserData(account,
                    IBMECMAuthenticationConstants.USER_DESKTOP, user.getDesktopUrl());
            mAccountManager.setUserData(account,
                    IBMECMAuthenticationConstants.USER_REPOSITORY, user.getRepository());
            mAccountManager.setUserData(account,
                    IBMECMAuthenticationConstants.SYNC_ENABLED,
                    user.isSyncEnabled() ? "1" : "0");
            mAccountManager.setUserData(account,
                    IBMECMAuthenticationConstants.USER_DISPLAY_NAME,
                    user.getDisplayName());
            mAccountManager.setUserData(account,
                    IBMECMAuthenticationConstants.USER_NAME,
                    user.getName());
        }
    }

    /**
     * Add Account explicitly to account manager.
     *
     * @param account
     *     Account to be added
     * @param password
     *     password for the account.
     * @param userData
     *     user data for the account.
     * @return boolean
     */
    public boolean addAccountExplicitly(Account account, String password,
                                        Bundle userData) {
        // Encrypts before storing, so the caller passes plain text; userData is stored as given.
        return mAccountManager.addAccountExplicitly(account,
                encrypt(password), userData);
    }

    /**
     * Fills and returns the one shared User field, so callers holding an earlier result see it
     * change.
     */
    public User getUser() {
        Account account = getCurrentAccount();
        if (account != null) {
            user.setName(mAccountManager.getUserData(account, IBMECMAuthenticationConstants.USER_NAME));
            // Decrypt throws a RuntimeException if the stored value was not produced with the
            // current key.
            user.setPassword(decrypt(mAccountManager.getPassword(account)));
            user.setDesktopUrl(mAccountManager.getUserData(account, IBMECMAuthenticationConstants.USER_DESKTOP));
            user.setAuthToken(mAccountManager.getUserData(account, IBMECMAuthenticationConstants.AUTH_TOKEN));
            user.setRepository(mAccountManager.getUserData(account, IBMECMAuthenticationConstants.USER_REPOSITORY));
            user.setDisplayName(mAccountManager.getUserData(account, IBMECMAuthenticationConstants.USER_DISPLAY_NAME));
            String sSyncEnabled = mAccountManager.getUserData(account, IBMECMAuthenticationConstants.SYNC_ENABLED);
            user.setSyncEnabled(sSyncEnabled != null && sSyncEnabled.equalsIgnoreCase("1"));
            return user;
        }
        return null;
    }

    /**
     * Builds the bundle for addAccountExplicitly; sync is stored as the same "1"/"0" string
     * updateUser writes.
     */
    public Bundle getUserData(User user) {
        Bundle userData = new Bundle();
        userData.putString(IBMECMAuthenticationConstants.USER_DESKTOP, user.getDesktopUrl());
        userData.putString(IBMECMAuthenticationConstants.USER_REPOSITORY, user.getRepository());
        userData.putString(IBMECMAuthenticationConstants.USER_DISPLAY_NAME, user.getDisplayName());
        userData.putString(IBMECMAuthenticationConstants.SYNC_ENABLED, user.isSyncEnabled() ? "1" : "0");
        userData.putString(IBMECMAuthenticationConstants.USER_NAME, user.getName());
        userData.putString(IBMECMAuthenticationConstants.AUTH_TOKEN, user.getAuthToken());
        return userData;
    }

    /**
     * Get all accounts stored into account manager.
     *
     * @param type
     *     Type of account
     * @return Array of Account object.
     */
    public Account[] getAccountsByType(String type) {
        return mAccountManager.getAccountsByType(type);
    }

    /**
     * Get user data from a stored accounts
     *
     * @param account
     *     Account object
     * @param key
     *     Type of user data
     * @return String data retrieved from storage
     */
    public String getUserData(Account account, String key) {
        return mAccountManager.getUserData(account, key);
    }

    /**
     * Get auth token by feature
     */
    public AccountManagerFuture<Bundle> getAuthTokenByFeatures(
            String accountType, String authTokenType, String[] features,
            Activity activity, Bundle addAccountOptions, Bundle getAuthTokenOptions,
            AccountManagerCallback<Bundle> callback, Handler handler) {
        return mAccountManager.getAuthTokenByFeatures(accountType, authTokenType, features, activity, addAccountOptions, getAuthTokenOptions, callback, handler);
    }

    /**
     * Get the auth token for the given account from the account manager.
     */
    public AccountManagerFuture<Bundle> getAuthToken(Account account,
                                                     String authTokenType, Bundle options, Activity activity,
                                                     AccountManagerCallback<Bundle> callback, Handler handler) {
        return mAccountManager.getAuthToken(account, authTokenType, options, activity, callback, handler);
    }

    public void invalidateAuthToken(String accountType, String authToken) {
        mAccountManager.invalidateAuthToken(accountType, authToken);
    }

    /**
     * Return currently active account details.
     *
     * @return Return currently active account details.
     */
    public Account getCurrentAccount() {
        Account retAccount = null;
        // Goes through the singleton field, so it relies on get() having run.
        Account[] accounts = ibmEcmAccountManager
                .getAccountsByType(IBMECMAuthenticationConstants.IBM_ECM_ACCOUNT_TYPE);
        if (accounts != null && accounts.length > 0) {
            retAccount = accounts[0];
        }
        return retAccount;
    }

    /**
     * Encrypt the given string
     */
    protected String encrypt(String password) {
        // Null and whitespace-only values are returned unchanged, not encrypted.
        if (password == null || password.trim().length() == 0) {
            return password;
        }
        try {
            Cipher cipher = getCipher(Cipher.ENCRYPT_MODE);
            // Uses the platform default charset for bytes, while the result is read back as UTF-8
            // Base64.
            byte[] pass = cipher.doFinal(password.getBytes());
            return new String(Base64.encode(pass, Base64.DEFAULT), "UTF8");
        } catch (Exception e) {
            // Any cipher failure surfaces as an unchecked exception.
            throw new RuntimeException(e);
        }
    }

    /**
     * Decrypt the given string
     */
    protected String decrypt(String password) {
        if (password == null || password.trim().length() == 0) {
            return password;
        }
        try {
            Cipher cipher = getCipher(Cipher.DECRYPT_MODE);
            // Input must be the Base64 text produced by encrypt with the same stored key.
            byte[] pass = cipher.doFinal(Base64.decode(password,
                    Base64.DEFAULT));
            return new String(pass);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Get the Cipher that will encrypt or decrypt data. Lazily initialized
     *
     * @param encryptMode
     *     Cipher.ENCRYPT_MODE or Cipher.DECRYPT_MODE
     */
    private Cipher getCipher(int encryptMode) throws Exception {
        // Ciphers are cached per mode and reused; the same instance is shared by every caller, so
        // concurrent calls are not isolated. Any other mode returns null.
        Cipher cipher = null;
        if (encryptMode == Cipher.DECRYPT_MODE) {
            if (decodeCipher == null) {
                SharedPreferences sharedPref = context
                        .getApplicationContext()
                        .getSharedPreferences(ACCOUNT_MANAGER_PREF,
                                Context.MODE_PRIVATE);
                String secret = sharedPref.getString(SECRET, null);
                SecretKeySpec secretKey = new SecretKeySpec(Base64.decode(secret,
                        Base64.NO_WRAP),
                        "AES");
                // "AES" without mode or padding leaves the transformation to the provider default,
                // which encrypt and decrypt must share.
                Cipher c = Cipher.getInstance("AES");
                c.init(encryptMode, secretKey);
                decodeCipher = c;
                cipher = decodeCipher;
            } else {
                cipher = decodeCipher;
            }
        } else if (encryptMode == Cipher.ENCRYPT_MODE) {
            if (encodeCipher == null) {
                SharedPreferences sharedPref = context
                        .getApplicationContext()
                        .getSharedPreferences(ACCOUNT_MANAGER_PREF,
                                Context.MODE_PRIVATE);
                String secret = sharedPref.getString(SECRET, null);
                SecretKeySpec secretKey = new SecretKeySpec(Base64.decode(secret,
                        Base64.NO_WRAP),
                        "AES");
                Cipher c = Cipher.getInstance("AES");
                c.init(encryptMode, secretKey);
                encodeCipher = c;
                cipher = encodeCipher;
            } else {
                cipher = encodeCipher;
            }
        }
        return cipher;
    }
}
