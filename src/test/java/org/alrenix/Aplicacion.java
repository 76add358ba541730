package org.alrenix;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.alrenix.smart.SMARTProperties;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.Configuration;
import org.eclipse.jetty.webapp.WebAppContext;

/**
 * La aplicacion web tal como la despliega el contenedor: src/main/webapp con su web.xml y su
 * jetty-env.xml, en un Jetty 9.4 embebido. Las clases se comparten con las pruebas, de modo que
 * estas pueden agregar a los mapas vivos las clases que una aplicacion suministraria.
 */
public class Aplicacion {

    private static String base = null;

    public static synchronized String iniciar() throws Exception {
        // The server starts once per JVM, and later calls return the same base URL.
        if (base == null) {
            // la aplicacion de prueba corre con la seguridad web y de negocio activadas
            SMARTProperties.getInstancia().setProperty("smart.web.seguridad", "true");
            SMARTProperties.getInstancia().setProperty("smart.negocio.seguridad", "true");
            BaseDatos.publicar();
            // Port 0 lets the OS pick a free port. The real port is read after start.
            Server server = new Server(0);
            // The plus and annotation configurations are added so that jetty-env.xml and its JNDI
            // entries are processed.
            Configuration.ClassList clases = Configuration.ClassList.setServerDefault(server);
            clases.addAfter("org.eclipse.jetty.webapp.FragmentConfiguration",
                    "org.eclipse.jetty.plus.webapp.EnvConfiguration", "org.eclipse.jetty.plus.webapp.PlusConfiguration");
            clases.addBefore("org.eclipse.jetty.webapp.JettyWebXmlConfiguration",
                    "org.eclipse.jetty.annotations.AnnotationConfiguration");
            WebAppContext webapp = new WebAppContext("src/main/webapp", "/");
            // The parent loader comes first, so the webapp sees the same classes the tests load
            // and change.
            webapp.setParentLoaderPriority(true);
            server.setHandler(webapp);
            server.start();
            base = "http://localhost:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/";
        }
        return base;
    }

    /** Una sesion de navegador: guarda la cookie de sesion que el servidor le da. */
    public static class Navegador {
        private String cookie = null;

        public String get(String ruta) throws Exception {
            HttpURLConnection c = (HttpURLConnection) new URL(iniciar() + ruta).openConnection();
            if (cookie != null) {
                c.setRequestProperty("Cookie", cookie);
            }
            // Only the name=value part before the first semicolon is kept and sent back.
            String nueva = c.getHeaderField("Set-Cookie");
            if (nueva != null) {
                cookie = nueva.split(";")[0];
            }
            // For status 400 and up the body is in the error stream, and getInputStream would
            // throw.
            InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            for (int n; (n = in.read(b)) > 0;) {
                out.write(b, 0, n);
            }
            // The result is the status, a space, then the body as UTF-8, for example "200
            // <html>...".
            return c.getResponseCode() + " " + out.toString("UTF-8");
        }
    }
}
