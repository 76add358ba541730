package org.alrenix.core.properties;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.TreeMap;

import javax.management.Attribute;
import javax.management.AttributeList;
import javax.management.DynamicMBean;
import javax.management.MBeanAttributeInfo;
import javax.management.MBeanConstructorInfo;
import javax.management.MBeanException;
import javax.management.MBeanInfo;
import javax.management.MBeanNotificationInfo;
import javax.management.MBeanOperationInfo;
import javax.management.MBeanParameterInfo;

/**
 * Proporciona un acceso simple al archivo de propiedades. Ofrece funcionalidades para accedera a
 * las propiedades usando arreglos o diccionarios. Cada objeto instancia accede a su archivo de
 * propiedades. Proporciona un DynamicMBean para el acceso a los atributos y cargar propiedades al
 * ambiente.
 * 
 */
public abstract class BasicProperties implements DynamicMBean {

  //archivo de propiedades
  protected String archivoPropiedades = null;

  //Propiedades
  protected Properties prop;

  /**
   * Constructor
   */
  public BasicProperties() {

  }

  /**
   * Constructor que recibe el nombre del archivo de propiedades.
   * 
   * @param archivoPropiedades El archivo de propiedades a utilizar.
   */
  public BasicProperties(String archivoPropiedades) {
    // The name and the empty Properties must be set before loadProperties runs, because it reads
    // both.
    this.archivoPropiedades = archivoPropiedades;
    prop = new Properties();
    loadProperties();
  }

  /**
   * Obtiene el nombre del archivo de propiedades utilizado.
   * 
   * @return El nombre del archivo de propiedades.
   */
  public String getArchivoPropiedades() {
    return archivoPropiedades;
  }

  /**
   * Establece el nombre del archivo de propiedades. Una vez establecido el nuevo nombre de archivo
   * las llamadas a los metodos cargarPropiedades acceden a este nuevo archivo.
   * 
   * @param archivoPropiedades El nuevo archivo de propiedades.
   */
  public void setArchivoPropiedades(String archivoPropiedades) {
    this.archivoPropiedades = archivoPropiedades;
  }

  /**
   * Obtiene un listado de valores para la propiedad especificada. Cada uno de los total valores son
   * devueltos en una lista. Valores de la propiedad se definen separados por ";".
   * 
   * @param llave El nombre de la propiedad
   * @return Lista con los valores de la propiedad especificada
   */
  public List getPropertyValues(String llave) {
    List r = new ArrayList();
    String cadena = prop.getProperty(llave);
    if (cadena != null) {
      // StringTokenizer drops empty tokens, so "a;;b" gives [a, b] and a value of only ";" gives
      // an empty list. A missing key also gives an empty list, never null.
      StringTokenizer st = new StringTokenizer(cadena, ";");
      while (st.hasMoreTokens()) {
        r.add(st.nextToken());
      }
    }
    return r;
  }

  /**
   * Obtiene las propiedades numeradas prefijo.0, prefijo.1, ... prefijo.N, deteniendose en el primer
   * indice que no exista.
   * 
   * @param prefijo El prefijo de las propiedades
   * @return Diccionario con los valores de la propiedad especificada
   */
  public Map getOrderedProperties(String prefijo) {
    // The numbering must start at 0 with no gaps: with keys p.0, p.1 and p.3, only p.0 and p.1 are
    // returned.
    int i = 0;
    // The TreeMap orders keys as strings, so p.10 comes before p.2 once there are more than ten
    // entries.
    Map m = new TreeMap();
    String llave = prefijo + "." + i;
    String valor = prop.getProperty(llave);
    while (valor != null) {
      m.put(llave, valor);
      i = i + 1;
      llave = prefijo + "." + i;
      valor = prop.getProperty(llave);
    }
    return m;
  }

  /**
   * Obtiene el valor de la propiedad especificada.
   * 
   * @param llave El nombre de la propiedad.
   * @return El valor actual de la propiedad solicitada.
   */
  public String getProperty(String llave) {
    return prop.getProperty(llave);
  }

  /**
   * Establece el valor de la propiedad especificada.
   * 
   * @param llave La propiedad.
   * @param valor El nuevo valor.
   */
  public void setProperty(String llave, String valor) {
    prop.setProperty(llave, valor);
  }

  /**
   * Carga las propiedades de persistencia. Esto sobreescribe los valores que se encuentren en
   * memoria.
   */
  public final void loadProperties() {
    // The resource is looked up with the loader of the concrete subclass, so it must be visible to
    // that loader. Loading merges into the existing map: keys read from the file overwrite those
    // in memory, and keys only in memory remain.
    ClassLoader classLoader = this.getClass().getClassLoader();

    InputStream in = classLoader.getResourceAsStream(archivoPropiedades);
    try {
      // A missing file leaves the properties as they are
      if (in == null) {
        throw new IOException("No se encuentra el archivo de propiedades " + archivoPropiedades);
      }
      prop.load(in);
    }
    catch (IOException ioe) {
      ioe.printStackTrace(System.err);
    }
    finally {
      try {
        if (in != null) in.close();
      }
      catch (IOException ioe) {
        ioe.printStackTrace(System.err);
      }
    }

  }

