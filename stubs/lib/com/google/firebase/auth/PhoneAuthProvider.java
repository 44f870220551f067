/*
 * Stand-in for firebase-auth's PhoneAuthProvider: "sends" a fresh 6-digit code by writing it to
 * the log (tag PhoneAuthStandIn) and to the static field lastCode, where a test or the start can
 * read it, then reports onCodeSent on the main thread. A code is valid for its verification id
 * until the timeout given in the options.
 */
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.google.firebase.FirebaseException;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class PhoneAuthProvider {
    /** The last code sent, and the number it was sent to. */
    public static volatile String lastCode;
    public static volatile String lastPhoneNumber;

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Map<String, String[]> SENT = new HashMap<>();

    public static void verifyPhoneNumber(PhoneAuthOptions options) {
        final OnVerificationStateChangedCallbacks callbacks = options.callbacks;
        Handler main = new Handler(Looper.getMainLooper());
        String phone = options.phoneNumber;
        if (phone == null || !phone.matches("\\+?[0-9]{8,15}")) {
            main.post(() -> callbacks.onVerificationFailed(
                    new FirebaseAuthInvalidCredentialsException("ERROR_INVALID_PHONE_NUMBER", "Invalid phone number: " + phone)));
            return;
        }
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        final String verificationId = UUID.randomUUID().toString();
        long expires = SystemClock.uptimeMillis() + (options.timeoutMillis > 0 ? options.timeoutMillis : 60000);
        synchronized (SENT) {
            SENT.put(verificationId, new String[]{phone, code, Long.toString(expires)});
        }
        lastCode = code;
        lastPhoneNumber = phone;
        Log.i("PhoneAuthStandIn", "SMS to " + phone + ": verification code " + code);
        System.out.println("PhoneAuthStandIn: SMS to " + phone + ": verification code " + code);
        main.post(() -> callbacks.onCodeSent(verificationId, new ForceResendingToken()));
    }

    public static PhoneAuthCredential getCredential(String verificationId, String code) {
        return new PhoneAuthCredential(verificationId, code);
    }

    /** The number a credential proves, or null when its code is wrong or expired. */
    static String phoneFor(PhoneAuthCredential credential) {
        synchronized (SENT) {
            String[] sent = SENT.get(credential.verificationId);
            if (sent == null || !sent[1].equals(credential.getSmsCode())
                    || SystemClock.uptimeMillis() > Long.parseLong(sent[2])) {
                return null;
            }
            return sent[0];
        }
    }

    public static class ForceResendingToken {
    }

    public abstract static class OnVerificationStateChangedCallbacks {
        public void onCodeSent(String verificationId, ForceResendingToken token) {
        }

        public abstract void onVerificationCompleted(PhoneAuthCredential credential);

        public abstract void onVerificationFailed(FirebaseException e);
    }
}
