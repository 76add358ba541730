/*
 * Operations that MapaServiciosManager exposes: getters return one service's name, interface,
 * delegate class, a delegate parameter or its full string form, and setters rename a service,
 * change its interface, replace its delegate or edit delegate parameters, plus load and store.
 */
package org.alrenix.smart.mapas;

public interface MapaServiciosManagerMBean {

  
  public String getNombreServicio(String nombreServicio);

  public String getInterfazServicio(String nombreServicio);
  public String getDelegadoServicio(String nombreServicio);
  public String getParametroDelegado(String nombreServicio, String parametro);
  public String getInformacionServicio(String nombreServicio);

  public void setNombreServicio(String nombreServicioOld,String nombreServicioNew);
  public void setInterfazServicio(String nombreServicio,String interfazServicio);
  public void setDelegadoServicio(String nombreServicio,String nombreDelegado);
  public void setParametroDelegado(String nombreServicio, String parametro,String valor);
  public void removeParametroDelegado(String nombreServicio, String nombre);
  
  public void load();
  public void store();

}
