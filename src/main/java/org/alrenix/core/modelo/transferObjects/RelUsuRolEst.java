/*
 * Serializable triple of user, role and station identifiers, one per station where a user holds a
 * role; DAOFactoryTest puts it in the list of a RelUsuRol carrying the same user and role ids.
 */
package org.alrenix.core.modelo.transferObjects;

import org.alrenix.core.modelo.TransferObject;

/**
 * Relacion usuario-rol-estacion.
 */
public class RelUsuRolEst implements TransferObject {

	private String usuarioId;
	private String rolId;
	private String estacionId;

	public String getUsuarioId() {
		return usuarioId;
	}
	public void setUsuarioId(String usuarioId) {
		this.usuarioId = usuarioId;
	}
	public String getRolId() {
		return rolId;
	}
	public void setRolId(String rolId) {
		this.rolId = rolId;
	}
	public String getEstacionId() {
		return estacionId;
	}
	public void setEstacionId(String estacionId) {
		this.estacionId = estacionId;
	}
}
