/*
 * Notification that carries a BasicProperties object; toString shows its class name, then the
 * properties' own text between dashed rules.
 */
package org.alrenix.core.monitor;

import org.alrenix.core.properties.BasicProperties;

public class NotificacionConfiguracion extends Notificacion {
	
	private BasicProperties bp;
	
	public NotificacionConfiguracion(String id,BasicProperties bp) {
		super(id);
		this.bp = bp;

	}

	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(bp.getClass().getName());
		sb.append("\n");
		// No line break follows this rule, so the properties' text starts on the same line.
		sb.append("----------------------------");
		sb.append(bp.toString());
		sb.append("\n");
		sb.append("----------------------------");
		return sb.toString();
	}

}
