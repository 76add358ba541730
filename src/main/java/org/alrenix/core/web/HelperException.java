package org.alrenix.core.web;

/**
 * Implementa una excepcion.
 * 
 */
public class HelperException extends Exception {
  /**
   * Constructor. Crea una instancia de la excepcion.
   */
  public HelperException() {
    // Used by Helper for failures in reading the request and for hooks that a subclass did not
    // override.
    super();
  }

  /**
   * Constructor. Crea una instancia de la excepcion.
   * 
   * @param msg El mensaje referente al evento de excepcion.
   */
  public HelperException(String msg) {
    super(msg);
  }

}
