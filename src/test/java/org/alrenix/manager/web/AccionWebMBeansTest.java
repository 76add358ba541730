/*
 * Drives the mbeans.do web action through Aplicacion.Navegador, with query strings that name an
 * MBean, an operation, a signature and its parameters. Results are expected back inside dd
 * elements of the rendered page. One test edits the view map through the MapaVistasManager MBean,
 * stores it, and reloads it. Another checks that a request without a signature gets the error
 * view. Reloading swaps the live MapaVistas held by Mapas, so that test puts the original back in
 * a finally block.
 */
package org.alrenix.manager.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.alrenix.Aplicacion;
import org.alrenix.smart.mapas.MapaVistas;
import org.alrenix.smart.mapas.Mapas;
import org.junit.Test;

public class AccionWebMBeansTest {

    private static final String PROPIEDADES = "alrenix:type=org.alrenix.core.properties.AlrenixProperties,index=0";
    private static final String VISTAS = "alrenix:type=org.alrenix.smart.mapas.MapaVistasManager,index=3";

    /**
     * Every parameter is typed as java.lang.String. With two parameters, the tail is
     * signature=java.lang.String,java.lang.String&param0=…&param1=…. The object name contains
     * colon, equals and comma characters, so it and the parameter values are URL-encoded, while
     * the operation name is appended as is.
     */
    static String invocar(String objeto, String operacion, String... parametros) throws Exception {
        StringBuffer ruta = new StringBuffer("mbeans.do?objectName=").append(URLEncoder.encode(objeto, "UTF-8"))
            .append("&operationName=").append(operacion).append("&signature=");
        for (int i = 0; i < parametros.length; i++) {
            ruta.append(i > 0 ? "," : "").append("java.lang.String");
        }
        for (int i = 0; i < parametros.length; i++) {
            ruta.append("&param").append(i).append("=").append(URLEncoder.encode(parametros[i], "UTF-8"));
        }
        return new Aplicacion.Navegador().get(ruta.toString());
    }

    @Test
    public void operacionDeLasPropiedades() throws Exception {
        String pagina = invocar(PROPIEDADES, "getProperty", "alrenix.version");
        assertTrue(pagina, pagina.contains("<dd>" + PROPIEDADES + "</dd>"));
        assertTrue(pagina, pagina.contains("<dd>getProperty</dd>"));
        assertTrue(pagina, pagina.contains("<dd>1.0</dd>"));
    }

    @Test
    public void administradorDeMapaLeeCambiaGuardaYRecarga() throws Exception {
        MapaVistas enUso = Mapas.getInstancia().getMapaVistas();
        // cuerpo of error.vista is expected to point at /paginas/error.jsp in the loaded view map.
        assertTrue(invocar(VISTAS, "getParametroVista", "error.vista", "cuerpo").contains("<dd>/paginas/error.jsp</dd>"));
        String marca = "nota" + System.nanoTime();
        invocar(VISTAS, "setParametroVista", "error.vista", "nota", marca);
        assertTrue(invocar(VISTAS, "getParametroVista", "error.vista", "nota").contains("<dd>" + marca + "</dd>"));
        // store writes the map to the file read next, under target/classes, so the test depends on
        // the build output directory.
        invocar(VISTAS, "store");
        String xml = new String(Files.readAllBytes(Paths.get("target/classes/org.alrenix.smart.vistas.xml")), "UTF-8");
        assertTrue(xml, xml.contains("llave=\"nota\" valor=\"" + marca + "\""));
        try {
            invocar(VISTAS, "load");
            // load replaces the map held by Mapas with a new instance, so it differs from the
            // reference taken at the start.
            MapaVistas recargado = Mapas.getInstancia().getMapaVistas();
            assertTrue(recargado != enUso);
            assertEquals(marca, recargado.getInformacionVista("error.vista").getParametro("nota"));
            // tras load, el administrador cambia el mapa recargado
            invocar(VISTAS, "setParametroVista", "error.vista", "nota", "otra " + marca);
            assertEquals("otra " + marca, recargado.getInformacionVista("error.vista").getParametro("nota"));
        } finally {
            // Restoring the original instance keeps the reloaded map out of the other tests in the
            // same run.
            Mapas.getInstancia().setMapaVistas(enUso);
        }
    }

    @Test
    public void faltaLaFirmaDaLaVistaDeError() throws Exception {
        // Leaves out the signature entirely, so the action lacks the data it needs to resolve the
        // operation.
        String pagina = new Aplicacion.Navegador().get("mbeans.do?objectName=" + URLEncoder.encode(PROPIEDADES, "UTF-8")
            + "&operationName=getProperty");
        assertTrue(pagina, pagina.contains("<title>Error</title>"));
        assertTrue(pagina, pagina.contains("Los datos suministrados no son suficientes para llevar a cabo la operacion"));
    }
}
