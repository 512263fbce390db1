/*
 * Stand-in for Google Sign-In's account (play-services-auth is not served here). It only holds the
 * Fit data types that were granted to an account; no account is ever signed in on this host.
 */
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.fitness.data.DataType;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class GoogleSignInAccount {

    private final Set<DataType> mGrantedTypes = new HashSet<>();

    GoogleSignInAccount(Set<DataType> grantedTypes) {
        mGrantedTypes.addAll(grantedTypes);
    }

    Set<DataType> getGrantedTypes() {
        return Collections.unmodifiableSet(mGrantedTypes);
    }
}
