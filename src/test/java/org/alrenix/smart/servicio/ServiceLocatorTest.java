/*
 * Exercises ServiceLocator and three of its delegates. Local returns the service class's
 * getInstance result, RemoteRMI looks a name up in an RMI registry, and SocketDelegate talks to
 * the framework's socket Server. Each service is described by an InformacionServicio built by
 * servicio and appended to the live services map, where the locator finds it by name. The socket
 * test also follows how server-side exceptions reach the client proxy, and how the Worker and the
 * Server stop.
 */
package org.alrenix.smart.servicio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.EOFException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.UndeclaredThrowableException;
import java.net.ConnectException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;

import org.alrenix.Aplicacion;
import org.alrenix.core.modelo.Servicio;
import org.alrenix.smart.mapas.InformacionDelegado;
import org.alrenix.smart.mapas.InformacionServicio;
import org.alrenix.smart.mapas.Mapas;
import org.alrenix.smart.servicio.delegates.SocketDelegate;
import org.alrenix.smart.servicio.sockets.Server;
import org.junit.BeforeClass;
import org.junit.Test;

public class ServiceLocatorTest {

    public interface Calculo {
        public int sumar(int a, int b);

        public int dividir(int a, int b);
    }

    /** Servicio local de la aplicacion. */
    public static class Calculadora implements Servicio, Calculo {
        /**
         * A single instance, so assertSame can compare what the locator returns with getInstance.
         */
        private static final Calculadora INSTANCE = new Calculadora();

        public static Calculadora getInstance() {
            return INSTANCE;
        }

        public int sumar(int a, int b) {
            return a + b;
        }

        public int dividir(int a, int b) {
            // Integer division throws ArithmeticException when b is 0, and the socket test expects
            // that same exception to reach the client.
            return a / b;
        }
    }

    /** Lo que un cliente pide por sockets al servicio calculadora, fuera de su interfaz Calculo. */
    public interface Eco {
        public Object eco(Object o);
    }

    /** Tiene getInstance pero no es un Servicio. */
    public static class NoServicio {
        /**
         * Returns a new object on every call and does not implement Servicio, so the locator is
         * expected to refuse it.
         */
        public static NoServicio getInstance() {
            return new NoServicio();
        }
    }

    public interface Saludo extends Remote {
        public String saludar(String nombre) throws RemoteException;
    }

    /**
     * Not a UnicastRemoteObject; the test exports it explicitly with exportObject.
     */
    public static class SaludoRemoto implements Saludo {
        public String saludar(String nombre) {
            return "hola " + nombre;
        }
    }

    /**
     * parametros alternate key and value, so ("host", "localhost", "port", "1099") sets host and
     * port on the delegate. They must come in pairs, because parametros[i + 1] is read for each
     * key.
     */
    static InformacionServicio servicio(String nombre, Class interfaz, Class delegado, String... parametros) {
        InformacionServicio info = new InformacionServicio();
        info.setNombre(nombre);
        info.setInterfaz(interfaz.getName());
        InformacionDelegado del = new InformacionDelegado();
        del.setClase(delegado.getName());
        for (int i = 0; i < parametros.length; i += 2) {
            del.setParametro(parametros[i], parametros[i + 1]);
        }
        info.setDelegate(del);
        return info;
    }

    static void mapear(InformacionServicio info) {
        // Appends to the shared list, so entries added by one test stay mapped for the rest of the
        // run.
        Mapas.getInstancia().getMapaServicios().getServicio().add(info);
    }

    @BeforeClass
    public static void iniciar() throws Exception {
        Aplicacion.iniciar();
        mapear(servicio("calculadora", Calculo.class, org.alrenix.smart.servicio.delegates.Local.class,
            "clase", Calculadora.class.getName()));
        mapear(servicio("no-servicio", Calculo.class, org.alrenix.smart.servicio.delegates.Local.class,
            "clase", NoServicio.class.getName()));
    }

    @Test
    public void servicioLocalQueSeGuarda() throws Exception {
        Object servicio = ServiceLocator.getInstancia().getServicio("calculadora");
        assertSame(Calculadora.getInstance(), servicio);
        assertSame(servicio, ServiceLocator.getInstancia().getServicio("calculadora"));
    }

    @Test
    public void servicioDesconocidoOQueNoEsServicio() {
        // An unmapped name and a mapped class that is not a Servicio both end in
        // ServiceLocatorException.
        String[] nombres = {"desconocido", "no-servicio"};
        for (int i = 0; i < nombres.length; i++) {
            try {
                ServiceLocator.getInstancia().getServicio(nombres[i]);
                fail(nombres[i]);
            } catch (ServiceLocatorException sle) {
            }
        }
    }

