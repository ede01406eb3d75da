/*
 * Sign-in stand-in (Google Sign-In is a sign-in service, not rebuilt here): the members this
 * project calls. The sign-in "screen" is an Intent; its result comes back with the extras
 * "id_token", "id", "email" and "display_name", and none of them means cancelled.
 */
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

import java.util.Collections;
import java.util.Set;

public class GoogleSignInAccount {
    private final String id;
    private final String idToken;
    private final String email;
    private final String displayName;

    GoogleSignInAccount(String id, String idToken, String email, String displayName) {
        this.id = id;
        this.idToken = idToken;
        this.email = email;
        this.displayName = displayName;
    }

    public String getId() {
        return id;
    }

    public String getIdToken() {
        return idToken;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    /**
     * A fixed null here, and the scope set is always empty; Play services returns the profile
     * photo and the granted scopes.
     */
    public Uri getPhotoUrl() {
        return null;
    }

    public Set<String> getGrantedScopes() {
        return Collections.emptySet();
    }
}
