package com.telsarix.enginesdk.up;

/**
 * Receives the end of Updater.authenticate.
 */
public interface AuthCallback {
    void done(int result, AuthElement element, AuthResult authResult);
}
