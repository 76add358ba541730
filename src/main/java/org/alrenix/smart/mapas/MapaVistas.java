/*
 * Holds the view configuration: a list of InformacionVista entries plus the names of the default
 * view, login view, default error view and default template. Lookups scan the list in order and
 * match entries either by name or by a mapped exception when an error must be routed to a view.
 * Mutators lock on the instance, while getters and the exception lookup read without it. getVista
 * hands out the same list object, so callers share it.
 */
package org.alrenix.smart.mapas;

import java.util.ArrayList;
import java.util.List;

public class MapaVistas {

    /**
     * Raw list that should hold only InformacionVista entries; every scan casts its elements, so
     * any other type added through getVista or setVista fails there with ClassCastException.
     */
    private List vista = new ArrayList();

    private String vistaPredeterminada;

    private String vistaLogIn;

    private String vistaErrorPredeterminada;

    private String plantillaPredeterminada;
    
    public MapaVistas() {
    }


    /**
     * Keeps the caller's list itself, so later adds and removes also change that list.
     */
    public MapaVistas(List vista) {
        this.vista = vista;
    }

    
    public String getVistaLogIn() {
        return vistaLogIn;
    }
    
    public synchronized void setVistaLogIn(String vistaLogIn) {
        this.vistaLogIn = vistaLogIn;
    }


    public String getVistaPredeterminada() {
        return vistaPredeterminada;
    }


    public synchronized void setVistaPredeterminada(String vistaPredeterminada) {
        this.vistaPredeterminada = vistaPredeterminada;
    }

    public String getVistaErrorPredeterminada() {
        return vistaErrorPredeterminada;
    }

    public synchronized void setVistaErrorPredeterminada(String vistaErrorPredeterminada) {
        this.vistaErrorPredeterminada = vistaErrorPredeterminada;
    }


    public String getPlantillaPredeterminada() {
        return plantillaPredeterminada;
    }


    public synchronized void setPlantillaPredeterminada(String plantillaPredeterminada) {
        this.plantillaPredeterminada = plantillaPredeterminada;
    }


    /**
     * Linear scan that returns the first entry whose name equals nombre, or null when none does.
     * With duplicate names the later entries are never found. Every entry needs a non-null name,
     * because each one is asked to compare itself.
     */
    public synchronized InformacionVista getInformacionVista(String nombre) {
        for (int i = 0; i < vista.size(); i++) {
            InformacionVista infoVista =
                (InformacionVista) vista.get(i);
            if (infoVista.getNombre().equals(nombre))
                return infoVista;
        }
        return null;
    }

    /**
     * Collects the entries whose getExcepcion(ex) returns a value equal to ex. A single match is
     * returned whatever the current view is; with several, the one named vistaActual wins.
     * Example: if A and B both map X, vistaActual B gives B and vistaActual C gives null. If only
     * A maps X, vistaActual C still gives A.
     */
    public InformacionVista getInformacionVistaExcepcion(String ex, String vistaActual) {
        List listaVistas = new ArrayList();
        for (int i = 0; i < vista.size(); i++) {
            InformacionVista infoVista = (InformacionVista) vista.get(i);
            String excepcion = infoVista.getExcepcion(ex);
            if (excepcion != null && excepcion.equals(ex))
                listaVistas.add(infoVista);
        }
        if (listaVistas.size() == 0) {
            return null;
        }
        else if (listaVistas.size() == 1) {
            InformacionVista infoVista = (InformacionVista) listaVistas.get(0);
            return infoVista;
        }
        else {
            for (int j = 0; j < listaVistas.size(); j++) {
                InformacionVista infoVista = (InformacionVista) listaVistas.get(j);
                if (infoVista.getNombre().equals(vistaActual))
                    return infoVista;
            }
        }
        return null;
    }

    /**
     * Adopts the caller's list without copying it.
     */
    public synchronized void setVista(List vista) {
        this.vista = vista;
    }


    public List getVista() {
        return vista;
    }


    public synchronized void addInformacionVista(InformacionVista infoVista) {
        this.vista.add(infoVista);
    }

    public synchronized void removeInformacionVista(InformacionVista infoVista) {
        this.vista.remove(infoVista);
    }

    /**
     * Adds an entry that carries only a name, so its other settings keep InformacionVista's
     * defaults. Adding a name that already exists creates a duplicate that name lookups cannot
     * reach.
     */
    public void addVista(String nombre) {
        InformacionVista iv = new InformacionVista();
        iv.setNombre(nombre);
        this.addInformacionVista(iv);
        return;
    }

    /**
     * Looks the entry up by name and removes that same object. An unknown name passes null to
     * remove.
     */
    public void removeVista(String nombre) {
        InformacionVista iv = this.getInformacionVista(nombre);
        this.removeInformacionVista(iv);
        return;
    }
    
    /**
     * Text dump of the default view, the default error view and the default template, then each
     * entry's own toString on a line of its own. The login view is not included.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("---          SMART. Mapa Vistas          ---\n");
        sb.append("Vista predeterminada:" + vistaPredeterminada + "\n");
        sb.append("Vista error predeterminada:" + vistaErrorPredeterminada + "\n");
        sb.append("Plantilla predeterminada:" + plantillaPredeterminada + "\n");

        for (int i = 0; i < vista.size(); i++) {
            InformacionVista infoVista =
                (InformacionVista) vista.get(i);
            sb.append(infoVista.toString() + "\n");
        }
        sb.append("------------------------------------------\n");

        return sb.toString();
    }
}
