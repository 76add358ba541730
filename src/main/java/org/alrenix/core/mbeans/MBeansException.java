/*
 * Defines an exception for the mbeans package whose two constructors delegate directly to the
 * web-action exception.
 */
package org.alrenix.core.mbeans;

import org.alrenix.smart.web.acciones.AccionWebException;

public class MBeansException extends AccionWebException {
	public MBeansException() {
		super();
	}

	public MBeansException(String mensaje) {
		super(mensaje);
	}
}
