/*
 * Serializable data holder for a hierarchy: identifier, name, description and the level it starts
 * from.
 */
package org.alrenix.core.modelo.transferObjects;

import org.alrenix.core.modelo.TransferObject;

/**
 * Jerarquia de niveles, con su nivel de inicio.
 */
public class Jerarquia implements TransferObject {

	private String jerarquiaId;
	private String nombre;
	private String descripcion;
	/**
	 * Holds the whole starting Nivel, not just its id; its accessors are spelled getnivel and
	 * setnivel in lower case.
	 */
	private Nivel nivel;

	public String getJerarquiaId() {
		return jerarquiaId;
	}
	public void setJerarquiaId(String jerarquiaId) {
		this.jerarquiaId = jerarquiaId;
	}
	public String getNombre() {
		return nombre;
	}
	public void setNombre(String nombre) {
		this.nombre = nombre;
	}
	public String getDescripcion() {
		return descripcion;
	}
	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}
	public Nivel getnivel() {
		return nivel;
	}
	public void setnivel(Nivel nivel) {
		this.nivel = nivel;
	}
}
