/*
 * Factory that SMARTDAOFactory.getFactory can load by class name; each getCredencialesDAO call
 * returns a new OracleCredencialesDAO.
 */
package org.alrenix.smart.modelo.daoObjects.oracle;

import org.alrenix.smart.modelo.daoObjects.CredencialesDAO;
import org.alrenix.smart.modelo.daoObjects.SMARTDAOException;
import org.alrenix.smart.modelo.daoObjects.SMARTDAOFactory;

public class OracleSmartDAOFactory extends SMARTDAOFactory {

	public CredencialesDAO getCredencialesDAO() throws SMARTDAOException {
		return new OracleCredencialesDAO();
	}

}
