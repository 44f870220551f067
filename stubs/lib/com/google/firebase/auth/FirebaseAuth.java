/*
 * Stand-in for firebase-auth's FirebaseAuth (not served by the registries here): signs in with a
 * PhoneAuthCredential made by the PhoneAuthProvider stand-in, checking its code against the one sent.
 */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private String signedInPhone;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    /** Succeeds when the credential's code is the one last sent for its verification id. */
    public Task<Void> signInWithCredential(PhoneAuthCredential credential) {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        String phone = PhoneAuthProvider.phoneFor(credential);
        if (phone != null) {
            signedInPhone = phone;
            source.setResult(null);
        } else {
            source.setException(new FirebaseAuthInvalidCredentialsException("ERROR_INVALID_VERIFICATION_CODE",
                    "The sms verification code used to create the phone auth credential is invalid."));
        }
        return source.getTask();
    }

    public void signOut() {
        signedInPhone = null;
    }
}
