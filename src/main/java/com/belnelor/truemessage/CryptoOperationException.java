/*
 * Checked exception that carries no message or fields; its type alone signals the failure.
 */
package com.belnelor.truemessage;

public class CryptoOperationException extends Exception {
}
