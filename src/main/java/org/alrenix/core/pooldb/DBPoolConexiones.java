package org.alrenix.core.pooldb;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Vector;

import org.alrenix.core.monitor.MonitorPublisher;
import org.alrenix.core.monitor.NotificacionPoolBD;
import org.alrenix.util.ExceptionPrinter;
import org.alrenix.util.Log;

/**
 * Pool of DriverManager connections. Idle ones sit in availableConnections and handed-out ones in
 * busyConnections. It is Runnable so that run() can open one connection on a background thread.
 */
public class DBPoolConexiones implements Runnable {

    private String poolName;
    private String driver;
    private String url;
    private String username;
    private String password;
    private int maxConnections;
    private int timeout;
    private boolean waitIfBusy;
    private Vector availableConnections;
    private Vector busyConnections;
    private boolean connectionPending = false;
    private volatile boolean cerrado = false;
    private static MonitorPublisher monitor = MonitorPublisher.getInstance();

    public DBPoolConexiones(String poolName, String driver, String url,
                            String username, String password, int initialConnections,
                            int maxConnections, boolean waitIfBusy,
                            int timeout) throws SQLException {
        this.poolName = poolName;
        this.driver = driver;
        this.url = url;
        this.username = username;
        this.password = password;
        this.maxConnections = maxConnections;
        this.waitIfBusy = waitIfBusy;
        this.timeout = timeout;
        
        // The initial count is capped at maxConnections: asking for 10 with a max of 5 opens 5.
        // Each is opened synchronously, so any failure aborts construction with SQLException.
        if(initialConnections > maxConnections) {
            initialConnections = maxConnections;
        }
        availableConnections = new Vector(initialConnections);
        busyConnections = new Vector();
        for (int i=0; i< initialConnections; i++) {
            availableConnections.addElement(crearNuevaConexion());
        }
        
        Log.getInstance().debug(DBPoolConexiones.class, new StringBuffer("Pool de Conexiones Creado - ").append(toString()).toString());
        
        // The watchdog thread checks idle connections every timeout milliseconds until the pool is
        // closed; it does not keep the JVM alive.
        Thread watchDog = new Thread(new PoolWatchDog());
        watchDog.setDaemon(true);
        watchDog.start();
        
    }
    
    
    public synchronized Connection obtenerConexion() throws SQLException {
        if (!availableConnections.isEmpty()) {
            // Takes from the end, so the most recently returned connection is reused first.
            Connection existingConnection = (Connection)availableConnections.
                                            lastElement();
            int lastIndex = availableConnections.size() - 1;
            availableConnections.removeElementAt(lastIndex);
            // If connection on available list is closed (e.g.,
            // it timed out), then remove it from available list
            // and repeat the process of obtaining a connection.
            // Also wake up threads that were waiting for a
            // connection because maxConnection limit was reached.
            if (existingConnection.isClosed()) {
                // The closed connection goes back into neither list, which frees a slot under
                // maxConnections.
                notifyAll(); // Freed up a spot for anybody waiting
                return (obtenerConexion());
            } else {
                busyConnections.addElement(existingConnection);
                notificarMonitor();
                return (existingConnection);
            }
        } else {
            // Three possible cases:
            // 1) You haven't reached maxConnections limit. So
            //    establish one in the background if there isn't
            //    already one pending, then wait for
            //    the next available connection (whether or not
            //    it was the newly established one).
            // 2) You reached maxConnections limit and waitIfBusy
            //    flag is false. Throw SQLException in such a case.
            // 3) You reached maxConnections limit and waitIfBusy
            //    flag is true. Then do the same thing as in second
            //    part of step 1: wait for next available connection.
            if ((totalConexiones() < maxConnections) &&
                    !connectionPending) {
                // connectionPending keeps at most one background open in flight at a time.
                crearConexionSegundoPlano();
            } else if (!waitIfBusy) {
                Log.getInstance().error(DBPoolConexiones.class, "Limite de conexiones alcanzado");
                notificarMonitor();
                throw new SQLException("Limite de conexiones alcanzado.");
            }
            // Wait for either a new connection to be established
            // (if you called crearConexionSegundoPlano) or for
            // an existing connection to be freed up.
            try {
                // wait releases the pool lock, so run() and liberarConexion can get in and call
                // notifyAll. Interrupts are ignored. Each retry recurses, so the stack grows by
                // one frame per wakeup.
                wait();
            } catch (InterruptedException ie) {} // Ignore interruptions
            // Someone freed up a connection, so try again.
            return (obtenerConexion());
        }
    }

    // You can't just make this a part of obtenerConexion
    // because that method is synchronized, which would
    // leave all other threads waiting.

    private void crearConexionSegundoPlano() {
        // Set before the thread starts. run() resets it after the open, whether it worked or not.
        connectionPending = true;
        try {
            Thread connectThread = new Thread(this);
            connectThread.start();
        } catch (OutOfMemoryError oome) {
            // Give up on new connection
            Log.getInstance().fatal(DBPoolConexiones.class, "No hay memoria para crear nuevas conexiones", oome);
        }
    }

    /**
     * Opens the connection outside the lock, so waiting callers are not blocked meanwhile. After a
     * failed open the waiting callers wake up and try again.
     */
    public void run() {
        try {
            Connection connection = crearNuevaConexion();
            synchronized(this) {
                availableConnections.addElement(connection);
                connectionPending = false;
                notifyAll();
            }
        } catch (Exception e) { // SQLException
            // Give up on this connection
            synchronized(this) {
                connectionPending = false;
                notifyAll();
            }
        }
    }

