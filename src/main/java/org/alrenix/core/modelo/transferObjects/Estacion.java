/*
 * Serializable data holder for a station: identifier, name, description and two lists of links,
 * one to levels and one to roles.
 */
package org.alrenix.core.modelo.transferObjects;

import java.util.ArrayList;
import java.util.List;

import org.alrenix.core.modelo.TransferObject;

/**
 * Estacion, con sus relaciones a niveles y a roles.
 */
public class Estacion implements TransferObject {

	private String estacionId;
	private String nombre;
	private String descripcion;
	/**
	 * Both lists start empty and have getters only, so callers add links to the very list the
	 * getter returns, as DAOFactoryTest does before crearEstacion; neither list is null on a new
	 * object.
	 */
	private List relEstacionNivels = new ArrayList();
	private List relRolEstacions = new ArrayList();

	public String getEstacionId() {
		return estacionId;
	}
	public void setEstacionId(String estacionId) {
		this.estacionId = estacionId;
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
	public List getRelEstacionNivels() {
		return relEstacionNivels;
	}
	public List getRelRolEstacions() {
		return relRolEstacions;
	}
}
