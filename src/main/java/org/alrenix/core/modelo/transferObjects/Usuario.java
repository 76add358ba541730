/*
 * Serializable data holder for a user: identifier, name, description, a number, and a list of
 * user-role links that starts empty.
 */
package org.alrenix.core.modelo.transferObjects;

import java.util.ArrayList;
import java.util.List;

import org.alrenix.core.modelo.TransferObject;

/**
 * Usuario del sistema, con sus relaciones usuario-rol. Viaja dentro de los eventos.
 */
public class Usuario implements TransferObject {

	private String usuarioId;
	private String nombre;
	private String descripcion;
	/**
	 * Has a getter but no setter, so a new Usuario reads 0 here.
	 */
	private long usuarioNum;
	private List relUsuRols = new ArrayList();

	public String getUsuarioId() {
		return usuarioId;
	}
	public void setUsuarioId(String usuarioId) {
		this.usuarioId = usuarioId;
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
	public long getUsuarioNum() {
		return usuarioNum;
	}
	public List getRelUsuRols() {
		return relUsuRols;
	}
	/**
	 * Appends to the same list getRelUsuRols returns and does no duplicate check, so adding one
	 * link twice keeps two entries.
	 */
	public void addRelUsuRol(RelUsuRol rel) {
		relUsuRols.add(rel);
	}
}
