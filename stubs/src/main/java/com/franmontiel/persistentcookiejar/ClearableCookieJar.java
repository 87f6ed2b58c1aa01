// Small working replacement for the persistentcookiejar library: the type of its cookie jar.
package com.franmontiel.persistentcookiejar;

import okhttp3.CookieJar;

/**
 * Declares no clear or clearSession, unlike the library's interface.
 */
public interface ClearableCookieJar extends CookieJar {
}
