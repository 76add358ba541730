/*
 * Checked exception for failures in choosing the next view.
 */
package org.alrenix.smart.web.navegacion;

public class NavegacionException extends Exception
{
	public NavegacionException() { }

	public NavegacionException(String msg) {
		super(msg);
	}
}
