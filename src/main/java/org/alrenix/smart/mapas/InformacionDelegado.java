/*
 * Holds a delegate's class name plus a set of name/value parameter entries, with lookup, upsert
 * and removal by name. Each by-name method scans the whole current set and calls equals on entry
 * names, so every entry needs a non-null name.
 */
package org.alrenix.smart.mapas;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class InformacionDelegado {
  private String clase;
  private Set parametro = new HashSet();

  public InformacionDelegado() {

  }


  public String getClase() {
    return clase;
  }
  public void setClase(String clase){
    this.clase=clase;
  }

  public Set getParametro() {
    return parametro;
  }
  public synchronized void setParametro(Set parametro){
    this.parametro=parametro;
  }

  /**
   * The first entry whose name equals key wins; null means either no match or a stored null value.
   */
  public String getParametro(String key) {
    Iterator i = parametro.iterator();
    while (i.hasNext()) {
      InformacionParametroDelegado ipd = (InformacionParametroDelegado) i.next();
      if (ipd.getNombre().equals(key)) {
        return ipd.getValor();
      }
    }
    return null;
  }

  /**
   * When the lookup gives null a new entry is added; otherwise every entry with that name gets the
   * new value.
   */
  public void setParametro(String nombre,String valor){
    String valor2=getParametro(nombre);
    if(valor2==null){
      InformacionParametroDelegado info= new InformacionParametroDelegado();
      info.setNombre(nombre);
      info.setValor(valor);
      parametro.add(info);
    }
    else{
      Iterator i = parametro.iterator();
      while (i.hasNext()) {
        InformacionParametroDelegado ipd = (InformacionParametroDelegado) i.next();
        if (ipd.getNombre().equals(nombre)) {
          ipd.setValor(valor);
        }
      }
    }
  }

  /**
   * Removes through the iterator, so all entries with that name go without breaking the scan.
   */
  public void removeParametro(String nombre) {
    Iterator i = parametro.iterator();
    while (i.hasNext()) {
      InformacionParametroDelegado ipd = (InformacionParametroDelegado) i.next();
      if (ipd.getNombre().equals(nombre)) {
        i.remove();
      }
    }
  }

  public String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append("[ clase =" + clase + ", ");
    Iterator i = parametro.iterator();
    while (i.hasNext()) {
      InformacionParametroDelegado ipd = (InformacionParametroDelegado) i.next();
      sb.append(ipd + "\n");
    }
    return sb.toString();
  }

}
