package org.alrenix.core.modelo.daoObjects;

import java.util.List;

import org.alrenix.core.modelo.transferObjects.Estacion;
import org.alrenix.core.modelo.transferObjects.Nivel;

/**
 * <p>Interfaz para el manejo de las operaciones simples sobre objetos {@link Nivel}</p>
 * 
 */
public interface NivelDAO {
	/**
	 * Crea un nuevo nivel
	 */
	public void crearNivel(Nivel nivel) throws DAOException;

	/**
	 * Consulta un nivel dado su id
	 */
	public Nivel consultarNivel(String idNivel) throws DAOException;
	
	/**
	 * Looks up a level by a circle id instead of the level's own id.
	 */
	public Nivel consultarNivelByCirculo(String idCirculo) throws DAOException;
	
	/**
	 * Actualiza un nivel
	 */
	public void actualizarNivel(Nivel nivel) throws DAOException;

	/**
	 * Elimina un nivel
	 */
	public void eliminarNivel(Nivel nivel) throws DAOException;

	/**
	 * Obtiene todos los niveles de una estacion
	 */
	public List obtenerNivelesEstacion(Estacion estacion) throws DAOException;

	/**
	 * Shortcut for creating a level from its id and name without building a Nivel first.
	 */
	public void crearNivel(String idNivel, String nombreNivel) throws DAOException;
}
