package org.alrenix.smart.mapas;

/**
 * <p>Description: Contiene la informacion relativa a un evento
 * que puede o no mapear una acci&oacute;n.</p>
 */
public class InformacionEvento
{
  private String evento;//id del evento
  private String accionNegocio;

  public InformacionEvento() {
  }

  public InformacionEvento(String evento, String accionNegocio) {
    this.evento = evento;
    this.accionNegocio = accionNegocio;
  }

  public String getEvento() {
    return evento;
  }

  public synchronized void setEvento(String evento) {
    this.evento = evento;
  }

  public String getAccionNegocio() {
    return accionNegocio;
  }

  public synchronized void setAccionNegocio(String accionNegocio) {
    this.accionNegocio = accionNegocio;
  }

  public String toString(){
    return "Informacion Evento:\nevento:"+evento+"\naccionNegocio:"+accionNegocio+"\n";
  }
}
