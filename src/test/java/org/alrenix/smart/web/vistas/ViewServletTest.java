/*
 * Tests, through Aplicacion.Navegador, that a view is built from its template parameters, that an
 * unknown view name yields the error view, and that a view flagged as requiring authentication
 * shows the login markup unless the browser session logged in as a user tied to that view. The
 * class setup registers the protected view, a login route and two users once before all tests, so
 * every test depends on that shared state.
 */
package org.alrenix.smart.web.vistas;

import static org.junit.Assert.assertTrue;

import org.alrenix.Aplicacion;
import org.alrenix.BaseDatos;
import org.alrenix.smart.mapas.InformacionURL;
import org.alrenix.smart.mapas.MapaVistasManager;
import org.alrenix.smart.mapas.Mapas;
import org.alrenix.smart.web.JanitorServletTest;
import org.junit.BeforeClass;
import org.junit.Test;

public class ViewServletTest {

    /**
     * Markup the tests treat as the login page; finding it in a response means the protected view
     * was not shown.
     */
    private static final String LOGIN = "<p class=\"login\">";

    @BeforeClass
    public static void mapear() throws Exception {
        Aplicacion.iniciar();
        MapaVistasManager vistas = MapaVistasManager.getInstancia();
        vistas.addVista("privada.vista");
        vistas.setRequiereAutenticacion("privada.vista", true);
        vistas.setParametroVista("privada.vista", "titulo", "titulo.mbeans");
        vistas.setParametroVista("privada.vista", "cuerpo", "/paginas/mbeans.jsp");
        InformacionURL entrar = new InformacionURL();
        // Requests to entrar.do run AccionIngreso with mbeans.vista as destination; tests pass the
        // user name in the usuario query parameter.
        entrar.setUrlOrigen("entrar.do");
        entrar.setUrlDestino("mbeans.vista");
        entrar.setAccionWeb(JanitorServletTest.AccionIngreso.class.getName());
        Mapas.getInstancia().getMapaWeb().addInformacionURL(entrar);
        // Only V-ana is tied to privada.vista; V-beto is tied to another view, so his login still
        // leaves him at the login page.
        BaseDatos.usuarioConPermiso("V-ana", "ninguno", "ninguno", "privada.vista");
        BaseDatos.usuarioConPermiso("V-beto", "ninguno", "ninguno", "otra.vista");
    }

    @Test
    public void vistaConPlantillaPaginaIncluidaYParametroTraducido() throws Exception {
        String pagina = new Aplicacion.Navegador().get("mbeans.vista");
        // The returned text starts with the HTTP status code, so "200 " checks success.
        assertTrue(pagina, pagina.startsWith("200 "));
        assertTrue(pagina, pagina.contains("<title>Administracion de MBeans</title>"));
        assertTrue(pagina, pagina.contains("<dl class=\"mbeans\">"));
    }

    @Test
    public void vistaDesconocidaDaLaVistaDeError() throws Exception {
        String pagina = new Aplicacion.Navegador().get("nada.vista");
        assertTrue(pagina, pagina.contains("<title>Error</title>"));
        assertTrue(pagina, pagina.contains("No se encontro la definicion de la vista nada.vista"));
    }

    @Test
    public void autenticacionYSeguridadWeb() throws Exception {
        // A fresh Navegador has not logged in, so the protected view answers with the login page.
        assertTrue(new Aplicacion.Navegador().get("privada.vista").contains(LOGIN));

        Aplicacion.Navegador ana = new Aplicacion.Navegador();
        // Login state stays with this Navegador, so only ana's later requests are authenticated.
        ana.get("entrar.do?usuario=V-ana");
        String pagina = ana.get("privada.vista");
        assertTrue(pagina, pagina.contains("<dl class=\"mbeans\">"));

        Aplicacion.Navegador beto = new Aplicacion.Navegador();
        beto.get("entrar.do?usuario=V-beto");
        assertTrue(beto.get("privada.vista").contains(LOGIN));
    }
}
