package org.alrenix.core.properties;

/**
 * Acceso a las propiedades de alrenix.
 * 
 */
public class AlrenixProperties extends BasicProperties {
  //Objeto necesario para implementar el patron singleton
  private static AlrenixProperties INSTANCIA = null;
  //Propiedades
  public static final String P_DAO_BD_NOMBRE = "alrenix.dao.bd.nombre";
  public static final String P_DAO_BD_USUARIO = "alrenix.dao.bd.usuario";
  public static final String P_DAO_BD_CONTRASENIA = "alrenix.dao.bd.contrasenia";
  public static final String P_DAO_BD_DRIVER = "alrenix.dao.bd.driver";
  public static final String P_DAO_POOL_CONEXIONES_INICIALES = "alrenix.dao.pool.conexiones.iniciales";
  public static final String P_DAO_POOL_CONEXIONES_MAXIMAS = "alrenix.dao.pool.conexiones.maximas";
  public static final String P_DAO_POOL_ESPERAR = "alrenix.dao.pool.esperar";
  public static final String P_MONITOR_ENABLED = "alrenix.monitor.enabled";
  public static final String P_MONITOR_PORT = "alrenix.monitor.port";
  public static final String P_SERVICIO_SMART = "alrenix.servicio.smart";
  public static final String P_SERVICIO_SAS = "alrenix.servicio.sas";
  public static final String P_MBEANS_ENABLED = "alrenix.mbeans.enabled";
  public static final String P_VERSION = "alrenix.version";
  public static final String P_DAO_FACTORY = "alrenix.dao.factory";
  public static final String P_DAO_POOL_TIMEOUT = "alrenix.dao.pool.timeout";
  public static final String P_CLASE_IMPL_ALERTAS = "alrenix.impl.alertas";
  public static final String P_JDO_MAP = "alrenix.impl.jdogenie.jdofile";
  public static final String JDO_JCA = "alrenix.jca";
  public static final String P_JNDI_NAME = "alrenix.pmf.jndi";
  /**
   * Unlike the other keys, this one has no "alrenix." prefix; it keeps the standard JDO option
   * name.
   */
  public static final String DS_JNDI_NAME = "javax.jdo.option.ConnectionFactoryName";

  /**
   * Constructor de la clase, se define como privado para implementar el patron singleton.
   */
  private AlrenixProperties() {
    // The resource name is resolved through the class loader in loadProperties, so it is a
    // classpath path, not a file system path.
    super("org.alrenix.properties");
  }

  /**
   * Retorna la instancia del objeto AlrenixProperties, implementando el patron singleton.
   * 
   * @return La instancia del objeto singleton
   */
  public static synchronized AlrenixProperties getInstancia() {
    // The method is synchronized, so concurrent first calls cannot build two instances that would
    // each read the file and hold separate values.
    if (INSTANCIA == null) {
      INSTANCIA = new AlrenixProperties();
    }
    return INSTANCIA;
  }

}
