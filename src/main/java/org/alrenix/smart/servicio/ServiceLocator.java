package org.alrenix.smart.servicio;

import java.util.HashMap;

import org.alrenix.smart.mapas.InformacionServicio;
import org.alrenix.smart.mapas.MapaServicios;
import org.alrenix.smart.mapas.Mapas;
import org.alrenix.util.ExceptionPrinter;
import org.alrenix.util.Log;

/**
 * Esta clase permite obtener objetos clientes (stubs y/o proxies), dados
 * sus nombres de objeto, accediendo al mapa.
 * <p>
 * El método principal de esta clase es getServicio(), que permite obtener el
 * servicio deseado, independientemente de la implementación de los mismos.
 * <p>
 * A continuación se describen las operaciones del Servicio de Localización.
 * <ul>
 *    <li>
 *       <b>Verificación de configuración del servicio</b>
 *       <p>
 *       Se verificará la disponibilidad del servicio y de su delegado en el
 *       "Mapa Servicios", utilizando el nombre del servicio recibido.
 *    </li>
 *    <li>
 *       <b>Generación de un ServiceLocatorDelegate apropiado</b>
 *       <p>
 *       Se instancia la clase de delegado definida en el mapa para el servicio.
 *    </li>
 *    <li>
 *       <b>Obtención de un objeto cliente al servicio solicitado</b>
 *       <p>
 *       El resultado al llamado a ServiceLocator.getServicio() será el objeto cliente
 *       con que se pueda ejecutar los servicios deseados. Los objetos obtenidos se
 *       guardan para las siguientes peticiones.
 *    </li>
 * </ul>
 * @see org.alrenix.smart.mapas.MapaServicios
 * @see ServiceLocatorDelegate
 */
public class ServiceLocator
{
    // atributos
    private static ServiceLocator	INSTANCIA	= null;
    /**
     * Caches client objects by service name. It is only read and written inside the synchronized
     * getServicio, so access is serialized on the single instance.
     */
    private HashMap					componentes	= null;
    /**
     * This is captured once, when the class is initialized. Every lookup then uses this same
     * MapaServicios object.
     */
    private static MapaServicios	mapa					= Mapas.getInstancia().getMapaServicios();
    
    /**
     * Constructor de ServiceLocator en el que se instancia el HashMap donde se
     * almacenarán los componentes.
     */
    private ServiceLocator()
    {
        componentes = new HashMap();
        Log.getInstance().info( ServiceLocator.class, "Instanciando Service Locator" );
    }
    
    /**
     * Metodo que retorna la instancia de ServiceLocator o crea una en caso de
     * que ésta no exista.
     * @return Devuelve una instancia del ServiceLocator.
     */
    public static synchronized ServiceLocator getInstancia()
    {
        // Because the method is synchronized on the class, only one instance is created even when
        // callers arrive concurrently.
        if(INSTANCIA == null)
        {
            INSTANCIA = new ServiceLocator();
        }
        
        return INSTANCIA;
    }
    
    /**
     * Metodo para obtener un objeto cliente al servicio indicado.
     * Habiendo sido alguna vez obtenido el servicio, en subsiguientes
     * peticiones se devolverá la misma instancia.
     * <p>
     * Lanza ServiceLocatorException si hay algún error al obtener el cliente.
     * @param nombreServicio	Nombre del servicio definido en el mapa.
     * @return Un objeto cliente al servicio.
     * @throws ServiceLocatorException Cuando hubo un error en la recuperación del servicio.
     * @see org.alrenix.smart.mapas.MapaServicios
     * @see ServiceLocatorDelegate
     */
    public synchronized Object getServicio(String nombreServicio)
    throws ServiceLocatorException
    {
        Log.getInstance().info( ServiceLocator.class, "obteniendo el componente " + nombreServicio);
        // A null result from a delegate is never stored. A null here therefore always means the
        // service has not been resolved yet, and the full lookup repeats until it succeeds.
        if(componentes.get(nombreServicio) != null)
        {
            // Recuperar el objeto de los componentes guardados
            Log.getInstance().debug( ServiceLocator.class, "recuperando el componente " + nombreServicio + " del Hashtable" );
            return componentes.get(nombreServicio);
        }
        else
        {
            // Only the reflective failures are caught below. A ServiceLocatorException from the
            // map check or from the delegate passes through unchanged, and so do runtime
            // exceptions.
            try
            {
                Log.getInstance().debug( ServiceLocator.class, nombreServicio + " no se encontro. buscando el servicio en el mapa..." );
                // buscar el servicio en el mapa
                InformacionServicio info = mapa.getInformacionServicio(nombreServicio);
                // A missing entry, a missing delegate and a missing delegate class all fail the
                // same way, before any class is loaded.
                if(info == null ||
                        info.getDelegate() == null ||
                        info.getDelegate().getClase() == null)
                {
                    throw new ServiceLocatorException("No se encontro informacion sobre el delegado para el servicio " + nombreServicio + " en el mapa de negocio");
                }
                
                // cargar el delegado
                Class c = Class.forName(info.getDelegate().getClase());
                // crear la instancia
                ServiceLocatorDelegate s = (ServiceLocatorDelegate)c.newInstance();
                // atender la peticion de servicio
                Object servicio = s.getService(info);
                // Each uncached call creates a new delegate instance. Only a non-null result is
                // kept for later calls.
                if(servicio == null)
                {
                    throw new ServiceLocatorException("El delegado no pudo resolver la peticion de servicio");
                }
                else
                {
                    // Guardar en los componentes
                    componentes.put(nombreServicio, servicio);
                }
                return(servicio);
            }
            catch(ClassCastException cce)
            {
                // This happens when the class named in the map does not implement
                // ServiceLocatorDelegate.
                Log.getInstance().fatal( ServiceLocator.class, "No se puede encontrar el componente " + nombreServicio + ": " + (new ExceptionPrinter(cce)));
                throw (new ServiceLocatorException("No se puede encontrar el componente "+nombreServicio+": "+cce));
            }
            catch(ClassNotFoundException cnfe)
            {
                // The delegate class named in the map is not on the classpath.
                Log.getInstance().fatal( ServiceLocator.class, "No se puede encontrar el componente " + nombreServicio + ": " + (new ExceptionPrinter(cnfe)));
                throw (new ServiceLocatorException("No se puede encontrar el componente "+nombreServicio+": "+cnfe));
            }
            catch(InstantiationException ie)
            {
                // The delegate must be a concrete class with a no-argument constructor.
                Log.getInstance().fatal( ServiceLocator.class, "No se puede encontrar el componente " + nombreServicio + ": " + (new ExceptionPrinter(ie)));
                throw (new ServiceLocatorException("No se puede encontrar el componente "+nombreServicio+": "+ie));
            }
            catch(IllegalAccessException iae)
            {
                // The no-argument constructor must also be accessible. A non-public one ends up
                // here.
                Log.getInstance().fatal( ServiceLocator.class, "No se puede encontrar el componente " + nombreServicio + ": " + (new ExceptionPrinter(iae)));
                throw (new ServiceLocatorException("No se puede encontrar el componente "+nombreServicio+": "+iae));
            }
        }
    }
 }
