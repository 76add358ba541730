/*
 * Management contract for the view map. Its name is MapaVistasManager plus MBean, the pattern JMX
 * standard MBeans follow. Under that pattern the getter and setter pairs without arguments (login
 * view, default view, default error view, default template) surface as attributes, and the rest
 * surface as operations keyed by view name.
 */
package org.alrenix.smart.mapas;


public interface MapaVistasManagerMBean {

    public String getVistaLogin();
    public void setVistaLogin(String vista);

    public String getVistaPredeterminada();
    public void setVistaPredeterminada(String vistaPredeterminada);

    public String getVistaErrorPredeterminada();
    public void setVistaErrorPredeterminada(String vistaErrorPredeterminada);

    public String getPlantillaPredeterminada();
    public void setPlantillaPredeterminada(String plantillaPredeterminada);
    
    public String getVistaExcepcion(String excepcion, String vistaActual);
    public void addExcepcion(String vista, String excepcion);
    public void removeExcepcion(String vista, String exception);
    public String getNombreVista(String vista);
    /**
     * Takes a view's name and returns that same name when the view exists.
     */
    public void setNombreVista(String vistaOld, String vistaNew);
    
    public String getPlantillaVista(String vista);
    public void setPlantillaVista(String vista, String plantilla);
    
    public String getParametroVista(String vista, String parametro);
    public void setParametroVista(String vista, String parametro, String valor);
    
    public boolean getRequiereAutenticacion(String vista);
    public void setRequiereAutenticacion(String vista, boolean requiere);
    
    public void addVista(String vista);
    public void removeVista(String vista);
    
    /**
     * load rereads the view file and drops unsaved edits; store writes the current map.
     */
    public void load();
    public void store();
}
