/*
 * Plain key/value pair used as one view parameter; InformacionVista looks entries up by key.
 */
package org.alrenix.smart.mapas;

public class InformacionParametroVista
{
  private String llave;
  private String valor;

  public InformacionParametroVista()
  {
  }

  public String getLlave(){
    return llave;
  }
  public synchronized void setLlave(String llave){
    this.llave=llave;
  }
  public String getValor(){
    return valor;
  }

  public synchronized void setValor(String valor){
    this.valor=valor;
  }
}
