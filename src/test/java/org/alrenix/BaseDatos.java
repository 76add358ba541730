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
