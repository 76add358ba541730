package org.alrenix.smart.modelo.daoObjects;

import org.alrenix.core.modelo.transferObjects.Usuario;
import org.alrenix.smart.modelo.transferObjects.Credenciales;

/**
 * Estas clases TIENEN que ser implementadas por cada proyecto, ya que la forma de representacion
 * de las credenciales puede no ser la misma entre uno y otro.
 * 
 * Como las dependencias de alrenix.smart.negocio hacia org.alrenix.smart.modelo.daoObjects.SMARTDAOFactory
 * son a traves de la factoria, estableciendo la propiedad smart.dao.factory el proyecto ya habra comprometido
 * la implementacion.
 */
public interface CredencialesDAO {	
	/**
	 * Implementations return a Credenciales whose responsibilities are lists of Permiso and whose
	 * views are String IDs, which is the shape Credenciales expects.
	 */
	public Credenciales obtenerCredenciales(Usuario u) throws SMARTDAOException;
	
	public boolean actualizarCredenciales(Credenciales credenciales) throws SMARTDAOException;
	
}
