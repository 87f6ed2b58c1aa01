/*
 * Equality and hash use only the username and the two-factor flag, never the stored activity, so
 * keys built from different activities for the same user and flag match in a map.
 */
package com.britetra.software.nativefindmyiphone.pro;

/**
 * Key for counting failed login attempts per user name and two factor flag.
 */
public class LoginAttemptKey {

    final LoginActivity activity;
    private String username;
    private boolean twoFactorRequired;

    public LoginAttemptKey(LoginActivity loginActivity, String username, boolean twoFactorRequired) {
        activity = loginActivity;
        this.username = username;
        this.twoFactorRequired = twoFactorRequired;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The exact-class check means a subclass instance never equals a LoginAttemptKey.
        if (o == null || getClass() != o.getClass()) return false;

        LoginAttemptKey that = (LoginAttemptKey) o;

        if (twoFactorRequired != that.twoFactorRequired) return false;

        // Two null usernames count as equal.
        if (username != null) {
            if (!username.equals(that.username)) {
                return false;
            }
        } else {
            if (that.username != null) {
                return false;
            }
        }

        return true;
    }

    @Override
    public int hashCode() {
        // A null username hashes as 0, so (null, true) gives 31 * 0 + 1 = 1 and (null, false)
        // gives 0.
        int result = username != null ? username.hashCode() : 0;
        result = 31 * result + (twoFactorRequired ? 1 : 0);
        return result;
    }
}
