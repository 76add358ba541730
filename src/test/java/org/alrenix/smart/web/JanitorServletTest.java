/*
 * Drives the front servlet through Aplicacion.Navegador, using URL mappings added in setup. For
 * alta.do, a web action builds an event, the business map routes it to an action, a navigation
 * control picks a redirect, and the view shows the result. Other mappings cover logging a user
 * into the session, invalidating the session, a URL that requires a session and falls to the login
 * view through SesionException, and a synchronized URL whose requests in one session must not
 * overlap. The last test drives Sincronizador directly.
 */
package org.alrenix.smart.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import javax.servlet.http.HttpServletRequest;

import org.alrenix.Aplicacion;
import org.alrenix.BaseDatos;
import org.alrenix.core.modelo.transferObjects.Usuario;
import org.alrenix.smart.SMARTKeys;
import org.alrenix.smart.eventos.Evento;
import org.alrenix.smart.eventos.EventoPrueba;
import org.alrenix.smart.eventos.EventoRespuesta;
import org.alrenix.smart.eventos.SoporteEventoRespuesta;
import org.alrenix.smart.mapas.InformacionEvento;
import org.alrenix.smart.mapas.InformacionNavegacion;
import org.alrenix.smart.mapas.InformacionRedireccion;
import org.alrenix.smart.mapas.InformacionURL;
import org.alrenix.smart.mapas.MapaVistasManager;
import org.alrenix.smart.mapas.Mapas;
import org.alrenix.smart.negocio.acciones.SoporteAccionNegocio;
import org.alrenix.smart.web.acciones.SoporteAccionWeb;
import org.alrenix.smart.web.navegacion.ControlNavegacion;
import org.junit.BeforeClass;
import org.junit.Test;

public class JanitorServletTest {

    /** Accion web de la aplicacion: genera un EventoPrueba y deja la respuesta en la sesion. */
    public static class AccionAlta extends SoporteAccionWeb {
        /**
         * Builds the event from carga and the session user. doEnd later stores the response
         * payload in the session as resultado, which the test finds in the rendered page.
         */
        public Evento perform(HttpServletRequest request) {
            EventoPrueba evento = new EventoPrueba(request.getParameter("carga"));
            evento.setTipoEvento("alta");
            evento.setUsuario((Usuario) request.getSession().getAttribute(SMARTKeys.USUARIO_EN_SESION));
            return evento;
        }

        public void doEnd(HttpServletRequest request, EventoRespuesta respuesta) {
            request.getSession().setAttribute("resultado", ((Respuesta) respuesta).getPayload());
        }
    }

    public static class Respuesta extends SoporteEventoRespuesta {
        public Respuesta(Object payload) {
            super(payload);
        }
    }

    /** Accion de negocio de la aplicacion para EventoPrueba. */
    public static class AccionNegocioAlta extends SoporteAccionNegocio {
        public EventoRespuesta perform(Evento evento) {
            return new Respuesta("procesado:" + ((EventoPrueba) evento).getCarga());
        }
    }

    public static class ControlAlta implements ControlNavegacion {
        public void doStart(HttpServletRequest request) {
        }

        public String procesarNavegacion(HttpServletRequest request) {
            // Always returns exito, which the redirect for alta.do maps to mbeans.vista.
            return "exito";
        }

        public void doEnd(HttpServletRequest request) {
        }
    }

    public static class AccionIngreso extends SoporteAccionWeb {
        public Evento perform(HttpServletRequest request) {
            Usuario u = new Usuario();
            u.setUsuarioId(request.getParameter("usuario"));
            request.getSession().setAttribute(SMARTKeys.USUARIO_EN_SESION, u);
            // Only puts the user in the session; no business event is produced.
            return null;
        }
    }

    public static class AccionSalida extends SoporteAccionWeb {
        public Evento perform(HttpServletRequest request) {
            // Flags the session for invalidation, so the next privado.do lands on the login view
            // again.
            request.setAttribute(SMARTKeys.INVALIDAR_SESSION, SMARTKeys.INVALIDAR_SESSION_SI);
            return null;
        }
    }

    /** Tarda en responder y anota cuantas peticiones la ejecutan a la vez. */
    public static class AccionLenta extends SoporteAccionWeb {
        /**
         * enCurso counts performs running at the same time, and maximos records that count on each
         * entry, so any value above 1 means two requests overlapped. Both are static and guarded
         * by the class lock.
         */
        static int enCurso = 0;
        static List maximos = new ArrayList();

        public Evento perform(HttpServletRequest request) {
            synchronized (AccionLenta.class) {
                maximos.add(Integer.valueOf(++enCurso));
            }
            try {
                // The 400 ms sleep is longer than the 100 ms gap between the thread starts, so the
                // second request arrives while the first is still inside perform.
                Thread.sleep(400);
            } catch (InterruptedException ie) {
            }
            synchronized (AccionLenta.class) {
                enCurso--;
            }
            return null;
        }
    }

    /**
     * Registers the mapping in the live web map and returns it, so callers can add navigation,
     * session or synchronization settings. A null class leaves the URL without a web action.
     */
    static InformacionURL url(String origen, String destino, Class accion) {
        InformacionURL info = new InformacionURL();
        info.setUrlOrigen(origen);
        info.setUrlDestino(destino);
        info.setAccionWeb(accion == null ? null : accion.getName());
        Mapas.getInstancia().getMapaWeb().addInformacionURL(info);
        return info;
    }

