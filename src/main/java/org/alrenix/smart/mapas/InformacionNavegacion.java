/*
 * Keeps an ordered list of result-to-URL redirections together with a control name.
 * getUrlRedireccion and setUrlRedireccion scan the list in order and compare each entry's
 * resultado with equals, so every entry needs a non-null resultado.
 */
package org.alrenix.smart.mapas;

import java.util.ArrayList;
import java.util.List;

public class InformacionNavegacion {
  private List navegacion = new ArrayList();
  private String control;

  public InformacionNavegacion() {
  }

  public synchronized void setControl(String control) {
    this.control = control;
  }

  public String getControl() {
    return control;
  }

  public List getNavegacion() {
    return navegacion;
  }

  public synchronized void setNavegacion(List navegacion) {
    this.navegacion = navegacion;
  }

  /**
   * Returns the URL of the first entry whose resultado matches; with entries ("ok","/a") and
   * ("error","/b"), "error" gives "/b" and an unknown result gives null.
   */
  public String getUrlRedireccion(String resultado) {

    //Buscar
    for (int i = 0; i < navegacion.size(); i++) {
      InformacionRedireccion infoRedir = (InformacionRedireccion) navegacion.
          get(i);
      if (infoRedir.getResultado().equals(resultado)) {
        return infoRedir.getUrlRedireccion();
      }
    }
    return null;
  }

  /**
   * Updates every matching entry rather than only the first, and adds nothing when no entry
   * matches.
   */
  public synchronized void setUrlRedireccion(String resultado,
                                             String urlRedireccion) {
    for (int i = 0; i < navegacion.size(); i++) {
      InformacionRedireccion infoRedir = (InformacionRedireccion) navegacion.
          get(i);
      if (infoRedir.getResultado().equals(resultado)) {
        infoRedir.setUrlRedireccion(urlRedireccion);
      }
    }
  }

  public synchronized void addInformacionRedireccion(InformacionRedireccion infoRedireccion) {
    navegacion.add(infoRedireccion);
  }

  /**
   * List.remove drops only the first element equal to the argument.
   */
  public synchronized void removeInformacionRedireccion(InformacionRedireccion infoRedireccion) {
    navegacion.remove(infoRedireccion);
  }

  public String toString(){
    StringBuffer sb = new StringBuffer();
    sb.append("Informacion Navegacion :\n");
    sb.append("       Control:"+control+"\n");

    for (int i = 0; i < navegacion.size(); i++) {
      InformacionRedireccion infoRedir = (InformacionRedireccion) navegacion.
          get(i);
      sb.append("      "+infoRedir.toString()+"\n");
    }
    return sb.toString();

  }
}
