/*
 * Mutable pair of name and value strings; both start null, and each setter synchronizes on the
 * instance while each getter reads the field directly.
 */
package org.alrenix.smart.mapas;

/**
 * Name/value pair used as a delegate parameter.
 */
public class InformacionParametroDelegado
{
  private String nombre;
  private String valor;

  public InformacionParametroDelegado()
  {
  }

  public String getNombre(){
    return nombre;
  }
  public synchronized void setNombre(String nombre){
    this.nombre=nombre;
  }
  public String getValor(){
    return valor;
  }
  public synchronized void setValor(String valor){
    this.valor=valor;
  }
}
