package app.auth;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

import m4.h_2;

/**
 * Holds the account and status exactly as passed in. Neither is checked, so either may be null.
 */
public final class SignInResult implements h_2 {
    public GoogleSignInAccount account;
    public Status status;

    public SignInResult(GoogleSignInAccount googleSignInAccount, Status status) {
        this.account = googleSignInAccount;
        this.status = status;
    }

    @Override
    public final Status getStatus() {
        return this.status;
    }
}
