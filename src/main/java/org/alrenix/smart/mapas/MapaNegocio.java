/*
 * Keeps an ordered list of event entries, each naming an event and a business action, and finds an
 * entry by event name. The list can be supplied at construction or replaced later; the given list
 * is stored as the field itself.
 */
package org.alrenix.smart.mapas;

import java.util.ArrayList;
import java.util.List;

public class MapaNegocio {

  private List mapping = new ArrayList();

  public MapaNegocio() {
  }

  public MapaNegocio(List mapping) {
    this.mapping = mapping;
  }

  /**
  * Retorna un evento de negocio con su acci&oacute;n correspondiente 
  * @param evento Nombre del evento
  * @return InformacionEvento
  */
  public InformacionEvento getInformacionEvento(String evento) {
    // Linear scan in list order; the first entry whose evento equals the argument is returned, and
    // null when none does. Entries need a non-null evento.
    for (int i = 0; i < mapping.size(); i++) {
      InformacionEvento infoEvento = (InformacionEvento) mapping.get(i);
      if (infoEvento.getEvento().equals(evento)) {
        return infoEvento;
      }
    }
    return null;
  }

  public synchronized void setMapping(List mapping) {
    this.mapping = mapping;
  }

  public List getMapping() {
    return mapping;
  }

  public synchronized void addInformacionEvento(InformacionEvento infoEvento) {
    mapping.add(infoEvento);
  }

  public synchronized void removeInformacionEvento(InformacionEvento infoEvento) {
    mapping.remove(infoEvento);
  }


  public String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append("---         SMART. Mapa Negocio        ---\n");
    for (int i = 0; i < mapping.size(); i++) {
      InformacionEvento infoEvento = (InformacionEvento) mapping.get(i);
      sb.append(infoEvento.toString() + "\n");
    }
    sb.append("------------------------------------------\n");
    return sb.toString();
  }
}
