/*
 * Translates an exception into a fixed integer code by comparing its fully qualified class name,
 * as a string, against a table of known names. The Throwable overload takes the name from the
 * object's runtime class, and the String overload takes a name supplied by the caller. Both walk
 * the same chain, so they return the same code for the same name. Name holds the strings and Code
 * the matching numbers, and the two tables and both chains must stay in step when a type is added.
 */
package com.telsarix.enginesdk;

import com.telsarix.enginesdk.exception.PatchRequiredException;

class SDKThrowableConstants {

    /**
     * Matching is by exact runtime class name, not instanceof, so a subclass of a listed type is
     * not mapped to its parent. An EOFException falls through every branch and yields Undefined
     * (0) even though IOException is listed, while a plain IOException yields 8. A null argument
     * is rejected with IllegalArgumentException rather than mapped.
     */
    static int getThrowableCode(Throwable th) {
        if (th == null) {
            throw new IllegalArgumentException("Invalid param");
        }

        // getName gives the qualified name, e.g. "java.io.IOException" for that class, which
        // equals Name.IOException and so returns 8.
        String strName = th.getClass().getName();
        if (strName.equals(Name.IllegalStateException)) {
            return Code.IllegalStateException;
        } else if (strName.equals(Name.IllegalArgumentException)) {
            return Code.IllegalArgumentException;
        } else if (strName.equals(Name.InvalidParameterException)) {
            return Code.InvalidParameterException;
        } else if (strName.equals(Name.InvalidPropertiesFormatException)) {
            return Code.InvalidPropertiesFormatException;
        } else if (strName.equals(Name.UnsupportedOperationException)) {
            return Code.UnsupportedOperationException;
        } else if (strName.equals(Name.NullPointerException)) {
            return Code.NullPointerException;
        } else if (strName.equals(Name.Exception)) {
            return Code.Exception;
        } else if (strName.equals(Name.IOException)) {
            return Code.IOException;
        } else if (strName.equals(Name.FileNotFoundException)) {
            return Code.FileNotFoundException;
        } else if (strName.equals(Name.JSONException)) {
            return Code.JSONException;
        } else if (strName.equals(Name.NoSuchElementException)) {
            return Code.NoSuchElementException;
        } else if (strName.equals(Name.SignatureException)) {
            return Code.SignatureException;
        } else if (strName.equals(Name.NoSuchAlgorithmException)) {
            return Code.NoSuchAlgorithmException;
        } else if (strName.equals(Name.UnsupportedEncodingException)) {
            return Code.UnsupportedEncodingException;
        } else if (strName.equals(Name.InstantiationException)) {
            return Code.InstantiationException;
        } else if (strName.equals(Name.ExceptionInInitializerError)) {
            return Code.ExceptionInInitializerError;
        } else if (strName.equals(Name.RemoteException)) {
            return Code.RemoteException;
        } else if (strName.equals(Name.RuntimeException)) {
            return Code.RuntimeException;
        } else if (strName.equals(Name.SecurityException)) {
            return Code.SecurityException;
        } else if (strName.equals(Name.SDKVerify_IntegrityException)) {
            return Code.SDKVerify_IntegrityException;
        } else if (strName.equals(Name.SDKVerify_InvalidDataException)) {
            return Code.SDKVerify_InvalidDataException;
        } else if (strName.equals(Name.PatchRequiredException)) {
            return Code.PatchRequiredException;
        } else {

            // Reached for any class name not in Name, including third-party and custom exceptions;
            // callers get 0 and no exception is thrown.
            return Code.Undefined;
        }
    }

