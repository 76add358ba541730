/*
 * Operations that MapaNegocioManager exposes for reading, renaming and changing event mappings and
 * for load and store.
 */
package org.alrenix.smart.mapas;

public interface MapaNegocioManagerMBean {
  public String getAccionNegocio(String evento);

  public void setAccionNegocio(String evento, String accionNegocio);

  public void setEvento(String evOld, String evNew);

  public String getEvento(String evento);

  public void load();

  public void store();

}
