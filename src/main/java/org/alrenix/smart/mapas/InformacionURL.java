/*
 * Bundles the settings for one URL mapping: source and destination URL, web action, a
 * synchronization flag, a session value and optional navigation data. The navigation part may be
 * absent, and tieneInformacionNavegacion is the null check callers can use before reading it.
 */
package org.alrenix.smart.mapas;

public class InformacionURL
{
  private String urlOrigen;
  private String urlDestino;
  private String accionWeb;
  /**
   * Defaults to false until set.
   */
  private boolean sincronizacion;
  private InformacionNavegacion informacionNavegacion;
  private String sesion;

  public InformacionURL()
  {
  }

  public String getUrlOrigen(){
    return urlOrigen;
  }
  public synchronized void setUrlOrigen(String urlOrigen){
    this.urlOrigen=urlOrigen;
  }
  public String getUrlDestino(){
    return urlDestino;
  }
  public synchronized void setUrlDestino(String urlDestino){
    this.urlDestino=urlDestino;
  }


  public String getAccionWeb(){
    return accionWeb;
  }
  public synchronized void setAccionWeb(String accionWeb){
    this.accionWeb=accionWeb;
  }
  public synchronized void setInformacionNavegacion(InformacionNavegacion i){
    this.informacionNavegacion=i;
  }

  public InformacionNavegacion getInformacionNavegacion(){
    return informacionNavegacion;
  }

  /**
   * True exactly when navigation data has been set to a non-null value.
   */
  public boolean tieneInformacionNavegacion(){
    if (informacionNavegacion==null){
      return false;
    }else{
      return true;
    }
  }
  public boolean getSincronizacion(){
    return this.sincronizacion;
  }
  public void setSincronizacion(boolean sincronizacion){
    this.sincronizacion=sincronizacion;
  }


  /**
   * Navigation data is printed only when present, so the output never carries a "null" navigation
   * line.
   */
  public String toString(){
    String respuesta="InformacionUrl:\n   urlOrigen:"+urlOrigen+"\n   urlDestino:"+urlDestino+"\n   accionWeb:"+accionWeb+"\n  sincronizacion:"+sincronizacion+"\n";
    if (informacionNavegacion!=null){
      respuesta=respuesta+"   "+informacionNavegacion.toString()+"\n";
    }
    return respuesta;
  }
  
  public String getSesion(){
    return sesion;
  }
  public void setSesion(String sesion){
    this.sesion=sesion;
  }
}
