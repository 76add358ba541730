/*
 * Exception for the data-access layer, built with or without a message and passed up to
 * SMARTException.
 */
package org.alrenix.smart.modelo.daoObjects;

import org.alrenix.smart.SMARTException;

public class SMARTDAOException extends SMARTException {

    public SMARTDAOException() {
        super();
    }

    public SMARTDAOException(String msg) {
        super(msg);
    }

}
