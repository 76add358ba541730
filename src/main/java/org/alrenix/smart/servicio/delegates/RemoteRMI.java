package org.alrenix.smart.servicio.delegates;

import java.net.MalformedURLException;
import java.rmi.Naming;
import java.rmi.NotBoundException;
import java.rmi.Remote;
import java.rmi.RemoteException;

import org.alrenix.smart.mapas.InformacionDelegado;
import org.alrenix.smart.mapas.InformacionServicio;
import org.alrenix.smart.servicio.ServiceLocatorDelegate;
import org.alrenix.smart.servicio.ServiceLocatorException;
import org.alrenix.util.Log;

/**
 * Esta clase implementa a la interfaz ServiceLocatorDelegate con el
 * proposito de obtener una referencia de servicio basado en RMI.
 * Este delegado es utilizado cuando se definio en el mapa que
 * <b>delegado = RemoteRMI</b> para uno o mas servicios.
 * <p>
 *
 * La forma de conseguir la referencia es mediante la obtencion de los
 * parametros registrados en el mapa. El uso de parametros para RemoteRMI
 * es el siguiente:
 * <ul>
 *     <li>host -> nombre del servidor remoto.</li>
 *     <li>port -> número del puerto donde escucha el servidor. Ejm: 1099</li>
 *     <li>name -> nombre de registro del objeto RMI. Ejm: gestionUsuario</li>
 * </ul>
 *
 * Una vez obtenidos estos parametros el delegado formara la cadena de url
 * rmi y la enviara al registro para obtener la referencia a dicho objeto
 * <p>
 *
 * @see org.alrenix.smart.servicio.ServiceLocatorDelegate
 * @see java.rmi.Naming
 * @see java.rmi.registry.Registry
 */
public class RemoteRMI implements ServiceLocatorDelegate
{
    private Object remoteObjectRef = null;
    
    /**
     * Constructor del delegado RMI
     */
    public RemoteRMI()
    {
        Log.getInstance().debug( RemoteRMI.class, "Delegado RemoteRMI instanciado" );
    }
    
    /**
     * Recurso para obtener la referencia de un servicio basado RMI.
     * <p>
     * Los datos para formar el url del objeto son registrados en el mapa
     * previamente. El método formara el url con los siguientes datos:
     * //host:port/name
     * <p>
     * Finalmente el delegado intentará obtener un stub de dicho objeto
     * mediante java.rmi.Naming.lookup. Capturará las excepciones del proceso
     * y liberara una abstracta a un nivel mayor (ServiceLocatorException).
     *
     * @param servicio Informacion basica sobre el servicio.
     * @return Un objeto que hace referencia al stub del objeto remoto RMI.
     * @exception ServiceLocatorException No se pudo obtener una referencia al servicio remoto.
     * @see org.alrenix.smart.servicio.ServiceLocatorDelegate
     */
    public Object getService(InformacionServicio servicio) throws ServiceLocatorException
    {
        InformacionDelegado infoDel = servicio.getDelegate();
        String host = infoDel.getParametro("host");
        String port = infoDel.getParametro("port");
        String rname = infoDel.getParametro("name");
        // For example, host "srv", port "1099" and name "gestionUsuario" give
        // "//srv:1099/gestionUsuario". A missing parameter is concatenated as "null", and the
        // lookup then fails.
        String rmiUrl = "//" + host + ":" + port + "/" + rname;
        Remote ro = null;
        
        try
        {
            // Each call asks the registry again. ServiceLocator caches the returned stub, so this
            // runs once per service name for as long as it succeeds.
            ro = Naming.lookup(rmiUrl);
            return (ro);
        }
        catch(MalformedURLException mue)
        {
            Log.getInstance().fatal( RemoteRMI.class, "La url no es valida :" + rmiUrl );
            throw (new ServiceLocatorException("La uril no es valida :" + rmiUrl));
        }
        catch (NotBoundException nbe)
        {
            // The registry was reached, but nothing is bound under this name.
            Log.getInstance().fatal( RemoteRMI.class, "No se pudo obtener una referencia al servicio remoto" );
            Log.getInstance().fatal( RemoteRMI.class, nbe );
            throw (new ServiceLocatorException("No se pudo obtener una referencia al servicio remoto: "+ nbe.getMessage()));
        }
        catch(RemoteException re)
        {
            // The registry could not be reached, or the remote call itself failed.
            Log.getInstance().fatal( RemoteRMI.class, "No se pudo obtener una referencia al servicio remoto" );
            Log.getInstance().fatal( RemoteRMI.class, re );
            throw (new ServiceLocatorException("No se pudo obtener una referencia al servicio remoto: "+ re.getMessage()));
        }
    }
}
