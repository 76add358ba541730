package org.alrenix.smart;

/**
 * Checked exception that takes only a message; it has no constructor for a cause.
 */
public class SMARTException extends Exception {


	public SMARTException() {
		super();
	}
	
	public SMARTException(String msg) {
		super(msg);
	}

}
