/*
 * Pairs a result value with the URL to redirect to; InformacionNavegacion matches resultado
 * against a result and returns urlRedireccion from the first match.
 */
package org.alrenix.smart.mapas;

public class InformacionRedireccion {
  private String resultado;
  private String urlRedireccion;

  public InformacionRedireccion() {
  }

  public synchronized void setResultado(String resultado) {
    this.resultado = resultado;
  }

  public String getResultado() {
    return resultado;
  }

  public synchronized void setUrlRedireccion(String urlRedireccion) {
    this.urlRedireccion = urlRedireccion;
  }

  public String getUrlRedireccion() {
    return urlRedireccion;
  }

  public String toString(){
    return " Resultado:"+resultado+" urlRedireccion:"+urlRedireccion;
  }
}
