package org.alrenix.smart.modelo.daoObjects;

import org.alrenix.smart.SMARTProperties;

public abstract class SMARTDAOFactory {

	public abstract CredencialesDAO getCredencialesDAO() throws SMARTDAOException;
	
	/**
	 * Instancia la factoria cuya clase se indica en la propiedad smart.dao.factory.
	 * @return la factoria, o null si no se pudo instanciar
	 */
	public static SMARTDAOFactory getFactory() {
		SMARTProperties prop = SMARTProperties.getInstancia();
		String clase = prop.getProperty("smart.dao.factory");
		SMARTDAOFactory factory = null;

		try {
			// The configured class needs a public no-argument constructor. Any failure to load,
			// cast or instantiate it is only printed, so callers get null.
			factory = (SMARTDAOFactory) Class.forName(clase).newInstance();
		} catch (Exception e) {
			e.printStackTrace(System.err);	
		}

		return factory;
	}

}
