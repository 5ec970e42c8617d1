package com.telsarix.enginesdk.exception;

/**
 * An engine or code.prod needs a patch before it can load.
 */
public class PatchRequiredException extends Exception {
    public PatchRequiredException(String message) {
        super(message);
    }
}
