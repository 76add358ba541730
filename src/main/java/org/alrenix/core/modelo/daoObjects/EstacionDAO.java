package org.alrenix.core.modelo.daoObjects;

import java.util.List;

import org.alrenix.core.modelo.transferObjects.Estacion;
import org.alrenix.core.modelo.transferObjects.Jerarquia;
import org.alrenix.core.modelo.transferObjects.Nivel;
import org.alrenix.core.modelo.transferObjects.Rol;
import org.alrenix.core.modelo.transferObjects.Usuario;

/**
 * <p>
 * Interfaz para manejar las operaciones elementales de acceso a datos de objetos <code>Estacion</code>
 * </p>
 * 
 */
public interface EstacionDAO {
	/**
	 * Crea una nueva estacion
	 */
	public void crearEstacion(Estacion estacion, Usuario usuario) throws DAOException;

	/**
	 * Consulta una estacion por su id
	 */
	public Estacion consultarEstacion(String id) throws DAOException;

	/**
	 * Actualiza una estacion
	 */
	public void actualizarEstacion(Estacion estacion) throws DAOException;
	
	/**
	 * Removes a station; it throws DAOException on any persistence failure.
	 */
	public void eliminarEstacion(Estacion estacion) throws DAOException;

	/**
	 * Agrega un rol a una estacion
	 */
	public void addRolEstacion(Estacion estacion, Rol rol, Usuario usuarioAccion) throws DAOException;

	/**
	 * Elimina la relacion entre una estacion y un rol
	 */
	public void removeRolEstacion(Estacion estacion, Rol rol) throws DAOException;

	/**
	 * Agrega un usuario con un rol dado a una estacion
	 */
	public void addUsuarioEstacion(Estacion estacion, Usuario usuario, Rol rol, Usuario usuarioAccion) throws DAOException;
	
	/**
	 * Finds the station linked to a user under a given role, with no filter on active state,
	 * unlike getEstacionByEstado.
	 */
	public Estacion getEstacion(Usuario usuario, Rol rol) throws DAOException;

	/**
	 * Obtiene una estacion por el id del usuario, el rol y el estado activo o
	 * no
	 */
	public Estacion getEstacionByEstado(Usuario usuario, Rol rol, boolean estado) throws DAOException;

	/**
	 * Elimina la relacion Usuario-Rol de una Estacion
	 */
	public void removeUsuarioEstacion(Estacion estacion, Usuario usuario, Rol rol) throws DAOException;

	/**
	 * Obtiene lista de estaciones asociadas a un rol
	 */
	public List obtenerEstacionesRol(Rol rol) throws DAOException;

	/**
	 * Obtiene una lista de las estaciones disponibles en un nivel
	 */
	public List obtenerEstacionesNivel(Nivel nivel) throws DAOException;

	/**
	 * Obtiene lista de estaciones asociadas a un rol por nivel jerarquico
	 */
	public List obtenerEstacionesRolByNivel(Rol rol, Nivel nivel) throws DAOException;

	/**
	 * Obtiene lista de estaciones asociadas a un usuario
	 */
	public List obtenerEstacionesUsuario(Usuario usuario) throws DAOException;

	/**
	 * Obtiene lista de estaciones asociadas a un usuario y a un rol
	 */
	public List obtenerEstacionesUsuario(Usuario usuario, Rol rol) throws DAOException;
	
	/**
	 * The completo flag selects full or partial results for the given hierarchy and level; the
	 * overloads add user and role filters.
	 */
	public List obtenerEstaciones(Jerarquia jerarquia, Nivel nivel, boolean completo) throws DAOException;

	public List obtenerEstaciones(Jerarquia jerarquia, Nivel nivel, boolean completo, Usuario usuario) throws DAOException;

	public List obtenerEstaciones(Jerarquia jerarquia, Nivel nivel, boolean completo, Rol rol) throws DAOException;

	public List obtenerEstaciones(Jerarquia jerarquia, Nivel nivel, boolean completo, Usuario usuario, Rol rol)
		throws DAOException;

	/**
	 * Same as obtenerEstacionesRolByNivel, but only stations whose role link is active.
	 */
	public List obtenerEstacionesActivasRolByNivel(Rol rol, Nivel nivel) throws DAOException;

	/**
	 * Filters the user's stations for a role by the active flag of the link.
	 */
	public List obtenerEstacionesUsuarioByEstadoRol(Usuario usuario, Rol rol, boolean activo) throws DAOException;

	/**
	 * Actualiza el estado de una estacion para un rol determinado
	 */
	public void actualizarEstadoEstacionRol(
		Estacion estacion,
		Rol rol,
		boolean activo,
		Usuario usuarioAccion)
		throws DAOException;
		
	/**
	 * Moves the station to another level.
	 */
	public void cambiarEstacionNivel(Estacion estacion, Nivel nivel) throws DAOException;
}
