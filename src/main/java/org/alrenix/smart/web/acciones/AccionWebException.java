/*
 * Framework exception raised by web actions, optionally carrying a message.
 */
package org.alrenix.smart.web.acciones;

import org.alrenix.smart.SMARTException;

public class AccionWebException extends SMARTException
{
    public AccionWebException() { }

	public AccionWebException(String msg) {
		super(msg);
	}
}
