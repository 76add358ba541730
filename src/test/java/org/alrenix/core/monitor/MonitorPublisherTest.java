/*
 * End-to-end check of the monitor. A MonitorSuscriber connected to the MonitorPublisher's port
 * should get one notification each from a new connection pool, a business event and a web request,
 * in that order. Stopping the monitor should then close its listening port.
 */
package org.alrenix.core.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.net.ConnectException;
import java.net.Socket;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.alrenix.Aplicacion;
import org.alrenix.core.pooldb.DBPoolConexiones;
import org.alrenix.smart.negocio.ProcesadorEventosNegocio;
import org.alrenix.smart.negocio.ProcesadorEventosNegocioTest;
import org.junit.Test;

public class MonitorPublisherTest {

    @Test
    public void suscriptorRecibeLasNotificacionesPublicadas() throws Exception {
        ProcesadorEventosNegocioTest.mapear();
        MonitorPublisher monitor = MonitorPublisher.getInstance();
        int puerto = -1;
        // A NullPointerException from getPort is taken as not published yet. The test retries up
        // to 50 times with 100 ms pauses, about 5 s, and leaves the loop as soon as a port is
        // read.
        for (int i = 0; i < 50 && puerto < 0; i++) {
            try {
                puerto = monitor.getPort();
            } catch (NullPointerException aunSinPublicar) {
                Thread.sleep(100);
            }
        }
        final MonitorSuscriber suscriptor = new MonitorSuscriber("localhost", puerto);
        final List recibidas = new ArrayList();
        suscriptor.addObserver(new Observer() {
            public void update(Observable o, Object notificacion) {
                // Records the class name and wakes the waiting test thread, under the same lock it
                // waits on.
                synchronized (recibidas) {
                    recibidas.add(notificacion.getClass().getSimpleName());
                    recibidas.notifyAll();
                }
            }
        });
        // listen blocks, so it runs on its own thread; the 200 ms pause gives it time to connect
        // before anything is published.
        new Thread() {
            public void run() {
                suscriptor.listen();
            }
        }.start();
        Thread.sleep(200);

        DBPoolConexiones pool = new DBPoolConexiones("monitor", "org.h2.Driver", "jdbc:h2:mem:monitor", "sa", "", 1, 1,
            false, 1000);
        Connection c = pool.obtenerConexion();
        ProcesadorEventosNegocio.getInstance().procesarEvento(
            new ProcesadorEventosNegocioTest.EventoConteo(ProcesadorEventosNegocioTest.usuario("N-ana"), "alta"));
        new Aplicacion.Navegador().get("mbeans.do");

        synchronized (recibidas) {
            // Waits at most 50 times 100 ms for three notifications; wait releases the lock so the
            // observer can add them.
            for (int i = 0; i < 50 && recibidas.size() < 3; i++) {
                recibidas.wait(100);
            }
        }
        assertEquals("[NotificacionPoolBD, NotificacionEvento, NotificacionExcepcion]", recibidas.toString());
        pool.liberarConexion(c);

        // detenido mientras espera conexiones, deja de escuchar
        monitor.stop();
        Thread.sleep(200);
        try {
            // A refused connection is the passing outcome, so ConnectException is caught and
            // ignored.
            new Socket("localhost", puerto).close();
            fail("el monitor detenido ya no escucha");
        } catch (ConnectException ce) {
        }
    }
}
