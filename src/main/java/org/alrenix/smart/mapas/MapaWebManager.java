/*
 * Management facade over the MapaWeb held by Mapas. Each per-URL call finds the entry by its
 * origin URL and reads or writes one of its fields or its navigation details. Creating the single
 * instance at class initialization forces Mapas to load. An unknown origin URL makes the lookup
 * return null, so per-URL calls need an existing entry.
 */
package org.alrenix.smart.mapas;

public class MapaWebManager implements MapaWebManagerMBean {

    private static MapaWebManager INSTANCIA = new MapaWebManager();
    /**
     * Taken at construction and again by load, which replaces the map in Mapas.
     */
    private MapaWeb mapa = null;
    
    protected MapaWebManager() {
        this.mapa = Mapas.getInstancia().getMapaWeb();
    }
    
    public static MapaWebManager getInstance() {
        return INSTANCIA;
    }
    
    public String getAccionWeb(String urlOrigen) {
        return this.mapa.getInformacionURL(urlOrigen).getAccionWeb();
    }
    
    public void setAccionWeb(String urlOrigen, String accionWeb) {
        this.mapa.getInformacionURL(urlOrigen).setAccionWeb(accionWeb);
    }
    
    /**
     * Goes through the entry's InformacionNavegacion, so that object must be present as well as
     * the entry.
     */
    public String getControlNavegacion(String urlOrigen) {
        return mapa.getInformacionURL(urlOrigen).getInformacionNavegacion().getControl();
    }
    
    public void setControlNavegacion(String urlOrigen, String controlNavegacion) {
        InformacionNavegacion in =  mapa.getInformacionURL(urlOrigen).getInformacionNavegacion();
        in.setControl(controlNavegacion);
    }

    
    public String getUrlDestino(String urlOrigen) {
        return mapa.getInformacionURL(urlOrigen).getUrlDestino();
    }
    
    public void setUrlDestino(String urlOrigen, String urlDestino) {
        mapa.getInformacionURL(urlOrigen).setUrlDestino(urlDestino);
    }
    
    /**
     * Returns the URL it was given when the entry exists.
     */
    public String getUrlOrigen(String urlOrigen) {
        return mapa.getInformacionURL(urlOrigen).getUrlOrigen();
    }
    
    /**
     * Changes the lookup key, so later calls must pass urlNew. If urlNew already belongs to
     * another entry, the one that comes first in the list is the one found.
     */
    public void setUrlOrigen(String urlOld, String urlNew) {
        mapa.getInformacionURL(urlOld).setUrlOrigen(urlNew);
    }
    
    /**
     * Asks the entry's navigation details for the redirect URL tied to the given navigation
     * result.
     */
    public String getUrlRedireccion(String urlOrigen, String resultadoNavegacion) {
        return mapa.getInformacionURL(urlOrigen).getInformacionNavegacion().getUrlRedireccion(resultadoNavegacion);
    }
    
    public void setUrlRedireccion(String urlOrigen, String resultadoNavegacion, String urlRedireccion) {
        InformacionNavegacion in =  mapa.getInformacionURL(urlOrigen).getInformacionNavegacion();
        in.setUrlRedireccion(resultadoNavegacion, urlRedireccion);
    }
    
    /**
     * Reloads into Mapas, and this manager edits the reloaded map from then on.
     */
    public void load() {
        Mapas.getInstancia().loadMapaWeb();
        this.mapa = Mapas.getInstancia().getMapaWeb();
    }
    
    /**
     * Persists the web map Mapas currently holds. That is this manager's map unless Mapas was
     * given another one through setMapaWeb, or loadMapaWeb was called elsewhere.
     */
    public void store() {
        Mapas.getInstancia().storeMapaWeb();
    }

    /**
     * Session value for the whole map, separate from the per-entry one behind getUrlSesion.
     */
    public String getSesion() {
        return mapa.getSesion();
    }
    
    public void setSesion(String sesion) {
        mapa.setSesion(sesion);
    }
    
    public String getUrlSesion(String urlOrigen) {
        return mapa.getInformacionURL(urlOrigen).getSesion();
    }

    public void setUrlSesion(String urlOrigen, String urlSesion) {
        mapa.getInformacionURL(urlOrigen).setSesion(urlSesion);
    }
}
