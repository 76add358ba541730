/*
 * Serializable link between one station and one level, by identifier only; Estacion and Nivel each
 * keep a list of these.
 */
package org.alrenix.core.modelo.transferObjects;

import org.alrenix.core.modelo.TransferObject;

/**
 * Relacion estacion-nivel.
 */
public class RelEstacionNivel implements TransferObject {

	private String estacionId;
	private String nivelId;

	public String getEstacionId() {
		return estacionId;
	}
	public void setEstacionId(String estacionId) {
		this.estacionId = estacionId;
	}
	public String getNivelId() {
		return nivelId;
	}
	public void setNivelId(String nivelId) {
		this.nivelId = nivelId;
	}
}
