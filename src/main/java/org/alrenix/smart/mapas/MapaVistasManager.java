/*
 * Exposes the view map for management, forwarding each call to the MapaVistas held by the Mapas
 * singleton: either to its top-level settings or to the InformacionVista found by name. Creating
 * the single instance during class initialization also forces Mapas to load its maps. Per-view
 * calls need the named view to exist, because the lookup returns null otherwise. Edits change the
 * in-memory map shared with Mapas, and load discards any that were not stored.
 */
package org.alrenix.smart.mapas;

public class MapaVistasManager implements MapaVistasManagerMBean {

    /**
     * Taken in the constructor and again by load(), which replaces the map in Mapas.
     */
    private MapaVistas mapa = null;
    
    /**
     * Created eagerly during class initialization. Because the constructor is protected,
     * subclasses can still create further instances.
     */
    private static MapaVistasManager INSTANCIA = new MapaVistasManager();
    
    protected MapaVistasManager() {
        this.mapa = Mapas.getInstancia().getMapaVistas();
    }
    
    public static MapaVistasManager getInstancia() {
        return INSTANCIA;
    }
    
    /**
     * Returns the given name when the view exists and throws NullPointerException for an unknown
     * one, so in effect it checks that the view exists.
     */
    public String getNombreVista(String vista) {
        return this.mapa.getInformacionVista(vista).getNombre();
    }
    
    public String getParametroVista(String vista, String parametro) {
        return this.mapa.getInformacionVista(vista).getParametro(parametro);
    }

    public String getPlantillaPredeterminada() {
        return this.mapa.getPlantillaPredeterminada();
    }
    
    public String getPlantillaVista(String vista) {
        return this.mapa.getInformacionVista(vista).getPlantilla();
    }
    
    public boolean getRequiereAutenticacion(String vista) {
        return this.mapa.getInformacionVista(vista).getAutenticacion();
    }
    
    public String getVistaErrorPredeterminada() {
        return this.mapa.getVistaErrorPredeterminada();
    }
    
    /**
     * Picks the view through MapaVistas' exception-matching rules. When no view matches, or
     * several match but none is named vistaActual, the lookup is null and this call throws
     * NullPointerException.
     */
    public String getVistaExcepcion(String excepcion, String vistaActual) {
        return this.mapa.getInformacionVistaExcepcion(excepcion, vistaActual).getNombre();
    }
    
    public String getVistaLogin() {
        return this.mapa.getVistaLogIn();
    }
    
    public String getVistaPredeterminada() {
        return this.mapa.getVistaPredeterminada();
    }

    /**
     * Renames the entry in place, so every later per-view call must use vistaNew. Renaming to a
     * name already in use leaves two entries, and only the first of them is found.
     */
    public void setNombreVista(String vistaOld, String vistaNew) {
        this.mapa.getInformacionVista(vistaOld).setNombre(vistaNew);
    }
    
    public void setParametroVista(String vista, String parametro, String valor) {
        InformacionVista info = this.mapa.getInformacionVista(vista);
        info.setParametro(parametro, valor);
    }

    public void setPlantillaPredeterminada(String plantillaPredeterminada) {
        this.mapa.setPlantillaPredeterminada(plantillaPredeterminada);
    }
    
    public void setPlantillaVista(String vista, String plantilla) {
        this.mapa.getInformacionVista(vista).setPlantilla(plantilla);
    }
    
    public void setRequiereAutenticacion(String vista, boolean requiere) {
        this.mapa.getInformacionVista(vista).setAutenticacion(requiere);
    }
    
    public void setVistaErrorPredeterminada(String vistaErrorPredeterminada) {
        this.mapa.setVistaErrorPredeterminada(vistaErrorPredeterminada);
    }
    
    public void addExcepcion(String vista, String excepcion) {
    	this.mapa.getInformacionVista(vista).addExcepcion(excepcion);
    }
    
    public void removeExcepcion(String vista, String excepcion) {
    	this.mapa.getInformacionVista(vista).removeExcepcion(excepcion);
    }
    
    public void setVistaLogin(String vista) {
        this.mapa.setVistaLogIn(vista);
    }
    
    public void setVistaPredeterminada(String vistaPredeterminada) {
        this.mapa.setVistaPredeterminada(vistaPredeterminada);
    }
    
    /**
     * Adds a bare entry that has only its name set.
     */
    public void addVista(String vista) {
        this.mapa.addVista(vista);
        return;
    }
    
    public void removeVista(String vista) {
        this.mapa.removeVista(vista);
        return;
    }
    
    /**
     * Reloads into Mapas, and this manager edits the reloaded map from then on.
     */
    public void load() {
        Mapas.getInstancia().loadMapaVistas();
        this.mapa = Mapas.getInstancia().getMapaVistas();
    }
    
    /**
     * Persists whatever map Mapas currently holds.
     */
    public void store() {
        Mapas.getInstancia().storeMapaVistas();
    }
}
