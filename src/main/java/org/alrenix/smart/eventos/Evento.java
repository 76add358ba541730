/*
 * Defines the serializable contract for events: a name, a mutable event type string, and the user
 * the event belongs to.
 */
package org.alrenix.smart.eventos;

import java.io.Serializable;

import org.alrenix.core.modelo.transferObjects.Usuario;

public interface Evento extends Serializable {
	
	public String getNombre();

	public String getTipoEvento();

	public void setTipoEvento(String tipoEvento);

	public Usuario getUsuario();

	public void setUsuario(Usuario usuario);
}
