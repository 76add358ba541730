package org.alrenix.core.mbeans;

import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.management.InstanceNotFoundException;
import javax.management.MBeanException;
import javax.management.MBeanInfo;
import javax.management.MBeanServer;
import javax.management.MBeanServerFactory;
import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;
import javax.management.ReflectionException;

import org.alrenix.core.properties.AlrenixProperties;
import org.alrenix.util.Log;

public class Manager {
    /**
     * Creacion del patron singleton
     */
    private final static Manager INSTANCIA = new Manager();

    /**
     * Shared by every Manager call to createObjectName; read and incremented without a lock, so
     * two threads naming beans at once can get the same index.
     */
    private static int counter = 0;

    /**
     * MBeanServer encargado de controlar los mbeans
     */
    private MBeanServer server;

    /**
     * Constructor de la coordinadora
     */
    private Manager() {
        // The server is created before load() runs because load() registers each configured bean
        // on it.
        server = MBeanServerFactory.createMBeanServer("alrenix");
        // Runs during static initialisation of INSTANCIA, so a configured bean whose getInstance
        // calls Manager.getInstance() would see a null INSTANCIA.
        load();
    }

    /**
     * Carga y registra los mBeans definidos en las propiedades "alrenix.mbeans.mbean"
     */
    private void load() {
        AlrenixProperties ap = AlrenixProperties.getInstancia();      
        try{
            // Keys are iterated in the order the properties map returns, which sets the index each
            // bean receives.
            Map map = ap.getOrderedProperties("alrenix.mbeans.mbean");
            Set s = map.keySet();
            Iterator it = s.iterator();
            while (it.hasNext()) {
                String llave = (String)it.next();
                String valor = (String)map.get(llave);
                Log.getInstance().debug(Manager.class, llave+" : "+valor);
                // A failing entry is printed and the beans after it are still registered
                try{
                    Class c   = Class.forName(valor);
                    Method m = null;
                    try{
                        // Configured classes must expose a public static no-argument getInstance,
                        // or else getInstancia; the first is preferred when both exist.
                        m=c.getMethod("getInstance");                  
                    }catch (NoSuchMethodException nsme){
                        m=c.getMethod("getInstancia");
                    }
                    // Null target means the accessor must be static; a non-static one throws here.
                    this.registrarMBean(m.invoke(null));
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        }catch(Exception e){
            e.printStackTrace();    
        }
    }

	/**
	 * Obtiene el manejador de los mbeans
	 * 
	 * @return La instancia encargada de controlar los mbeans
	 */
	public static Manager getInstance() {
		return INSTANCIA;
	}

	/**
	 * Registra un nuevo bean en el administrador de mbean con el nombre dado
	 * (utilizando el nombre del objeto para su representacion)
	 */
	public synchronized void registrarMBean(Object bean) {
		// The type is the full class name and the index comes from the shared counter, so the same
		// class registered twice gets distinct names, for example index=0 and index=1.
		ObjectName on = this.createObjectName(bean.getClass().getName());

		try {
			registrarMBean(bean, on);
		} catch (Exception e) {
			e.printStackTrace();
            Log.getInstance().fatal(Manager.class, e);
		}
	}

	/**
	 * Registra un nuevo objeto en el administrador de mbeans
	 */
	public synchronized void registrarMBean(Object bean, ObjectName objectName) {
		try {
			// Registration failures, such as a duplicate name or an object that is not a valid
			// MBean, are logged as fatal and swallowed, so callers cannot tell success from
			// failure.
			server.registerMBean(bean, objectName);
            Log.getInstance().info(Manager.class,
             "se ha registrado un MBean = "+bean.getClass().getName());
		} catch (Exception e) {
			e.printStackTrace();
            Log.getInstance().fatal(Manager.class, e);
		}
	}

	/**
	 * Le da un nombre unico a un objeto de manera automatica
	 */
	public ObjectName createObjectName(String name) {
		ObjectName mbeanObjectName = null;

		try {
			// The counter only advances when the name is well formed, so a malformed name does not
			// consume an index.
			mbeanObjectName = new ObjectName(server.getDefaultDomain() + ":type=" + name + ",index=" + counter);
			counter++;
		} catch (MalformedObjectNameException e) {
			e.printStackTrace();
		}
		// Returns null when the name is malformed.
		return mbeanObjectName;
	}

	/**
	 * Obtiene el MBeanInfo de un mbean registrado mediante su objectName
	 */
	public MBeanInfo getMBeanInfo(ObjectName objectName) {
		MBeanInfo info = null;

		try {
			// Returns null for an unknown or inaccessible name instead of throwing.
			info = server.getMBeanInfo(objectName);
		} catch (Exception e) {
			Log.getInstance().debug(Manager.class,
				"\t!!! No encontre el objeto MBeanInfo con objectName:" + objectName);
			e.printStackTrace();
		}

		return info;
	}

	/**
	 * Obtiene el MBeanInfo de un mbean registrado, para ObjectName's se debe
	 * especificar el type y el index
	 */
	public MBeanInfo getMBeanInfo(String type, String index) {
        Log.getInstance().debug(Manager.class,
            "Informacion de administracion de " + type + " MBean");
		try {
			// Builds the same pattern as createObjectName, so type must be the full class name and
			// index the number assigned at registration.
			ObjectName objectName = new ObjectName(server.getDefaultDomain() + ":type=" + type + ",index=" + index);

			return this.getMBeanInfo(objectName);
		} catch (Exception e) {
			Log.getInstance().debug(Manager.class,
				"\t!!! No encontre el objeto MBeanInfo para  tipo:" + type + " e index:" + index + " !!!");

			e.printStackTrace();
		}

		return null;
	}

	public Set getRegisteredMBeans() {
		try {
			// Matches every domain starting with "alrenix", including the one created in the
			// constructor.
			ObjectName on = new ObjectName("alrenix*:*");

			return server.queryMBeans(on, null);
		} catch (MalformedObjectNameException mone) {
			mone.printStackTrace();
		}

		// An empty set is returned only if the pattern fails to parse.
		return new HashSet();
	}

	public Integer getRegisteredMBeansCount() {
		// Counts every bean on the server, including ones outside the alrenix pattern, so it may
		// exceed getRegisteredMBeans().size().
		return server.getMBeanCount();
	}

	/**
     * Invoca una operacion sobre un mbean registrado
     * 
     * @throws InstanceNotFoundException
     * @throws MBeanException
     * @throws ReflectionException
     */
    public synchronized Object invoke(ObjectName objectName, String operationName, Object[] params, String[] signatures)
        throws InstanceNotFoundException, MBeanException, ReflectionException {
		// params and signatures must line up one to one; errors from the server are passed to the
		// caller and are not logged here.
		return server.invoke(objectName, operationName, params, signatures);
	}
}
