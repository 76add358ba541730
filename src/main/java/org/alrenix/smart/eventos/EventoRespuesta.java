/*
 * Defines a serializable response event that only exposes its name.
 */
package org.alrenix.smart.eventos;

import java.io.Serializable;

public interface EventoRespuesta extends Serializable {

	public String getNombre();
}
