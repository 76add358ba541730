/*
 * Test helper that prepares the database once per JVM and seeds permission rows. publicar applies
 * the jetty-env.xml file to a throwaway WebAppContext behind a static flag. usuarioConPermiso
 * calls publicar first, then inserts a chain of rows that ties a user to a role, a responsibility,
 * an event permission and a view.
 */
package org.alrenix;

import java.sql.Connection;
import java.sql.PreparedStatement;

import org.alrenix.core.pooldb.AlrenixPoolDB;
import org.eclipse.jetty.util.resource.Resource;
import org.eclipse.jetty.webapp.WebAppContext;
import org.eclipse.jetty.xml.XmlConfiguration;

/**
 * Publica en JNDI el DataSource de WEB-INF/jetty-env.xml, como lo hace el contenedor.
 */
public class BaseDatos {

    /**
     * Read and written only inside the synchronized publicar, so concurrent callers configure the
     * file only once.
     */
    private static boolean publicado = false;

    public static synchronized void publicar() throws Exception {
        if (!publicado) {
            new XmlConfiguration(Resource.newResource("src/main/webapp/WEB-INF/jetty-env.xml"))
                .configure(new WebAppContext());
            publicado = true;
        }
    }

    /** Un usuario cuyo rol tiene una responsabilidad con un permiso de evento y una vista. */
    public static void usuarioConPermiso(String id, String claseEvento, String tipoEvento, String vista)
            throws Exception {
        publicar();
        Connection c = AlrenixPoolDB.getInstancia().obtenerConexion();
        try {
            insertar(c, "INSERT INTO CMN_USUARIO VALUES (?,?,NULL)", id, id);
            // Derived keys follow the id: for id ana the role is R-ana, the responsibility RS-ana
            // and the permission P-ana.
            insertar(c, "INSERT INTO CMN_REL_USU_ROL VALUES (?,?,?)", id, "R-" + id, Integer.valueOf(0));
            insertar(c, "INSERT INTO CMN_RESPONSABILIDAD VALUES (?,?,NULL)", "RS-" + id, "responsabilidad");
            insertar(c, "INSERT INTO CMN_REL_ROL_RESPONSABILIDAD VALUES (?,?)", "R-" + id, "RS-" + id);
            insertar(c, "INSERT INTO CMN_PERMISO VALUES (?,?,NULL,?,?)", "P-" + id, "RS-" + id, claseEvento, tipoEvento);
            insertar(c, "INSERT INTO CMN_REL_RESPONSABILIDAD_VISTA VALUES (?,?)", "RS-" + id, vista);
            // The six inserts are committed together; if one throws, commit is skipped and finally
            // still returns the connection to the pool.
            c.commit();
        } finally {
            AlrenixPoolDB.getInstancia().liberarConexion(c);
        }
    }

    private static void insertar(Connection c, String sentencia, Object... valores) throws Exception {
        PreparedStatement ps = c.prepareStatement(sentencia);
        try {
            for (int i = 0; i < valores.length; i++) {
                // JDBC placeholders are numbered from 1, hence i + 1; values fill them in order.
                ps.setObject(i + 1, valores[i]);
            }
            ps.executeUpdate();
        } finally {
            // The statement is closed even when executeUpdate throws.
            ps.close();
        }
    }
}