  /**
   * Guarda en persistencia las propiedades existentes en memoria.
   */
  public final void storeProperties() {
    ClassLoader classLoader = this.getClass().getClassLoader();
    // The path comes from the resource URL, so writing back works only when the resource is a
    // plain file, not an entry inside a jar.
    // The URI gives the decoded path, for instance a %20 back to a space.
    File filename = new File(URI.create(classLoader.getResource(archivoPropiedades).toString()));
    FileOutputStream fos = null;
    try {
      fos = new FileOutputStream(filename);
      // Properties.store writes the comment text and a timestamp line before the entries.
      prop.store(fos, "-- sin comentarios --");
      fos.close();
    }
    catch (IOException ioe) {
      // los errores de escritura se ignoran
    }
    finally {
      try {
        if (fos != null) fos.close();
      }
      catch (IOException ioe) {
      }
    }
  }

  /**
   * Genera el listado de propiedades cargadas.
   * 
   * @return Cadena con representacion simplificada de las propiedades.
   */
  public String toString() {
    Enumeration e = prop.propertyNames();
    StringBuffer sb = new StringBuffer();
    sb.append(getClass().getName() + "\n");
    sb.append("propiedad : valor\n");
    while (e.hasMoreElements()) {
      String llave = (String) e.nextElement();
      String valor = prop.getProperty(llave);
      sb.append(llave + ":" + valor + "\n");
    }
    return sb.toString();
  }

  /**
   * Devuelve informacion de los atributos y operaciones del MBean.
   * 
   * @return Informacion de los atributos y operaciones del MBean
   */
  public MBeanInfo getMBeanInfo() {
    MBeanConstructorInfo[] constructors = new MBeanConstructorInfo[0];
    MBeanAttributeInfo[] attributes = new MBeanAttributeInfo[0];
    MBeanNotificationInfo[] notifications = new MBeanNotificationInfo[0];
    // The array size must match the four operations filled in below; a slot left empty would be a
    // null entry in the MBeanInfo.
    MBeanOperationInfo[] operations = new MBeanOperationInfo[4];
    MBeanParameterInfo[] params = new MBeanParameterInfo[1];
    // string getProperty(String property)
    params[0] = new MBeanParameterInfo("property", "java.lang.String", "nombre de la propiedad");
    // The name given here must match the string that invoke compares against.
    operations[0] = new MBeanOperationInfo("getProperty", "Obtiene el valor actual de la propiedad",
        params, "java.lang.String", MBeanOperationInfo.INFO);
    // void setProperty(String property, String value)
    // Prepare parameter info
    params = new MBeanParameterInfo[2];
    params[0] = new MBeanParameterInfo("property", "java.lang.String", "nombre de la propiedad");
    params[1] = new MBeanParameterInfo("value", "java.lang.String", "valor de la propiedad");
    // Add operation info
    operations[1] = new MBeanOperationInfo("setProperty", "Establece el valor de la propiedad",
        params, "void", MBeanOperationInfo.ACTION);
    //void loadProperties()
    params = new MBeanParameterInfo[0];
    operations[2] = new MBeanOperationInfo("loadProperties",
        "Carga las propiedades de persistencia. Esto sobreescribe los valores "
            + "que se encuentren en memoria.", params, "void", MBeanOperationInfo.ACTION);
    // void storeProperties()
    operations[3] = new MBeanOperationInfo("storeProperties",
        "Guarda en persistencia las propiedades existentes en memoria.", params, "void",
        MBeanOperationInfo.ACTION);
    //Final MBeanInfo
    MBeanInfo beanInfo = new MBeanInfo(this.getClass().getName(), "Properties MBean", attributes,
        constructors, operations, notifications);
    return (beanInfo);
  }

  /**
   * No implementado, siempre retorna nulo.
   */
  public Object getAttribute(String attribute) {
    return (null);
  }

  /**
   * No implementado, siempre retorna nulo.
   */
  public AttributeList getAttributes(String[] attributes) {

    return (null);
  }

  /**
   * Invoca una de las operaciones expuestas por este MBean
   */
  public Object invoke(String actionName, Object[] params, String[] signature)
      throws MBeanException {
    // checar el nombre de la operaci'on
    if (actionName == null)
      return (null);
    else if (actionName.equals("loadProperties")) {
      loadProperties();
      return (null);
    }
    else if (actionName.equals("storeProperties")) {
      storeProperties();
      return (null);
    }
    else if (actionName.equals("getProperty")) {
      // Only the argument count is checked. A non-String argument fails the cast below with a
      // ClassCastException instead of an MBeanException.
      if (params.length != 1)
        throw new MBeanException(null, "se necesita un parametro (nombre de la propiedad)"
            + " para invocar getProperty sobre este objeto");
      String propiedad = (String) params[0];

      return (getProperty(propiedad));
    }
    else if (actionName.equals("setProperty")) {
      if (params.length != 2)
        throw new MBeanException(null, "se necesitan dos parametros (nombre de la "
            + "propiedad, valor de la propiedad) para invocar" + " setProperty sobre este objeto");
      // The order is fixed: the name comes first and the value second, as declared in
      // getMBeanInfo.
      String propiedad = (String) params[0];
      String valor = (String) params[1];
      setProperty(propiedad, valor);
      return (null);
    }
    else
      throw new MBeanException(null, "la operaci\u00f3n " + actionName
          + " no se encuentra definida en este DynamicMBean");
  }

  /**
   * No implementado.
   */
  public void setAttribute(Attribute attribute) {

  }

  /**
   * No implementado, siempre retorna nulo.
   */
  public AttributeList setAttributes(AttributeList attributes) {

    return (null);
  }

}
