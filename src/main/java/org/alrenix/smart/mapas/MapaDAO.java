package org.alrenix.smart.mapas;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.alrenix.util.ExceptionPrinter;
import org.alrenix.util.Log;
import org.exolab.castor.mapping.Mapping;
import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.xml.sax.InputSource;

/**
 * <p>Descripcion: Esta clase se encarga de las operaciones de escribir y leer a arhivo los arhivos xml que corresponden a los mapas
 * utilizando como clases de soporte Castor</p>
 */
class MapaDAO
{
  /**
   * Castor mapping file loaded from the classpath before every save or load.
   */
  public static final String DEFINICIONES = "org/alrenix/smart/mapas/xml/definiciones.smart.xml";

  /**
   * Classpath resource names of each map file, passed as url to salvarMapa and cargarMapa.
   */
  public static final String MAPA_WEB = "org.alrenix.smart.web.xml";
  public static final String MAPA_EVENTOS = "org.alrenix.smart.negocio.xml";
  public static final String MAPA_VISTAS = "org.alrenix.smart.vistas.xml";
  public static final String MAPA_SERVICIOS = "org.alrenix.smart.servicios.xml";


  /**
  * Serializa el mapa dado a archivo xml
  *
  * @param url url al arhivo a donde se quiere guardar el mapa
  * @param mapa mapa a serializar
  */
  public static synchronized void salvarMapa(String url, Object mapa)
  {
    FileWriter out = null;
    Mapping mapping = null;
    Marshaller mar = null;
    try {
      mapping = new Mapping();
      ClassLoader cl = MapaDAO.class.getClassLoader();
      URL urlDefiniciones = cl.getResource(DEFINICIONES);

      // Mapping must be loaded before the marshaller uses it; a missing resource makes
      // urlDefiniciones null and the load fails.
      mapping.loadMapping(urlDefiniciones);
      // The target must already exist on the classpath as a plain file; its path is rewritten in
      // place, so a resource inside a jar cannot be saved.
      URL urlMapa = cl.getResource(url);
      // toURI decodes the path, for instance a %20 back to a space
      out = new FileWriter(new File(urlMapa.toURI()));
      mar = new Marshaller(out);
      mar.setMapping(mapping);
      mar.setMarshalAsDocument(true);
      mar.marshal(mapa);
      out.close();

    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      // A failed marshal leaves the writer open otherwise
      if(out!=null) {
        try {
          out.close();
        }
        catch(IOException ioe) {
          ioe.printStackTrace();
        }
      }
    }
  }

  /**
  * Carga el mapa del archivo especificado en url
  *
  * @param url url de donde se quiere obtener el archivo origen
  * @param clase clase del mapa
  * @return Object objeto mapa
  */
  public static synchronized Object cargarMapa(String url,Class clase) {
    InputSource in  = null;
    Mapping mapping = null;
    Unmarshaller un = null;
    InputStream stream=null;
    try {
      mapping = new Mapping();
      ClassLoader cl = MapaDAO.class.getClassLoader();
      URL urlDefiniciones = cl.getResource(DEFINICIONES);
      mapping.loadMapping(urlDefiniciones);
      // The unmarshaller is bound to the expected root class, so the file must hold an object of
      // that class.
      un = new Unmarshaller(clase);
      un.setMapping(mapping);
      URL urlMapa = cl.getResource(url);
      stream=cl.getResourceAsStream(url);
      in = new InputSource(stream);
      Object mapa = un.unmarshal(in);
      stream.close();
      Log.getInstance().info(MapaDAO.class,"El mapa encontrado en "+urlMapa.getPath()+" ha sido cargado");
      return mapa;
    } catch (Throwable t){
      Log.getInstance().fatal(MapaDAO.class,"Error cargando el mapa "+clase.getName()+":"+new ExceptionPrinter(t));
    } finally {
      // Closes the stream again even on success; a second close of an already closed stream is
      // harmless.
      if(stream!=null) {
        try {
          stream.close();
        }
        catch(IOException ioe) {
          ioe.printStackTrace();
        }
      }

    }
    return null;
  }
}