    /**
     * Does the same lookup for a class name already held as text, such as one recorded earlier
     * from getClass().getName(). The string must match exactly, including case and package, so a
     * simple name like "IOException" or an empty string returns Undefined (0).
     */
    static int getThrowableCode(String th) {
        if (th == null) {
            throw new IllegalArgumentException("Invalid param");
        }

        if (th.equals(Name.IllegalStateException)) {
            return Code.IllegalStateException;
        } else if (th.equals(Name.IllegalArgumentException)) {
            return Code.IllegalArgumentException;
        } else if (th.equals(Name.InvalidParameterException)) {
            return Code.InvalidParameterException;
        } else if (th.equals(Name.InvalidPropertiesFormatException)) {
            return Code.InvalidPropertiesFormatException;
        } else if (th.equals(Name.UnsupportedOperationException)) {
            return Code.UnsupportedOperationException;
        } else if (th.equals(Name.NullPointerException)) {
            return Code.NullPointerException;
        } else if (th.equals(Name.Exception)) {
            return Code.Exception;
        } else if (th.equals(Name.IOException)) {
            return Code.IOException;
        } else if (th.equals(Name.FileNotFoundException)) {
            return Code.FileNotFoundException;
        } else if (th.equals(Name.JSONException)) {
            return Code.JSONException;
        } else if (th.equals(Name.NoSuchElementException)) {
            return Code.NoSuchElementException;
        } else if (th.equals(Name.SignatureException)) {
            return Code.SignatureException;
        } else if (th.equals(Name.NoSuchAlgorithmException)) {
            return Code.NoSuchAlgorithmException;
        } else if (th.equals(Name.UnsupportedEncodingException)) {
            return Code.UnsupportedEncodingException;
        } else if (th.equals(Name.InstantiationException)) {
            return Code.InstantiationException;
        } else if (th.equals(Name.ExceptionInInitializerError)) {
            return Code.ExceptionInInitializerError;
        } else if (th.equals(Name.RemoteException)) {
            return Code.RemoteException;
        } else if (th.equals(Name.RuntimeException)) {
            return Code.RuntimeException;
        } else if (th.equals(Name.SecurityException)) {
            return Code.SecurityException;
        } else if (th.equals(Name.SDKVerify_IntegrityException)) {
            return Code.SDKVerify_IntegrityException;
        } else if (th.equals(Name.SDKVerify_InvalidDataException)) {
            return Code.SDKVerify_InvalidDataException;
        } else if (th.equals(Name.PatchRequiredException)) {
            return Code.PatchRequiredException;
        } else {
            return Code.Undefined;
        }
    }

    /**
     * Numeric codes returned by both overloads. Platform and library exceptions take 1 to 19, with
     * 0 reserved for unmatched names, and SDK exceptions start at 100, which leaves unused numbers
     * between the two groups.
     */
    static class Code {
        static final int Undefined = 0;
        static final int IllegalStateException = 1;
        static final int IllegalArgumentException = 2;
        static final int InvalidParameterException = 3;
        static final int InvalidPropertiesFormatException = 4;
        static final int UnsupportedOperationException = 5;
        static final int NullPointerException = 6;
        static final int Exception = 7;
        static final int IOException = 8;
        static final int FileNotFoundException = 9;
        static final int JSONException = 10;
        static final int NoSuchElementException = 11;
        static final int SignatureException = 12;
        static final int NoSuchAlgorithmException = 13;
        static final int UnsupportedEncodingException = 14;
        static final int InstantiationException = 15;
        static final int ExceptionInInitializerError = 16;
        static final int RemoteException = 17;
        static final int RuntimeException = 18;
        static final int SecurityException = 19;
        static final int SDKVerify_IntegrityException = 100;
        static final int SDKVerify_InvalidDataException = 101;
        static final int PatchRequiredException = 102;
    }

    /**
     * Fully qualified class names compared against by both overloads; each constant has a Code
     * field of the same name, and the chains pair them one to one.
     */
    static class Name {
        static final String IllegalStateException = "java.lang.IllegalStateException";
        static final String IllegalArgumentException = "java.lang.IllegalArgumentException";
        static final String InvalidParameterException = "java.security.InvalidParameterException";
        static final String InvalidPropertiesFormatException = "java.util.InvalidPropertiesFormatException";
        static final String UnsupportedOperationException = "java.lang.UnsupportedOperationException";
        static final String NullPointerException = "java.lang.NullPointerException";
        static final String Exception = "java.lang.Exception";
        static final String IOException = "java.io.IOException";
        static final String FileNotFoundException = "java.io.FileNotFoundException";
        static final String JSONException = "org.json.JSONException";
        static final String NoSuchElementException = "java.util.NoSuchElementException";
        static final String SignatureException = "java.security.SignatureException";
        static final String NoSuchAlgorithmException = "java.security.NoSuchAlgorithmException";
        static final String UnsupportedEncodingException = "java.io.UnsupportedEncodingException";
        static final String InstantiationException = "java.lang.InstantiationException";
        static final String ExceptionInInitializerError = "java.lang.ExceptionInInitializerError";
        static final String RemoteException = "android.os.RemoteException";
        static final String RuntimeException = "java.lang.RuntimeException";
        static final String SecurityException = "java.lang.SecurityException";
        /**
         * Taken from the class literals when the class initializes instead of being written out,
         * so these strings follow the actual names of the SDK types if they are moved or renamed.
         * A String argument for them must use the same form that Class.getName reports.
         */
        static final String SDKVerify_IntegrityException = SDKVerify.IntegrityException.class.getName();
        static final String SDKVerify_InvalidDataException = SDKVerify.InvalidDataException.class.getName();
        static final String PatchRequiredException = PatchRequiredException.class.getName();
    }
}
