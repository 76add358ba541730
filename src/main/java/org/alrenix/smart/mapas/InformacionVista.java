/*
 * Describes a view: name, template, an authentication flag, a set of exception names and a set of
 * key/value parameters. Parameters can be added and removed as objects or read and upserted by
 * key; exceptions are plain strings tested by equality. The by-key methods scan the current set
 * each time, so replacing a set through a setter changes what later lookups see.
 */
package org.alrenix.smart.mapas;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class InformacionVista {

  private String nombre;
  private String plantilla;
  private Set excepcion = new HashSet();
  private boolean autenticacion;
  private Set parametro = new HashSet();

  public InformacionVista() {
  }

  public String getNombre() {
    return nombre;
  }

  public synchronized void setNombre(String nombre) {
    this.nombre = nombre;
  }

  public Set getExcepcion() {
    return excepcion;
  }
  
  public synchronized void setExcepcion(Set excepcion){
    this.excepcion=excepcion;
  }

  public String getPlantilla() {
    return plantilla;
  }

  public synchronized void setPlantilla(String plantilla) {
    this.plantilla = plantilla;
  }

  public Set getParametro() {
    return parametro;
  }
  
  public synchronized void setParametro( Set parametro){
    this.parametro=parametro;
  }

  public synchronized void setAutenticacion(boolean autenticacion){
    this.autenticacion=autenticacion;
  }
  public boolean getAutenticacion(){
    return autenticacion;
  }


  public synchronized void addInformacionParametroVista(InformacionParametroVista info){
    parametro.add(info);
  }

  public synchronized void removeInformacionParametroVista(InformacionParametroVista info){
    parametro.remove(info);
  }

  /**
   * The first parameter whose key equals llave wins; null means either no match or a stored null
   * value. Every parameter needs a non-null key, since equals is called on it.
   */
  public String getParametro(String llave) {
    Iterator i =parametro.iterator();
    while(i.hasNext()) {
        InformacionParametroVista info = (InformacionParametroVista)i.next();
        if(info.getLlave().equals(llave)) {
            return info.getValor();
        }
    }
    return null;
  }

  /**
   * Adds a new parameter when the lookup gives null; otherwise every parameter with that key gets
   * the new value.
   */
  public void setParametro(String llave ,String valor){
    String valor2= getParametro(llave);
    if(valor2==null){
      InformacionParametroVista info = new InformacionParametroVista();
      info.setLlave(llave);
      info.setValor(valor);
      parametro.add(info);
    }
    else{
      Iterator i=parametro.iterator();
      while(i.hasNext()) {
        InformacionParametroVista info = (InformacionParametroVista)i.next();
        if(info.getLlave().equals(llave)) {
          info.setValor(valor);
        }
      }
    }
  }


  /**
   * Works as a membership test: returns the stored string equal to llave, or null when the set
   * lacks it.
   */
  public String getExcepcion(String llave) {
    Iterator i =excepcion.iterator();
    while(i.hasNext()) {
        String info = (String)i.next();
        if(info.equals(llave)) {
            return info;
        }
    }
    return null;
  }


  public synchronized void addExcepcion(String e){
    excepcion.add(e);
  }

  public synchronized void removeExcepcion(String e){
    excepcion.remove(e);
  }
  public String toString(){
    StringBuffer sb= new StringBuffer();
    sb.append("  Informacion Vista:\n");
    sb.append("   nombre:"+nombre+"\n");
    sb.append("   plantilla:"+plantilla+"\n");
    // parametro can be replaced with null through setParametro, hence the check before iterating.
    if (parametro!=null){
      sb.append("   parametros:\n");
      Iterator it = parametro.iterator();
      while (it.hasNext()){
        InformacionParametroVista info = (InformacionParametroVista)it.next();
        sb.append("        "+info.getLlave()+": "+info.getValor());
      }
    }
    return sb.toString();
  }
}
