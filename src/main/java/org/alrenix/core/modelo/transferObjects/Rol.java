/*
 * Serializable data holder for a role: identifier, name, description and two lists that start
 * empty, one of links to users and one of links to stations.
 */
package org.alrenix.core.modelo.transferObjects;

import java.util.ArrayList;
import java.util.List;

import org.alrenix.core.modelo.TransferObject;

/**
 * Rol, con sus relaciones a usuarios y a estaciones.
 */
public class Rol implements TransferObject {

	private String rolId;
	private String nombre;
	private String descripcion;
	private List relUsuRols = new ArrayList();
	/**
	 * Has no setter; DAOFactoryTest adds a RelRolEstacion to the list from the getter before
	 * crearRol, so the link is created together with the role.
	 */
	private List relRolEstacions = new ArrayList();

	public String getRolId() {
		return rolId;
	}
	public void setRolId(String rolId) {
		this.rolId = rolId;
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
	public List getRelUsuRols() {
		return relUsuRols;
	}
	public List getRelRolEstacions() {
		return relRolEstacions;
	}
}
