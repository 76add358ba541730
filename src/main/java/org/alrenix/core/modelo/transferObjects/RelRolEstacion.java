/*
 * Serializable link between a role and a station, by identifier, with an active flag.
 */
package org.alrenix.core.modelo.transferObjects;

import org.alrenix.core.modelo.TransferObject;

/**
 * Relacion rol-estacion y su estado activo.
 */
public class RelRolEstacion implements TransferObject {

	private String rolId;
	private String estacionId;
	/**
	 * A primitive, so it reads false until set and can never be null.
	 */
	private boolean activa;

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
	public boolean isActiva() {
		return activa;
	}
	public void setActiva(boolean activa) {
		this.activa = activa;
	}
}