    @BeforeClass
    public static void mapear() throws Exception {
        Aplicacion.iniciar();
        // alta.do has no fixed destination; its view comes from navigation, where ControlAlta
        // returns exito and that result redirects to mbeans.vista.
        InformacionURL alta = url("alta.do", null, AccionAlta.class);
        InformacionNavegacion navegacion = new InformacionNavegacion();
        navegacion.setControl(ControlAlta.class.getName());
        InformacionRedireccion redireccion = new InformacionRedireccion();
        redireccion.setResultado("exito");
        redireccion.setUrlRedireccion("mbeans.vista");
        navegacion.addInformacionRedireccion(redireccion);
        alta.setInformacionNavegacion(navegacion);
        Mapas.getInstancia().getMapaNegocio().addInformacionEvento(
            new InformacionEvento(EventoPrueba.class.getName(), AccionNegocioAlta.class.getName()));
        url("ingreso.do", "mbeans.vista", AccionIngreso.class);
        url("salida.do", "mbeans.vista", AccionSalida.class);
        // privado.do has no action and requires a session.
        url("privado.do", "mbeans.vista", null).setSesion("true");
        url("lento.do", "mbeans.vista", AccionLenta.class).setSincronizacion(true);
        // la sesion expirada lleva a la vista de ingreso, la vista de esa excepcion
        MapaVistasManager.getInstancia().addExcepcion("login.vista", SesionException.class.getName());
        // This user may do alta on EventoPrueba, the event that AccionAlta produces.
        BaseDatos.usuarioConPermiso("J-ana", EventoPrueba.class.getName(), "alta", "ninguna.vista");
    }

    @Test
    public void accionEventoNegocioYNavegacionHastaLaVista() throws Exception {
        Aplicacion.Navegador n = new Aplicacion.Navegador();
        n.get("ingreso.do?usuario=J-ana");
        String pagina = n.get("alta.do?carga=caja");
        assertTrue(pagina, pagina.startsWith("200 "));
        assertTrue(pagina, pagina.contains("<dd>procesado:caja</dd>"));
    }

    @Test
    public void sesionRequeridaVistaDeSuExcepcionEInvalidacion() throws Exception {
        Aplicacion.Navegador n = new Aplicacion.Navegador();
        // Without a login, privado.do shows the login view.
        assertTrue(n.get("privado.do").contains("<p class=\"login\">"));
        n.get("ingreso.do?usuario=J-ana");
        assertTrue(n.get("privado.do").contains("<dl class=\"mbeans\">"));
        n.get("salida.do");
        assertTrue(n.get("privado.do").contains("<p class=\"login\">"));
    }

    @Test
    public void peticionesSincronizadasPorSesion() throws Exception {
        final Aplicacion.Navegador n = new Aplicacion.Navegador();
        n.get("ingreso.do?usuario=J-ana");
        // la primera peticion deja el Sincronizador en la sesion
        n.get("lento.do");
        final List respuestas = new ArrayList();
        Thread[] hilos = new Thread[2];
        for (int i = 0; i < hilos.length; i++) {
            hilos[i] = new Thread() {
                public void run() {
                    try {
                        respuestas.add(n.get("lento.do"));
                    } catch (Exception e) {
                        respuestas.add(e.toString());
                    }
                }
            };
            hilos[i].start();
            // Staggers the starts so the second request arrives while the first is still sleeping.
            Thread.sleep(100);
        }
        for (int i = 0; i < hilos.length; i++) {
            hilos[i].join(10000);
        }
        assertEquals(2, respuestas.size());
        assertTrue(respuestas.get(0).toString().startsWith("200 "));
        assertTrue(respuestas.get(1).toString().startsWith("200 "));
        // Three entries, from the warm-up request and the two threads, and each saw itself as the
        // only one running.
        assertEquals("[1, 1, 1]", AccionLenta.maximos.toString());
    }

    @Test(timeout = 5000)
    public void laPeticionQueTerminaAntesDeLaEsperaNoLaDeja() throws Exception {
        // Replays a request that ends before another thread waits: it clears its in-progress mark
        // and calls despertar before esperar is called here. The timeout fails the test if esperar
        // blocks for a wakeup that has already happened.
        final Sincronizador s = new Sincronizador();
        final CountDownLatch termina = new CountDownLatch(1);
        Thread encurso = new Thread() {
            public void run() {
                s.setPeticionEnCurso("lento.do");
                try {
                    termina.await();
                } catch (InterruptedException ie) {
                }
                s.removePeticionEnCurso();
                s.despertar();
            }
        };
        encurso.start();
        InformacionURL info = new InformacionURL();
        info.setUrlOrigen("lento.do");
        // Polls until the other thread has marked lento.do as in progress.
        while (!s.isPeticionAnteriorEnCurso(info)) {
            Thread.sleep(10);
        }
        termina.countDown();
        encurso.join();
        // Called after the request has finished and woken any waiters; the test expects it to
        // return rather than block.
        s.esperar();
    }
}
