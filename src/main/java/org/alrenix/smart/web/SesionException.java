/*
 * Checked exception for session problems, with or without a message.
 */
package org.alrenix.smart.web;

public class SesionException extends Exception
{

	public SesionException() { }

	public SesionException(String msg) {
		super(msg);
	}
}
