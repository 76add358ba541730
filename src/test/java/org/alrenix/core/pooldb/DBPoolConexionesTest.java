/*
 * Tests of DBPoolConexiones on in-memory H2 databases. They cover handing out and taking back
 * connections, refusing past the limit without waiting, and blocking until a release when waiting.
 * They also cover recovering after a failed first connect, and the background check that keeps a
 * live idle connection and replaces a closed one.
 */
package org.alrenix.core.pooldb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import org.junit.Test;

public class DBPoolConexionesTest {

    private static DBPoolConexiones pool(String nombre, int maximas, boolean esperar, int timeout) throws SQLException {
        // The database is named after the pool, so each test gets a private one.
        return new DBPoolConexiones(nombre, "org.h2.Driver", "jdbc:h2:mem:" + nombre + ";MODE=Oracle",
            "sa", "", 1, maximas, esperar, timeout);
    }

    @Test
    public void entregaYRecibeConexiones() throws Exception {
        DBPoolConexiones pool = pool("entrega", 2, false, 1000);
        Connection c1 = pool.obtenerConexion();
        Connection c2 = pool.obtenerConexion();
        assertEquals(2, pool.totalConexiones());
        pool.liberarConexion(c2);
        assertSame(c2, pool.obtenerConexion());
        pool.liberarConexion(c1);
        // Releasing c1 twice is expected to count it once: with c2 still out, the pool reports
        // disponibles=1, ocupadas=1.
        pool.liberarConexion(c1);
        assertTrue(pool.toString().contains("disponibles=1, ocupadas=1"));
    }

    @Test
    public void sinEsperaRechazaPasadoElLimite() throws Exception {
        DBPoolConexiones pool = pool("limite", 1, false, 1000);
        pool.obtenerConexion();
        try {
            // With a limit of one and waiting off, the second request fails at once with an
            // SQLException whose message starts Limite de conexiones alcanzado.
            pool.obtenerConexion();
            fail("el limite es una conexion");
        } catch (SQLException sqle) {
            assertTrue(sqle.getMessage().startsWith("Limite de conexiones alcanzado"));
        }
    }

    @Test
    public void conEsperaRecibeLaConexionLiberada() throws Exception {
        final DBPoolConexiones pool = pool("espera", 1, true, 1000);
        final Connection c1 = pool.obtenerConexion();
        // Another thread frees c1 after 200 ms while the main thread waits in obtenerConexion,
        // which is expected to return that same connection.
        new Thread() {
            public void run() {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException ie) {
                }
                pool.liberarConexion(c1);
            }
        }.start();
        assertSame(c1, pool.obtenerConexion());
    }

    @Test(timeout = 10000)
    public void creceTrasUnFalloAlConectar() throws Exception {
        // la base existe con otra clave hasta que se cambia, durante el primer intento del pool
        final Connection admin = DriverManager.getConnection("jdbc:h2:mem:caida", "sa", "clave");
        DBPoolConexiones pool = new DBPoolConexiones("caida", "org.h2.Driver", "jdbc:h2:mem:caida", "sa", "", 0, 1,
            true, 1000);
        new Thread() {
            public void run() {
                try {
                    Thread.sleep(100);
                    // After 100 ms the password becomes empty. The pool, set to wait, is expected
                    // to retry and get a connection, and the 10 s timeout stops the test if it
                    // hangs.
                    admin.createStatement().execute("ALTER USER SA SET PASSWORD ''");
                } catch (Exception e) {
                }
            }
        }.start();
        assertFalse(pool.obtenerConexion().isClosed());
    }

    @Test
    public void elVigilanteConservaLaConexionQueRespondeYReemplazaLaCerrada() throws Exception {
        DBPoolConexiones pool = pool("vigilante", 1, false, 50);
        Connection c1 = pool.obtenerConexion();
        pool.liberarConexion(c1);
        // The 1.2 s pause with a timeout of 50 gives the background check time to run; a working
        // idle connection is kept, hence assertSame.
        Thread.sleep(1200);
        assertSame(c1, pool.obtenerConexion());
        pool.liberarConexion(c1);
        // Closing c1 while it is idle leaves a dead entry. After the next pause the pool is
        // expected to hand out an open replacement and still count one connection.
        c1.close();
        Thread.sleep(1200);
        Connection c2 = pool.obtenerConexion();
        assertFalse(c2.isClosed());
        assertEquals(1, pool.totalConexiones());
    }
}
