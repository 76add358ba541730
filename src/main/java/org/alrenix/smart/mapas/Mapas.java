/*
 * Central registry owning four configuration maps (views, web, business, services), each read and
 * written through MapaDAO under its own .xml name. The single instance loads all four in its
 * constructor, so the first getInstancia call reads them all. Each per-map load replaces one field
 * with a freshly read object. Anyone still holding the previous object keeps editing it while
 * store writes the new one, which is why the managers fetch the map again after loading.
 */
package org.alrenix.smart.mapas;

public class Mapas {


    /**
     * Created during class initialization, so an unchecked failure inside load surfaces as
     * ExceptionInInitializerError for this class.
     */
    private static final Mapas INSTANCIA = new Mapas();
    private MapaVistas mapaVistas;
    private MapaWeb mapaWeb;
    private MapaNegocio mapaNegocio;
    private MapaServicios mapaServicios;

    private Mapas() {
        load();
    }


    public static Mapas getInstancia() {
        return INSTANCIA;
    }


    /**
     * Reloads all four maps in a fixed order. Each result is cast to the requested class, so
     * MapaDAO must return an instance of that class or null.
     */
    public void load() {
        mapaVistas = (MapaVistas) MapaDAO.cargarMapa("org.alrenix.smart.vistas.xml", MapaVistas.class);
        mapaWeb = (MapaWeb) MapaDAO.cargarMapa("org.alrenix.smart.web.xml", MapaWeb.class);
        mapaNegocio = (MapaNegocio) MapaDAO.cargarMapa("org.alrenix.smart.negocio.xml", MapaNegocio.class);
        mapaServicios = (MapaServicios) MapaDAO.cargarMapa("org.alrenix.smart.servicios.xml", MapaServicios.class);
    }


    /**
     * Writes each map back under the same name it was loaded from.
     */
    public void store() {
        MapaDAO.salvarMapa("org.alrenix.smart.vistas.xml", mapaVistas);
        MapaDAO.salvarMapa("org.alrenix.smart.web.xml", mapaWeb);
        MapaDAO.salvarMapa("org.alrenix.smart.negocio.xml", mapaNegocio);
        MapaDAO.salvarMapa("org.alrenix.smart.servicios.xml", mapaServicios);
    }


    public MapaVistas getMapaVistas() {
        return mapaVistas;
    }


    /**
     * Replaces the stored object. A manager that already took the old map keeps editing it, and
     * those edits no longer reach storeMapaVistas.
     */
    public void setMapaVistas(MapaVistas mapaVistas) {
        this.mapaVistas = mapaVistas;
    }


    public void loadMapaVistas() {
        mapaVistas = (MapaVistas) MapaDAO.cargarMapa("org.alrenix.smart.vistas.xml", MapaVistas.class);
    }


    public void storeMapaVistas() {
        MapaDAO.salvarMapa("org.alrenix.smart.vistas.xml", mapaVistas);
    }


    public MapaWeb getMapaWeb() {
        return mapaWeb;
    }


    public void setMapaWeb(MapaWeb mapaWeb) {
        this.mapaWeb = mapaWeb;
    }


    public void loadMapaWeb() {
        mapaWeb = (MapaWeb) MapaDAO.cargarMapa("org.alrenix.smart.web.xml", MapaWeb.class);
    }


    public void storeMapaWeb() {
        MapaDAO.salvarMapa("org.alrenix.smart.web.xml", mapaWeb);
    }


    public MapaNegocio getMapaNegocio() {
        return mapaNegocio;
    }

    public void setMapaNegocio(MapaNegocio mapaNegocio) {
        this.mapaNegocio = mapaNegocio;
    }


    public void loadMapaNegocio() {
        mapaNegocio = (MapaNegocio) MapaDAO.cargarMapa("org.alrenix.smart.negocio.xml", MapaNegocio.class);
    }


    public void storeMapaNegocio() {
        MapaDAO.salvarMapa("org.alrenix.smart.negocio.xml", mapaNegocio);
    }


    public MapaServicios getMapaServicios() {
        return mapaServicios;
    }


    public void setMapaServicios(MapaServicios mapaServicios) {
        this.mapaServicios = mapaServicios;
    }


    public void loadMapaServicios() {
        mapaServicios = (MapaServicios) MapaDAO.cargarMapa("org.alrenix.smart.servicios.xml", MapaServicios.class);
    }


    public void storeMapaServicios() {
        MapaDAO.salvarMapa("org.alrenix.smart.servicios.xml", mapaServicios);
    }
}
