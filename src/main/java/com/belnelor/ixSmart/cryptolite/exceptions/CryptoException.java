/*
 * A checked exception type with no fields or constructors of its own.
 */
package com.belnelor.ixSmart.cryptolite.exceptions;

public class CryptoException extends Exception {
}
