package org.alrenix.smart.servicio.delegates;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.alrenix.core.modelo.Servicio;
import org.alrenix.smart.mapas.InformacionServicio;
import org.alrenix.smart.servicio.ServiceLocatorDelegate;
import org.alrenix.smart.servicio.ServiceLocatorException;
import org.alrenix.util.ExceptionPrinter;
import org.alrenix.util.Log;

/**
 * Delegado para todos los servicios implementados localmente.
 * <p>
 * La implementacion del delegado obtendrá directamente la referencia
 * al servicio, deberá estar implementado utilizando el patron Singleton. A través
 * de un invocación del metodo getInstance(), obtendrá la referencia.
 */
public class Local implements ServiceLocatorDelegate
{
    /**
     * Creador del Delegado Local.
     */
    public Local()
    {
        Log.getInstance().debug( Local.class, "Delegado Local instanciado" );
    }
    
    /**
     * Obtiene una instancia de un servicio implementado localmente.
     * <p>
     * Si el proceso es exitoso, devuelve el objeto, si la instancia obtenida es nula,
     * devuelve nulo, si ocurre un error (excepcion) lanza una ServiceLocatorException.
     *
     * @param servicio Servicio que se pretende obtener.
     * @return La instancia del objeto, dado su <i>InformacionServicio</i>.
     * @exception ServiceLocatorException Error al instanciar el objeto.
     */
    public Object getService(InformacionServicio servicio) throws ServiceLocatorException
    {
        // The implementation class comes from the delegate parameter "clase", not from the service
        // entry itself.
        String s = servicio.getDelegate().getParametro("clase");
        Class	c;
        try
        {
            c = Class.forName(s);
            
            // Only classes that implement Servicio are accepted. It may be implemented directly,
            // through an inherited interface or through a superclass.
            if(esServicio(c))
            {
                Method	met;
                
                // getMethod finds only public methods, so getInstance must be public and take no
                // arguments.
                met = c.getMethod("getInstance");
                
                // For a static getInstance, the target argument is ignored. If getInstance returns
                // null, that null is passed back, and ServiceLocator then rejects it.
                return	met.invoke(c);
            }
            else
            {
                throw new ServiceLocatorException("El objeto solicitado no es un servicio");
            }
        }
        catch(ClassNotFoundException cnfe)
        {
            Log.getInstance().fatal( Local.class, "No se pudo obtener el servicio:" + (new ExceptionPrinter(cnfe)));
            throw new ServiceLocatorException("No se pudo obtener el servicio " + servicio.getNombre());
        }
        catch(NoSuchMethodException nsme)
        {
            Log.getInstance().fatal( Local.class, "No se pudo obtener el servicio:" + (new ExceptionPrinter(nsme)));
            throw new ServiceLocatorException("No se pudo obtener el servicio " + servicio.getNombre());
        }
        catch(IllegalAccessException iae)
        {
            Log.getInstance().fatal( Local.class, "No se pudo obtener el servicio:" + (new ExceptionPrinter(iae)));
            throw new ServiceLocatorException("No se pudo obtener el servicio " + servicio.getNombre());
        }
        catch(InvocationTargetException ite)
        {
            // This wraps an exception thrown by getInstance itself.
            Log.getInstance().fatal( Local.class, "No se pudo obtener el servicio:" + (new ExceptionPrinter(ite)));
            throw new ServiceLocatorException("No se pudo obtener el servicio " + servicio.getNombre());
        }
    }
    
    /**
     * Interfaces are compared by name rather than by Class identity. The search walks
     * superinterfaces and then superclasses, and it ends where getSuperclass returns null, which
     * is the case for Object and for interfaces.
     */
    private boolean esServicio(Class clase)
    {
        Class	interfaces[] = clase.getInterfaces();
        // ver si implementa modelo.servicio
        for(int i = 0; i < interfaces.length; i++)
        {
            String	nombre = interfaces[i].getName();
            
            if( nombre.equals( Servicio.class.getName( ) ) || esServicio( interfaces[i] ) )
            {
                return(true);
            }
        }
        
        // o lo implementa una de sus superclases
        return(clase.getSuperclass() != null && esServicio(clase.getSuperclass()));
    }
}
