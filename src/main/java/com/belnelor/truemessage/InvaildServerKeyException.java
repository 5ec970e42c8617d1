/*
 * Checked exception that carries only the message given to its constructor.
 */
package com.belnelor.truemessage;

public class InvaildServerKeyException extends Exception {
   public InvaildServerKeyException(String message) {
      super(message);
   }
}
