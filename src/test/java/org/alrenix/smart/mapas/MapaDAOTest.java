/*
 * Checks that MapaDAO.salvarMapa can write the services map to a file whose name contains a space,
 * in the directory that holds the MAPA_SERVICIOS resource.
 */
package org.alrenix.smart.mapas;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class MapaDAOTest {

    @Test
    public void guardaEnUnaRutaConEspacios() throws Exception {
        // Going through toURI decodes escapes such as %20 in the resource URL, so File gets the
        // real directory path.
        File carpeta = new File(MapaDAO.class.getClassLoader().getResource(MapaDAO.MAPA_SERVICIOS).toURI()).getParentFile();
        File archivo = new File(carpeta, "mapa servicios.xml");
        // The file is created first and deleted in finally whether or not the save succeeds.
        archivo.createNewFile();
        try {
            MapaDAO.salvarMapa("mapa servicios.xml", Mapas.getInstancia().getMapaServicios());
            String xml = new String(Files.readAllBytes(archivo.toPath()), "UTF-8");
            assertTrue(xml, xml.contains("<mapa-servicios>"));
        } finally {
            archivo.delete();
        }
    }
}
