/*
 * Sends events through ProcesadorEventosNegocio, which needs a business-map entry for the event
 * class and enough credentials before it runs the mapped action through doStart, perform and
 * doEnd. Setup maps EventoConteo to AccionConteo and seeds two users: one allowed alta on
 * EventoConteo, the other allowed alta only on the unmapped EventoSinMapa. AccionConteo keeps
 * static lists shared by every test. Only pasos is cleared, so the checks compare relative counts
 * of instancias rather than absolute ones.
 */
package org.alrenix.smart.negocio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.List;

import org.alrenix.Aplicacion;
import org.alrenix.BaseDatos;
import org.alrenix.core.modelo.transferObjects.Usuario;
import org.alrenix.smart.eventos.Evento;
import org.alrenix.smart.eventos.EventoException;
import org.alrenix.smart.eventos.EventoRespuesta;
import org.alrenix.smart.eventos.SoporteEvento;
import org.alrenix.smart.eventos.SoporteEventoRespuesta;
import org.alrenix.smart.mapas.InformacionEvento;
import org.alrenix.smart.mapas.Mapas;
import org.alrenix.smart.negocio.acciones.SoporteAccionNegocio;
import org.junit.BeforeClass;
import org.junit.Test;

public class ProcesadorEventosNegocioTest {

    public static class EventoConteo extends SoporteEvento {
        public EventoConteo(Usuario usuario, String tipo) {
            super(usuario, tipo);
        }
    }

    public static class EventoSinMapa extends SoporteEvento {
        public EventoSinMapa(Usuario usuario, String tipo) {
            super(usuario, tipo);
        }
    }

    public static class Cuenta extends SoporteEventoRespuesta {
        public Cuenta(Object payload) {
            super(payload);
        }
    }

    /** Anota su ciclo de vida en cada evento que atiende. */
    public static class AccionConteo extends SoporteAccionNegocio {
        /**
         * Static, so they collect entries from every action instance; instancias grows on each
         * perform and is never cleared.
         */
        static List pasos = new ArrayList();
        static List instancias = new ArrayList();

        public void doStart() {
            // Records whether the inherited pen field is already set when doStart runs.
            pasos.add("doStart:" + (pen != null));
        }

        public EventoRespuesta perform(Evento evento) {
            pasos.add("perform");
            instancias.add(this);
            // The payload is the running count of performs, for example 3 after the third call, so
            // two consecutive events differ by one.
            return new Cuenta(Integer.valueOf(instancias.size()));
        }

        public void doEnd() {
            pasos.add("doEnd");
        }
    }

    public static Usuario usuario(String id) {
        Usuario u = new Usuario();
        u.setUsuarioId(id);
        u.setNombre(id);
        return u;
    }

    /**
     * Skips setup after the first call, so the map entry and the seeded users are added only once
     * per loaded class.
     */
    private static boolean mapeado = false;

    @BeforeClass
    public static synchronized void mapear() throws Exception {
        if (mapeado) {
            return;
        }
        mapeado = true;
        Aplicacion.iniciar();
        Mapas.getInstancia().getMapaNegocio().addInformacionEvento(
            new InformacionEvento(EventoConteo.class.getName(), AccionConteo.class.getName()));
        BaseDatos.usuarioConPermiso("N-ana", EventoConteo.class.getName(), "alta", "ninguna.vista");
        BaseDatos.usuarioConPermiso("N-beto", EventoSinMapa.class.getName(), "alta", "ninguna.vista");
    }

    @Test
    public void eventoPorElMapaASuAccionReutilizada() throws Exception {
        ProcesadorEventosNegocio p = ProcesadorEventosNegocio.getInstance();
        AccionConteo.pasos.clear();
        Cuenta primera = (Cuenta) p.procesarEvento(new EventoConteo(usuario("N-ana"), "alta"));
        Cuenta segunda = (Cuenta) p.procesarEvento(new EventoConteo(usuario("N-ana"), "alta"));
        // Both events go through the whole lifecycle in order, with pen set each time.
        assertEquals("[doStart:true, perform, doEnd, doStart:true, perform, doEnd]", AccionConteo.pasos.toString());
        // The two payloads are consecutive counts, so no other perform ran between the two events.
        assertEquals(Integer.valueOf(((Integer) primera.getPayload()).intValue() + 1), segunda.getPayload());
        int n = AccionConteo.instancias.size();
        // The last two performs ran on the same object, so the processor reuses one action
        // instance.
        assertSame(AccionConteo.instancias.get(n - 1), AccionConteo.instancias.get(n - 2));
    }

    @Test
    public void eventoSinMapa() throws Exception {
        try {
            ProcesadorEventosNegocio.getInstance().procesarEvento(new EventoSinMapa(usuario("N-beto"), "alta"));
            fail("el evento no esta en el mapa de negocio");
        } catch (EventoException ee) {
            assertTrue(ee.getMessage(), ee.getMessage().startsWith("No se encontro informacion sobre el evento de negocio "
                + EventoSinMapa.class.getName()));
        }
    }

    @Test
    public void seguridadDeNegocioRechazaSinPermiso() throws Exception {
        // Three rejections: a type the user has no permission for, a user whose permission covers
        // another event class, and a user with no id.
        Evento[] rechazados = {new EventoConteo(usuario("N-ana"), "baja"), new EventoConteo(usuario("N-beto"), "alta"),
            new EventoConteo(new Usuario(), "alta")};
        for (int i = 0; i < rechazados.length; i++) {
            try {
                ProcesadorEventosNegocio.getInstance().procesarEvento(rechazados[i]);
                fail("sin permiso para el evento " + i);
            } catch (EventoException ee) {
                assertEquals("El evento no se puede procesar debido a credenciales insuficientes.", ee.getMessage());
            }
        }
    }
}
