package org.alrenix.core.monitor;

import java.io.Serializable;

/**
 * Base de las notificaciones que el monitor envia a sus suscriptores por socket.
 */
public abstract class Notificacion implements Serializable {

	private String id;

	/**
	 * Subclasses must pass an id, since there is no no-argument constructor.
	 */
	public Notificacion(String id) {
		this.id = id;
	}
}
