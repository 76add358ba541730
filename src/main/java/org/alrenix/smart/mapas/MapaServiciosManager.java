/*
 * Each operation finds a service by name in the service map and reads or edits its name, interface
 * or delegate. An unknown service name gives a null lookup, so the chained call throws
 * NullPointerException; the delegate operations other than setDelegadoServicio also need the
 * service to have a delegate already.
 */
package org.alrenix.smart.mapas;

/**
 * Management singleton over the service map fetched at construction and again by load.
 */
public class MapaServiciosManager implements MapaServiciosManagerMBean {

  private MapaServicios mapa = Mapas.getInstancia().getMapaServicios();

  private final static MapaServiciosManager INSTANCIA = new MapaServiciosManager();

  protected MapaServiciosManager() {
  }

  public static MapaServiciosManager getInstancia() {
    return INSTANCIA;
  }

  public String getNombreServicio(String nombreServicio) {
    InformacionServicio info = mapa.getInformacionServicio(nombreServicio);
    return info.getNombre();
  }

  public String getInterfazServicio(String nombreServicio) {
    return mapa.getInformacionServicio(nombreServicio).getInterfaz();
  }
  
  public void setNombreServicio(String nombreServicioOld,String nombreServicioNew){
    mapa.getInformacionServicio(nombreServicioOld).setNombre(nombreServicioNew);
  }

  public void setInterfazServicio(String nombreServicio,String interfazServicio){
    mapa.getInformacionServicio(nombreServicio).setInterfaz(interfazServicio);
  }

  /**
   * Fetching the map again after reloading keeps the field in step with what Mapas now returns.
   */
  public void load() {
    Mapas.getInstancia().loadMapaServicios();
    mapa = Mapas.getInstancia().getMapaServicios();
  }

  public void store() {
    Mapas.getInstancia().storeMapaServicios();
  }

  public String getDelegadoServicio(String nombreServicio) {
    return mapa.getInformacionServicio(nombreServicio).getDelegate().getClase();
  }

  public String getInformacionServicio(String nombreServicio){
    return mapa.getInformacionServicio(nombreServicio).toString();
  }

  /**
   * Replaces the delegate with a new one holding only the class name, so parameters set on the
   * previous delegate are no longer reachable from the service.
   */
  public void setDelegadoServicio(String nombreServicio, String nombreDelegado) {
    InformacionDelegado info=new InformacionDelegado();
    info.setClase(nombreDelegado);
    mapa.getInformacionServicio(nombreServicio).setDelegate(info);
  }

  /**
   * Adds the parameter to the delegate or overwrites its value, following
   * InformacionDelegado.setParametro.
   */
  public void setParametroDelegado(String nombreServicio, String parametro, String valor) {
    InformacionDelegado info=mapa.getInformacionServicio(nombreServicio).getDelegate();
    info.setParametro(parametro,valor);
  }

  public String getParametroDelegado(String nombreServicio, String parametro) {
    return mapa.getInformacionServicio(nombreServicio).getDelegate().getParametro(parametro);
  }

  /**
   * Removes every delegate parameter with that name; an absent name changes nothing.
   */
  public void removeParametroDelegado(String nombreServicio, String parametro) {
    mapa.getInformacionServicio(nombreServicio).getDelegate().removeParametro(parametro);
  }

}