    @Test
    public void servicioRemotoPorRMI() throws Exception {
        // Opening port 0 makes the system pick a free port, which is closed again so the registry
        // can bind it.
        ServerSocket libre = new ServerSocket(0);
        int puerto = libre.getLocalPort();
        libre.close();
        Registry registro = LocateRegistry.createRegistry(puerto);
        SaludoRemoto remoto = new SaludoRemoto();
        // Exports the object on an anonymous port and binds its stub as saludo in the new
        // registry.
        registro.bind("saludo", UnicastRemoteObject.exportObject(remoto, 0));
        try {
            mapear(servicio("saludo", Saludo.class, org.alrenix.smart.servicio.delegates.RemoteRMI.class,
                "host", "localhost", "port", String.valueOf(puerto), "name", "saludo"));
            // Same registry, but nothing was bound as otro, so the lookup fails.
            mapear(servicio("sin-registrar", Saludo.class, org.alrenix.smart.servicio.delegates.RemoteRMI.class,
                "host", "localhost", "port", String.valueOf(puerto), "name", "otro"));
            Saludo saludo = (Saludo) ServiceLocator.getInstancia().getServicio("saludo");
            assertEquals("hola mundo", saludo.saludar("mundo"));
            try {
                ServiceLocator.getInstancia().getServicio("sin-registrar");
                fail("nada registrado como otro");
            } catch (ServiceLocatorException sle) {
                assertTrue(sle.getMessage().startsWith("No se pudo obtener una referencia al servicio remoto"));
            }
        } finally {
            // Forced unexport of both the object and the registry releases the port even if calls
            // are still in progress.
            UnicastRemoteObject.unexportObject(remoto, true);
            UnicastRemoteObject.unexportObject(registro, true);
        }
    }

    @Test
    public void servicioPorSocketsConSusExcepciones() throws Exception {
        Server server = Server.getInstance();
        // Waits up to 50 × 100 ms, that is 5 s, for the server to report that it is active.
        for (int i = 0; i < 50 && !server.esActivo(); i++) {
            Thread.sleep(100);
        }
        // la peticion llega al Worker con el nombre del servicio, que el servidor resuelve como local
        InformacionServicio remota = servicio("calculadora", Calculo.class, SocketDelegate.class,
            "host", "localhost", "puerto", String.valueOf(server.getPort()));
        // The delegate returns a proxy for the mapped interface, and each method call is sent to
        // the server over a socket.
        Calculo calculo = (Calculo) new SocketDelegate().getService(remota);
        assertEquals(5, calculo.sumar(2, 3));
        try {
            // The exception thrown on the server comes back with the same type and message, and
            // the next call still works.
            calculo.dividir(1, 0);
            fail("division por cero");
        } catch (ArithmeticException ae) {
            assertEquals("/ by zero", ae.getMessage());
        }
        assertEquals(7, calculo.sumar(3, 4));

        Eco eco = (Eco) new SocketDelegate().getService(servicio("calculadora", Eco.class, SocketDelegate.class,
            "host", "localhost", "puerto", String.valueOf(server.getPort())));
        try {
            // The proxy forwards toString as a remote call as well. The server cannot find it, and
            // since Eco does not declare NoSuchMethodException, the proxy wraps it in
            // UndeclaredThrowableException.
            eco.toString();
            fail("toString no es de Calculo");
        } catch (UndeclaredThrowableException ute) {
            assertTrue(ute.getCause() instanceof NoSuchMethodException);
        }
        try {
            // A URI argument is refused while the server reads the request, and the
            // InvalidClassException comes back wrapped the same way.
            eco.eco(new URI("http://localhost/"));
            fail("java.net.URI no se lee del cliente");
        } catch (UndeclaredThrowableException ute) {
            assertTrue(ute.getCause() instanceof InvalidClassException);
        }

        // el cliente que se va deja de ser atendido: el Worker cierra el socket
        Socket cliente = new Socket("localhost", server.getPort());
        // Sends only the object stream header, which the server's ObjectInputStream reads before
        // anything else. The ObjectInputStream constructor below likewise blocks until the
        // server's header arrives.
        new ObjectOutputStream(cliente.getOutputStream()).flush();
        ObjectInputStream respuestas = new ObjectInputStream(cliente.getInputStream());
        // Half-closing the output gives the Worker end of stream. It answers with the EOFException
        // as an object and closes the socket, so the next read ends in EOFException.
        cliente.shutdownOutput();
        assertTrue(respuestas.readObject() instanceof EOFException);
        try {
            respuestas.readObject();
            fail("socket cerrado");
        } catch (EOFException eof) {
        }
        cliente.close();

        int puerto = server.getPort();
        server.stop();
        // Waits up to 5 s for the server to report that it has stopped; after that, a connection
        // to its old port is refused.
        for (int i = 0; i < 50 && server.esActivo(); i++) {
            Thread.sleep(100);
        }
        try {
            new Socket("localhost", puerto).close();
            fail("el servidor detenido ya no escucha");
        } catch (ConnectException ce) {
        }
    }
}
