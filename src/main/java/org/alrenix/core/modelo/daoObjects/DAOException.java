package org.alrenix.core.modelo.daoObjects;

/**
 * <p>
 * Excepcion que se puede presentar en las operaciones de acceso a la base de datos
 * </p>
 * 
 */
public class DAOException extends Exception {
	/**
	 * Keeps the underlying database exception as the cause.
	 */
	public DAOException(String mensaje, Exception causa) {
		super(mensaje, causa);
	}

	public DAOException() {
		super();
	}

	public DAOException(String msg) {
		super(msg);
	}
}