    // This explicitly makes a new connection. Called in
    // the foreground when initializing the ConnectionPool,
    // and called in the background when running.

    private Connection crearNuevaConexion() throws SQLException {
        // Class.forName registers the JDBC driver with DriverManager. Any failure is logged and
        // rethrown as one SQLException type.
        try {
            // Load database driver if not already loaded
            Class.forName(driver);
            // Establish network connection to database
            Connection connection =
                DriverManager.getConnection(url, username, password);
            return (connection);
        } catch (Exception cnfe) {  // ClassNotFoundException or SQLException
            // Simplify try/catch blocks of people using this by
            // throwing only one exception type.
            Log.getInstance().error(DBPoolConexiones.class, new StringBuffer("Error obteniendo una conexion de base de datos:").append(cnfe.getMessage()).toString());
            ExceptionPrinter ep = new ExceptionPrinter(cnfe);
            throw new SQLException(new StringBuffer("Error obteniendo una conexion de base de datos: ").append(ep.toString()).toString());
        }
    }

    public synchronized void liberarConexion(Connection connection) {
        // Only connections currently marked busy go back to the idle list. Unknown or already
        // released ones are ignored, so a double release adds no duplicate.
        if (busyConnections.removeElement(connection)) {
            availableConnections.addElement(connection);
            notificarMonitor();
            // Wake up threads that are waiting for a connection
            notifyAll();
        }
    }

    public synchronized int totalConexiones() {
        return(availableConnections.size() +
               busyConnections.size());
    }

    /**
     * Close all the connections.  Call this only when there
     * are no pending threads.
     */
    public synchronized void cerrarConexiones() {
        Log.getInstance().debug(DBPoolConexiones.class, "Cerrando conexiones....");
        // Busy connections are closed too, even if a caller still holds them. Both lists are then
        // replaced with empty ones, and the watchdog stops.
        cerrado = true;
        cerrarConexiones(availableConnections);
        availableConnections = new Vector();
        cerrarConexiones(busyConnections);
        busyConnections = new Vector();
    }

    private void cerrarConexiones(Vector connections) {
        // An SQLException on one connection does not stop the closing of the others.
        for(int i=0; i<connections.size(); i++) {
            try {
                Connection connection =
                        (Connection)connections.elementAt(i);
                if (!connection.isClosed()) {
                    connection.close();
                }
            } catch(SQLException sqle) {
                // Ignore errors; garbage collect anyhow
            }
        }
    }

    /**
     * Runs cerrarConexiones when the pool object is garbage-collected.
     */
    protected void finalize() throws Throwable {
        Log.getInstance().debug(DBPoolConexiones.class, "finalizando conexiones");
        cerrarConexiones();
    }

    public synchronized String toString() {
        String info =
                new StringBuffer("Pool:").append(poolName).append(" (").append(url).append(",")
                .append(username).append(")").append(", disponibles=")
                .append(availableConnections.size()).append(", ocupadas=")
                .append(busyConnections.size()).append(", max=")
                .append(maxConnections).toString();
        return(info);
    }
    
    private void notificarMonitor() {
        // Publishes the max, busy and idle counts under a key of the current time in milliseconds.
        // Every caller holds the pool lock, so the counts come from the same moment.
        NotificacionPoolBD pn = new NotificacionPoolBD(String.valueOf(System.currentTimeMillis()), this.maxConnections, this.busyConnections.size(), this.availableConnections.size());
        monitor.publish(pn);
    }
    
    // Periodically tests the idle connections and replaces the ones that fail
    private class PoolWatchDog implements Runnable {
        /**
         * Probes each idle connection with SELECT SYSDATE FROM DUAL. One that fails is closed and
         * removed, and a new connection is appended at the end.
         */
        public void run() {
            Connection c = null;
            PreparedStatement ps = null;
            Log.getInstance().debug("WatchDog ONLINE");
            while(!cerrado) {
                for (int i=0; i<availableConnections.size(); i++){
                    try {
                        // The pool stays locked while a connection is probed or replaced, so no
                        // caller takes it or moves the others meanwhile.
                        synchronized(DBPoolConexiones.this){
                            if (i < availableConnections.size()) try {
                                c = (Connection)availableConnections.get(i);
                                ps = c.prepareStatement("SELECT SYSDATE FROM DUAL");
                                try {
                                    ps.execute();
                                } finally {
                                    ps.close();
                                }
                            } catch (SQLException sqex) {
                                System.out.println(new StringBuffer().append("WatchDog: reemplazando conexion invalida: ").append(sqex).toString());
                                // The next connection moves into index i, so i is probed again
                                availableConnections.remove(i--);
                                try {
                                    c.close();
                                } catch (SQLException sqex3) {
                                }
                                try {
                                    c = crearNuevaConexion();
                                    availableConnections.add(c);
                                } catch (SQLException sqex2){
                                    System.out.println(new StringBuffer().append("WatchDog:No se ha podido recuperar la conexion perdida").append(sqex2).toString());
                                }
                            }
                        }
                        // Locks the watchdog object, not the pool, so the 500 ms pause between
                        // probes does not block pool callers.
                        synchronized(this){
                            wait(500);
                        }
                    } catch (InterruptedException e) {
                    }
                }
                try {
                    synchronized(this){
                        // With a timeout of 0 this waits until notified, and nothing in this class
                        // notifies the watchdog object.
                        wait(timeout);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
