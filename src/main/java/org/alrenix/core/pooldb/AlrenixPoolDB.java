/*
 * Lazily creates one shared object that hands out JDBC connections from a DataSource found through
 * JNDI, under the name stored in the property javax.jdo.option.ConnectionFactoryName.
 * obtenerConexion resolves and caches that DataSource on first use. It then returns a connection
 * with auto-commit off, so callers must commit or roll back before passing it to liberarConexion.
 * The static helpers rollback and cerrar print errors instead of throwing, so they can run in
 * cleanup paths.
 */
package org.alrenix.core.pooldb;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

import org.alrenix.core.properties.AlrenixProperties;
import org.alrenix.util.Log;

public class AlrenixPoolDB {
    
    private static AlrenixPoolDB INSTANCIA = null;
    private DataSource datasource = null;
    
    private AlrenixPoolDB() {
        super();
    }
    
    /**
     * The method is synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized AlrenixPoolDB getInstancia() {
        if(INSTANCIA == null) {
            INSTANCIA = new AlrenixPoolDB();
        }
        return INSTANCIA;
    }
    
    public Connection obtenerConexion() throws SQLException {
        Connection conexion = null;

        try {
            
            Log.getInstance().debug(getClass(), "Obteniendo Connection...");
            
            // Obtiene un connection desde el pool de conexiones
            conexion = getDataSource().getConnection();
            Log.getInstance().debug(getClass(), new StringBuffer("Connection obtenido:").append(conexion).toString());
            if(conexion != null) {
                // With auto-commit off, every statement on this connection stays in one
                // transaction until the caller commits or calls rollback.
                conexion.setAutoCommit(false);
            }
            
        } catch(NamingException ne) {
            ne.printStackTrace();
            // JNDI failures and any other throwable become an SQLException that carries only the
            // message, so callers handle a single exception type.
            throw new SQLException(ne.getMessage());
        } catch(Throwable th) {
            th.printStackTrace();
            throw new SQLException(th.getMessage());
        }
        
        return conexion;
    }
    
    private DataSource getDataSource() throws NamingException {
        AlrenixProperties ap = AlrenixProperties.getInstancia();
        
        if(datasource == null) {
            Context ic = new InitialContext();

            Log.getInstance().debug(getClass(), "Obteniendo DataSource...");
            
            // If the bound object is not a DataSource, the cast throws ClassCastException, which
            // obtenerConexion catches as a Throwable and rethrows as SQLException.
            datasource = (DataSource)ic.lookup(ap.getProperty("javax.jdo.option.ConnectionFactoryName"));
            Log.getInstance().debug(getClass(), new StringBuffer("DataSource de la ubicacion JNDI ")
                   .append(ap.getProperty("javax.jdo.option.ConnectionFactoryName")).append(": ")
                   .append(datasource).toString());
        }

        return datasource;
    }
    
    public void liberarConexion(Connection conexion) {
        // Vuelve a colocar un connection en el pool
        if(conexion != null) {
            try {
                conexion.close();
            } catch(SQLException sqle) {
                // A failed close is turned into an unchecked exception, so callers do not need a
                // try block.
                throw new RuntimeException("No fue posible cerrar la conexión");
            }
        }
    }

    
    public static void rollback(Connection connection) {
        try {
            // A null connection raises NullPointerException here, which the handler below catches
            // and prints.
            if (!connection.isClosed()) {
                connection.rollback();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Closes the statement, and with it its result set, on error paths too; errors are printed, so
     * this never throws.
     */
    public static void cerrar(Statement statement) {
        try {
            if (statement != null) {
                statement.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    public void terminar() {
    }
    
    
}
