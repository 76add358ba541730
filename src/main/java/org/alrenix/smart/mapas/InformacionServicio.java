/*
 * Describes one service by name and interface and carries its delegate settings. MapaServicios
 * finds entries by nombre, and toString embeds the delegate's own string form, or "null" when no
 * delegate is set.
 */
package org.alrenix.smart.mapas;

public class InformacionServicio
{
  private String nombre;
  private String interfaz;
  private InformacionDelegado delegate;

  public InformacionServicio()
  {
  }

  public String getNombre(){
    return nombre;
  }
  public void setNombre(String nombre){
    this.nombre=nombre;
  }

  public String getInterfaz(){
    return interfaz;
  }
  public void setInterfaz(String interfaz){
    this.interfaz=interfaz;
  }
  public String toString(){
    return "Informacion Servicio [ nombre = "+nombre+", interfaz = "+interfaz+", delegado"+delegate+" ]";
  }
  public InformacionDelegado getDelegate(){
    return delegate;
  }
  public void setDelegate(InformacionDelegado delegate){
    this.delegate=delegate;
  }
}
