package org.alrenix.core.modelo.daoObjects;

import java.util.List;

import org.alrenix.core.modelo.transferObjects.Estacion;
import org.alrenix.core.modelo.transferObjects.Rol;
import org.alrenix.core.modelo.transferObjects.Usuario;

/**
 * <p>
 * Interfaz que define las operaciones basicas a realizar sobre un objeto de tipo <code>Usuario</code>
 * </p>
 * 
 */
public interface UsuarioDAO {
	/**
	 * Crea un nuevo usuario
	 */
	public void crearUsuario(Usuario usuario, Usuario usuarioAccion) throws DAOException;

	/**
	 * Consulta un usuario a partir de su login
	 */
	public Usuario consultarUsuario(String login) throws DAOException;

	/**
	 * Actualiza un usuario
	 */
	public void actualizarUsuario(Usuario usuario) throws DAOException;
	
	/**
	 * Removes the user; it throws DAOException on any persistence failure.
	 */
	public void eliminarUsuario(Usuario usuario) throws DAOException;

	/**
	 * Obtiene todos los usuarios disponibles para una estacion
	 */
	public List obtenerUsuariosEstacion(Estacion estacion) throws DAOException;

	/**
	 * Obtiene todos los usuarios potenciales para una estacion
	 */
	public List obtenerUsuariosPotencialesEstacion(Estacion estacion) throws DAOException;

	/**
	 * Obtiene todos los usuarios que tengan un rol
	 */
	public List obtenerUsuariosRol(Rol rol) throws DAOException;

	/**
	 * Obtiene los usuarios anclados a una estacion con un rol dado
	 */
	public List obtenerUsuarioRolEstacion(Rol rol, Estacion estacion) throws DAOException;

	/**
	 * Consulta un usuario con sus relaciones
	 */
	public Usuario consultarUsuarioConRelaciones(String login) throws DAOException;
}
