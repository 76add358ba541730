/*
 * Checked exception for the monitor's socket failures; the Throwable constructor keeps only the
 * cause's message, not the cause.
 */
package org.alrenix.core.monitor;

public class CommunicationException extends Exception {

  public CommunicationException() {
    super();
  }

  public CommunicationException(Throwable throwable) {
    super(throwable.getMessage());
  }

  public CommunicationException(String message) {
    super(message);
  }

}
