/*
 * Sign-in stand-in (Firebase Auth is a sign-in service, not rebuilt here): the one member this
 * project calls.
 */
package com.google.firebase.auth;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    public static FirebaseAuth getInstance() {
        // Never throws here; Firebase throws when no default app has been initialised.
        return INSTANCE;
    }
}
