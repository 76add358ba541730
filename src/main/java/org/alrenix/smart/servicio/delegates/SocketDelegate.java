package org.alrenix.smart.servicio.delegates;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.Socket;

import org.alrenix.smart.mapas.InformacionServicio;
import org.alrenix.smart.servicio.ServiceLocatorDelegate;
import org.alrenix.smart.servicio.ServiceLocatorException;
import org.alrenix.smart.servicio.sockets.Mensaje;
import org.alrenix.util.Log;

/**
 * Delegado para utilizar objetos localizados remotamente accesibles
 * via socket.
 * <p>
 * La implementacion del delegado obtendrá del mapa los parametros host y puerto,
 * que definen el nombre y numero de puerto donde se encuentra y escucha el
 * servidor de objetos remotos respectivamente.
 *
 * <b>Importante: se utiliza la interfaz del servicio para obtener el classloader apropiado
 * al servicio</b>
 * <p>
 *
 * El delegado retornara un proxy al servicio, es decir, reemplazara todas las
 * invocaciones a esta instancia y las redireccionará al servidor remoto a traves
 * de un socket. Los mensajes serán objetos de la clase <code>Mensaje</code>.
 * <p>
 *
 * IMPORTANTE: Las clases y subclases de los objetos entrada y retorno de
 * invocaciones al servicio deben ser serializables.
 *
 * @see java.net.Socket
 * @see org.alrenix.smart.mapas.MapaServicios
 */
public class SocketDelegate implements ServiceLocatorDelegate, InvocationHandler
{
    /**
     * These fields hold the single connection behind the proxy. ServiceLocator caches that proxy,
     * so every call to this service shares this socket and its streams.
     */
    private String nombreServicio;
    private Socket socket;
    private ObjectOutputStream oos;
    private ObjectInputStream ois;
    
    /**
     * Creador del SocketDelegate.
     */
    public SocketDelegate()
    {
        Log.getInstance().debug( SocketDelegate.class, "Delegado SocketDelegate instanciado");
    }
    
    /**
     * Obtiene un proxy para la instancia del objeto especificado,
     * bajo la suposicion de que el objeto está localizado en un servidor
     * remoto al cual se puede acceder via socket.
     * <p>
     * Si ocurre un error (cont excepcion) lanza una ServiceLocatorException.
     * @param servicio Servicio que se pretende obtener.
     * @return El objeto proxy.
     * @exception ServiceLocatorException Error al conectar o ubicar al objeto.
     */
    public Object getService(InformacionServicio servicio) throws ServiceLocatorException
    {
        nombreServicio = servicio.getNombre();
        String	host = servicio.getDelegate().getParametro("host");
        // This parameter is named "puerto", unlike the "port" used by RemoteRMI. A missing or
        // non-numeric value throws NumberFormatException here, before any connection is made and
        // outside the catch blocks.
        int port = Integer.parseInt(servicio.getDelegate().getParametro("puerto"));
        Class	interfazClass;
        try
        {
            socket = new Socket(host, port);
            // The output stream is created before the input stream. The ObjectInputStream
            // constructor blocks until the peer's stream header arrives, and this order writes our
            // own header first so that neither side waits on the other.
            oos = new ObjectOutputStream(socket.getOutputStream());
            ois = new ObjectInputStream(socket.getInputStream());
        }
        catch(Exception se)
        {
            se.printStackTrace();
            // Closing here releases a socket that may have connected before the stream setup
            // failed.
            cerrarSocket();
            throw new ServiceLocatorException("No se pudo obtener un socket en " + host + ":" + port);
        }
        try
        {
            interfazClass = Class.forName( servicio.getInterfaz( ) );
        }
        catch(ClassNotFoundException cnfe)
        {
            cnfe.printStackTrace();
            // The socket was already open at this point, so it is closed before the failure is
            // reported.
            cerrarSocket();
            throw new ServiceLocatorException("No se pudo encontrar la clase " + servicio.getInterfaz( ));
        }
        // The interface's own class loader is used, and every proxied method, including toString,
        // equals and hashCode, is sent to invoke.
        return Proxy.newProxyInstance(interfazClass.getClassLoader(),
        new Class[]{ interfazClass }, this);
    }
/**
 * Method invoke
 * Invoca metodo remoto
 * @param proxy 
 * @param method 
 * @param parametros 
 * @return Object 
 */
public synchronized Object invoke( Object proxy, java.lang.reflect.Method method, Object[] parametros) throws java.lang.Throwable{
        // The method is synchronized so that one thread's request and response are not interleaved
        // with another's on the shared streams.
        Mensaje mensaje = new Mensaje();
        mensaje.setServicio(nombreServicio);
        mensaje.setMetodo(method.getName());
        mensaje.setParameterTypes(method.getParameterTypes());
        mensaje.setParameters(parametros); // OJO verificar cuando son null
        oos.writeObject(mensaje);
        Object objeto = ois.readObject();
        // A Throwable sent back by the server is rethrown as it is. A checked exception that the
        // interface method does not declare reaches the caller wrapped in
        // UndeclaredThrowableException.
        if (objeto instanceof Throwable)
            throw (Throwable)objeto;
        return objeto;
    }

    /**
     * Closing the socket also closes its streams.
     */
    private void cerrarSocket()
    {
        try
        {
            if (socket != null) socket.close();
        }
        catch(java.io.IOException ioe)
        {
            ioe.printStackTrace();
        }
    }
}
