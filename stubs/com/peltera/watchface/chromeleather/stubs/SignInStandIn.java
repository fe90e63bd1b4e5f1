// Stand-in for Google sign-in (the Google Fit account picker), which can't be had here: no account is ever signed in.
package com.peltera.watchface.chromeleather.stubs;

public class SignInStandIn {

    public static String getSignedInAccount() {
        return null;
    }
}
