/*
 * Serializable link between a user and a role. It holds both identifiers and, optionally, the full
 * Usuario and Rol objects, plus a list, empty at first, of RelUsuRolEst entries naming the
 * stations where the pair applies. DAOFactoryTest fills the ids and that list before creating a
 * user, then reads getRol from a queried link.
 */
package org.alrenix.core.modelo.transferObjects;

import java.util.ArrayList;
import java.util.List;

import org.alrenix.core.modelo.TransferObject;

/**
 * Relacion usuario-rol, con las estaciones en que el usuario tiene ese rol.
 */
public class RelUsuRol implements TransferObject {

	private String usuarioId;
	private String rolId;
	private Usuario usuario;
	private Rol rol;
	private List relUsuRolEsts = new ArrayList();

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
	public Usuario getUsuario() {
		return usuario;
	}
	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}
	public Rol getRol() {
		return rol;
	}
	public void setRol(Rol rol) {
		this.rol = rol;
	}
	public List getRelUsuRolEsts() {
		return relUsuRolEsts;
	}
}
