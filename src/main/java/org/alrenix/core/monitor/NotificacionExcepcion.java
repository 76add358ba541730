/*
 * Notification wrapping a Throwable; toString frames the text built by ExceptionPrinter between
 * two dashed rules.
 */
package org.alrenix.core.monitor;

import org.alrenix.util.ExceptionPrinter;

public class NotificacionExcepcion extends Notificacion {
	private Throwable t;

	public NotificacionExcepcion(String id, Throwable t) {
		super(id);
		this.t = t;
	}

	public Throwable getException(){
		return t;
	}
	
	public String toString() {
		ExceptionPrinter ep = new ExceptionPrinter(t);
		StringBuffer sb = new StringBuffer();
		sb.append("Notificacion de Excepcion \n");
		sb.append("-------------------------------------------\n");
		sb.append(ep.toString());
		// Follows the printer's text directly, so a line break before it appears only if that text
		// ends with one.
		sb.append("-------------------------------------------\n");
		return sb.toString();
	}
}
