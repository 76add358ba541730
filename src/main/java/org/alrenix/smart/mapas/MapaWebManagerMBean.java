/*
 * Management contract for the web map, named after MapaWebManager in the JMX standard MBean
 * pattern. getSesion and setSesion form its only attribute. Every other method is an operation,
 * and most of them take the origin URL that identifies an entry.
 */
package org.alrenix.smart.mapas;

public interface MapaWebManagerMBean {
    
    public String getUrlOrigen(String urlOrigen);
    public void setUrlOrigen(String urlOld, String urlNew);

    public String getUrlDestino(String urlOrigen);
    public void setUrlDestino(String urlOrigen, String urlDestino);

    public String getAccionWeb(String urlOrigen);
    public void setAccionWeb(String urlOrigen, String accionWeb);

    public String getControlNavegacion(String urlOrigen);
    public void setControlNavegacion(String urlOrigen, String controlNavegacion);

    public String getUrlRedireccion(String urlOrigen, String resultadoNavegacion);
    public void setUrlRedireccion(String urlOrigen, String resultadoNavegacion, String urlRedireccion);
    
    public void load();
    public void store();
    
    public String getSesion();

    public void setSesion(String sesion);

    public String getUrlSesion(String urlOrigen);
    public void setUrlSesion(String urlOrigen, String urlSesion);

}
