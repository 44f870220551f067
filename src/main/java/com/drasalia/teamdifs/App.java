/*
 * Restores the saved user when the process starts. onCreate stores the App in the static instance,
 * which getInstance and getApp return. It then forces light mode, opens the preferences held in
 * AppUtils.prefs and reads one stored string. It tries to decrypt that string with CipherCodec and
 * parses the result, or the raw text, into a User with a lenient Gson. saveUserSession copies that
 * User into the plain string fields here.
 */
package com.drasalia.teamdifs;

import common.AppProvider;

import crypto.CipherCodec;

import com.google.gson.GsonBuilder;

import javax.crypto.Cipher;

import android.app.Application;
import android.content.Context;

import androidx.appcompat.app.AppCompatDelegate;

import com.drasalia.teamdifs.models.User;

import app.location.AppUtils;

public final class App extends Application {
    public boolean loggedIn;
    /**
     * helper and provider point to the one AppProvider built in the static block, so either name
     * can be used.
     */
    public static final AppProvider helper;
    public static final AppProvider provider;
    public boolean offlineMode;
    /**
     * Null until onCreate runs, which the platform does before creating any activity or service of
     * the process.
     */
    public static App instance;
    public boolean syncing;
    public User currentUser;
    /**
     * Each user* field starts as an empty string, and saveUserSession writes "" in place of any
     * null it reads.
     */
    public String userMobile = "";
    public String userId = "";
    public String userCode = "";
    public String userName = "";
    public String userRole = "";
    public String userBranch = "";
    public String userToken = "";

    static {
        helper = new AppProvider(19);
        provider = helper;
    }

    /**
     * userObj must be non-null because its mobile is read before any check. The other fields are
     * read back through currentUser, with null mapped to "". For example, a user whose name is
     * null gives userName "".
     */
    public final void saveUserSession(final User userObj) {
        this.currentUser = userObj;
        final String uMob = userObj.getUMob();
        this.userMobile = ((uMob == null) ? "" : uMob);
        User user = this.currentUser;
        String token = null;
        if (user != null) {
            token = user.getUToken();
        }
        this.userToken = ((token == null) ? "" : token);
        user = this.currentUser;
        String code = null;
        if (user != null) {
            code = user.getUUcode();
        }
        this.userCode = ((code == null) ? "" : code);
        user = this.currentUser;
        String role = null;
        if (user != null) {
            role = user.getUroleFk();
        }
        this.userRole = ((role == null) ? "" : role);
        user = this.currentUser;
        String branch = null;
        if (user != null) {
            branch = user.getUbmFk();
        }
        this.userBranch = ((branch == null) ? "" : branch);
        user = this.currentUser;
        String name = null;
        if (user != null) {
            name = user.getUName();
        }
        this.userName = ((name == null) ? "" : name);
        user = this.currentUser;
        String id = null;
        if (user != null) {
            id = user.getUId();
        }
        this.userId = ((id == null) ? "" : id);
    }

    public static App getInstance() {
        return instance;
    }

    public static App getApp() {
        return instance;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        App.instance = this;
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        // Locking on AppUtils.class opens the preferences only once, even if other code
        // initialises them at the same time.
        synchronized (AppUtils.class) {
            if (AppUtils.prefs == null) {
                AppUtils.prefs = this.getSharedPreferences("myPref", Context.MODE_PRIVATE);
            }
        }
        final String stored = AppUtils.prefs.getString("prefPD", "");
        // The stored session may be encoded; fall back to the raw value otherwise.
        String decoded;
        try {
            decoded = new CipherCodec(6).process(Cipher.DECRYPT_MODE, stored);
        }
        catch (Exception ex) {
            decoded = null;
        }
        String json;
        if (AppUtils.isNotEmpty(decoded)) {
            json = decoded;
        }
        else {
            json = stored;
        }
        final GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.setLenient();
        // An empty stored value parses to null, which skips saveUserSession and leaves the session
        // fields at their defaults.
        this.currentUser = gsonBuilder.create().fromJson(json, User.class);
        final User currentUser = this.currentUser;
        if (currentUser != null) {
            this.saveUserSession(currentUser);
        }
    }
}
