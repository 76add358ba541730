/*
 * Holds the list of service entries and finds one by name. The lookup scans in list order, returns
 * the first entry whose nombre equals the argument, and returns null when none does; each entry
 * needs a non-null nombre.
 */
package org.alrenix.smart.mapas;

import java.util.ArrayList;
import java.util.List;

public class MapaServicios
{
  private List servicio = new ArrayList();

  public MapaServicios()
  {
  }
  public synchronized void setServicio(List servicio){
    this.servicio=servicio;
  }
  public List getServicio(){
    return servicio;
  }

  public InformacionServicio getInformacionServicio(String nombre){
    for (int i=0;i<servicio.size();i++){
      InformacionServicio info =(InformacionServicio)servicio.get(i);
      if(info.getNombre().equals(nombre)){
        return info;
      }
    }
    return null;
  }

  public String toString(){
    StringBuffer sb=new StringBuffer();
    sb.append("---          SMART. Mapa Servicios         ---\n");
    for (int i=0;i<servicio.size();i++){
      InformacionServicio info =(InformacionServicio)servicio.get(i);
      sb.append(info.toString()+"\n");
    }
    sb.append("------------------------------------------\n");
    return sb.toString();
  }

}
