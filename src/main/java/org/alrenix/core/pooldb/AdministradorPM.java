/*
 * Package-private class whose only static method, shutdown, has an empty body.
 */
package org.alrenix.core.pooldb;

import org.alrenix.core.modelo.daoObjects.DAOException;

class AdministradorPM {

    public static void shutdown() throws DAOException {
    }

}
