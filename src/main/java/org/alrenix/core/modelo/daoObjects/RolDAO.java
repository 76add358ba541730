package org.alrenix.core.modelo.daoObjects;

import java.util.List;

import org.alrenix.core.modelo.transferObjects.Estacion;
import org.alrenix.core.modelo.transferObjects.RelRolEstacion;
import org.alrenix.core.modelo.transferObjects.Rol;
import org.alrenix.core.modelo.transferObjects.Usuario;

/**
 * <p>
 * Interfaz para el manejo de operaciones basicas sobre objetos <code>Rol</code>
 * </p>
 * 
 */
public interface RolDAO {
	/**
	 * Crea un nuevo rol
	 */
	public void crearRol(Rol rol, Usuario usuarioAccion) throws DAOException;

	/**
	 * Consulta un rol por su id
	 */
	public Rol consultarRol(String id) throws DAOException;

	/**
	 * Actualiza un rol
	 */
	public void actualizarRol(Rol rol, Usuario usuarioAccion) throws DAOException;

	/**
	 * Actualiza la informacion de un rol dentro de una estacion
	 */
	public void actualizarRolEstacion(RelRolEstacion rre) throws DAOException;

	/**
	 * Elimina un rol
	 */
	public void eliminarRol(Rol rol) throws DAOException;

	/**
	 * Obtiene la lista de roles que tiene un usuario
	 */
	public List obtenerRolesUsuario(Usuario usuario) throws DAOException;

	/**
	 * Obtiene los roles de una estacion
	 */
	public List obtenerRolesEstacion(Estacion estacion) throws DAOException;
   
    /**
     * Obtiene los roles de las estaciones, los roles pueden o no estar 
     * asociados a un usuario.
     */
    public List obtenerRolesPotencialesEstacion(Estacion estacion) throws DAOException;
    
	/**
	 * Agrega un rol a un usuario
	 */
	public void agregarRolUsuario(Rol rol, Usuario usuario, Usuario usuarioAccion)
		throws DAOException;

	/**
	 * Elimina el rol de un usuario
	 */
	public void eliminarRolUsuario(Rol rol, Usuario usuario)
		throws DAOException;

	/**
	 * Agrega la relacion entre un usuario, un rol y una estacion
	 */
	public void agregarUsuarioRolEstacion(
		Usuario usuario,
		Rol rol,
		Estacion estacion,
		Usuario usuarioAccion)
		throws DAOException;

	/**
	 * Elimina la relacion entre un usuario, un rol y una estacion
	 */
	public void eliminarUsuarioRolEstacion(
		Usuario usuario,
		Rol rol,
		Estacion estacion)
		throws DAOException;

	/**
	 * Returns the active state of the link between the role and the given station.
	 */
	public boolean estadoRelRolEstacion(Rol rol, Estacion objeto)
			throws DAOException;		
}
