package org.alrenix;

import java.sql.Connection;
import java.sql.Statement;

import org.alrenix.core.pooldb.AlrenixPoolDB;
import org.eclipse.jetty.util.resource.Resource;
import org.eclipse.jetty.webapp.WebAppContext;
import org.eclipse.jetty.xml.XmlConfiguration;

/**
 * Publica en JNDI el DataSource de WEB-INF/jetty-env.xml, como lo hace el contenedor.
 */
public class BaseDatos {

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
        ejecutar("INSERT INTO CMN_USUARIO VALUES ('" + id + "','" + id + "',NULL)",
            "INSERT INTO CMN_REL_USU_ROL VALUES ('" + id + "','R-" + id + "',0)",
            "INSERT INTO CMN_RESPONSABILIDAD VALUES ('RS-" + id + "','responsabilidad',NULL)",
            "INSERT INTO CMN_REL_ROL_RESPONSABILIDAD VALUES ('R-" + id + "','RS-" + id + "')",
            "INSERT INTO CMN_PERMISO VALUES ('P-" + id + "','RS-" + id + "',NULL,'" + claseEvento + "','" + tipoEvento + "')",
            "INSERT INTO CMN_REL_RESPONSABILIDAD_VISTA VALUES ('RS-" + id + "','" + vista + "')");
    }

    public static void ejecutar(String... sentencias) throws Exception {
        publicar();
        Connection c = AlrenixPoolDB.getInstancia().obtenerConexion();
        try {
            Statement st = c.createStatement();
            for (int i = 0; i < sentencias.length; i++) {
                st.executeUpdate(sentencias[i]);
            }
            c.commit();
        } finally {
            AlrenixPoolDB.getInstancia().liberarConexion(c);
        }
    }
}
