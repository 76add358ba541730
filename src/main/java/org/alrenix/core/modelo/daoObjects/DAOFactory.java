package org.alrenix.core.modelo.daoObjects;

import org.alrenix.core.properties.AlrenixProperties;
import org.alrenix.util.Log;

public abstract class DAOFactory {
	public abstract EstacionDAO getEstacionDAO() throws DAOException;

	public abstract RolDAO getRolDAO() throws DAOException;

	public abstract UsuarioDAO getUsuarioDAO() throws DAOException;

	public abstract JerarquiaDAO getJerarquiaDAO() throws DAOException;

	public abstract NivelDAO getNivelDAO() throws DAOException;

	/**
	 * Obtiene la instancia de la clase concreta de daofactory, identificada por
	 * la propiedad "alrenix.dao.factory"
	 * 
	 * @return Instancia de la fabrica de daos
	 * @throws DAOException
	 */
	public static DAOFactory getFactory() throws DAOException {
		DAOFactory factory = null;

		AlrenixProperties prop = AlrenixProperties.getInstancia();
		// A missing property leaves nombreClase null, so Class.forName fails and the call ends in
		// the DAOException below.
		String nombreClase = prop.getProperty("alrenix.dao.factory");

		try {
			Class clase = Class.forName(nombreClase);
			// The concrete class needs a public no-argument constructor; a new factory is built on
			// every call and nothing is cached.
			factory = (DAOFactory) clase.newInstance();
		} catch (Exception e) {
            // The original cause is only logged at debug level, and the thrown DAOException does
            // not carry it.
            Log.getInstance().debug(DAOFactory.class, e);
			throw new DAOException("No fue posible instanciar la fabrica concreta");
		}

		return factory;
	}
}
