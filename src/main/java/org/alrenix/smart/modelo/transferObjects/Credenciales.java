package org.alrenix.smart.modelo.transferObjects;

import java.util.Iterator;
import java.util.List;

import org.alrenix.core.modelo.transferObjects.Usuario;

/**
 * Contiene la informacion sobre el usuario autenticado y todas sus credenciales.
 */
public class Credenciales {

	private Usuario usuario;	
	private List responsabilidades;
	private List vistas;
	
	/**
	 * Constructor de las Credenciales
	 * 
	 * @param usuario User
	 * @param responsabilidades Lista de responsabilidades, cada una con la lista de sus Permiso
	 * @param vistas Lista de String con los IDs de las vistas autorizadas
	 */
	public Credenciales(Usuario usuario, List responsabilidades, List vistas) {
		this.usuario = usuario;
		this.responsabilidades = responsabilidades;
		this.vistas = vistas;
	}
	
	/**
	 * Indica si tiene el permiso para el evento
	 * @param p
	 * @return boolean
	 */
	public boolean tienePrivilegio(Object p){
		// Permiso.equals compares only event class and type, so a Permiso built from an event
		// matches a stored one whatever its id or description.
		Iterator i = responsabilidades.iterator();
		while(i.hasNext()){
			List permisos = (List) i.next();
			if(permisos.contains(p)) return true;
		}
		return false;
	}
	
	/**
	 * Indica si tiene autorizacion de acceso a la vista 
	 * cuyo ID se recibe por parametro
	 * @param vista
	 * @return true en caso de poder acceder
	 */
	public boolean tieneAccesoVista(String vista){
		// Exact, case-sensitive match against the stored view IDs; a null vista matches nothing.
		Iterator i = vistas.iterator();
		while(i.hasNext()){
			String v = (String) i.next();
			if(v.equals(vista)) return true;
		}		
		return false;
	}
}
