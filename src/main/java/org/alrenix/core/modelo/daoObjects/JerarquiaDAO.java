package org.alrenix.core.modelo.daoObjects;

import org.alrenix.core.modelo.transferObjects.Jerarquia;

/**
 * <p>
 * Interfaz para el manejo de las operaciones simples en base de datos sobre los objetos <code>Jerarquia</code>
 * </p>
 * 
 */
public interface JerarquiaDAO {
	/**
	 * Crea una nueva jerarquia en base de datos
	 */
	public void crearJerarquia(Jerarquia jerarquia) throws DAOException;

	/**
	 * Consulta una jerarquia por su nombre
	 */
	public Jerarquia consultarJerarquia(String nombre) throws DAOException;

	/**
	 * Actualiza una jerarquia
	 */
	public void actualizarJerarquia(Jerarquia jerarquia) throws DAOException;

	/**
	 * Elimina una jerarquia
	 */
	public void eliminarJerarquia(Jerarquia jerarquia) throws DAOException;
}
