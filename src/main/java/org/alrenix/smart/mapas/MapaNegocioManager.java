/*
 * Each operation looks the event up in the business map and reads or writes that entry. An unknown
 * event makes getInformacionEvento return null, so any operation on it throws
 * NullPointerException.
 */
package org.alrenix.smart.mapas;

/**
 * Management singleton over the business map obtained at construction and again by load.
 */
public class MapaNegocioManager implements MapaNegocioManagerMBean {

  private MapaNegocio mapa = Mapas.getInstancia().getMapaNegocio();
  private final static MapaNegocioManager INSTANCE = new MapaNegocioManager();

  protected MapaNegocioManager() {
  }

  public static MapaNegocioManager getInstancia() {
    return INSTANCE;
  }

  public String getAccionNegocio(String evento) {
    return mapa.getInformacionEvento(evento).getAccionNegocio();
  }
  public String getEvento(String evento) {
    return mapa.getInformacionEvento(evento).getEvento();
  }

  public void setAccionNegocio(String evento, String accionNegocio) {
    mapa.getInformacionEvento(evento).setAccionNegocio(accionNegocio);
  }

  public void setEvento(String evOld, String evNew) {
    mapa.getInformacionEvento(evOld).setEvento(evNew);
  }

  /**
   * The reference is fetched again after reloading so the field follows whatever map Mapas now
   * returns.
   */
  public void load() {
    Mapas.getInstancia().loadMapaNegocio();
    mapa = Mapas.getInstancia().getMapaNegocio();
  }

  public void store() {
    Mapas.getInstancia().storeMapaNegocio();
  }
}
