/*
 * Integration tests that drive the DAOs from DAOFactory against the database BaseDatos publishes.
 * They cover users with their links, role-station state, station lookups by role, level, user and
 * state, level trees, and stations under a hierarchy. Each test uses its own id prefix (U-, R-,
 * S-, L-, H-) so rows from other tests do not mix into its results. Query results are compared as
 * the toString of an id list, so order counts too.
 */
package org.alrenix.core.modelo.daoObjects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.List;

import org.alrenix.BaseDatos;
import org.alrenix.core.modelo.transferObjects.Estacion;
import org.alrenix.core.modelo.transferObjects.Jerarquia;
import org.alrenix.core.modelo.transferObjects.Nivel;
import org.alrenix.core.modelo.transferObjects.RelEstacionNivel;
import org.alrenix.core.modelo.transferObjects.RelRolEstacion;
import org.alrenix.core.modelo.transferObjects.RelUsuRol;
import org.alrenix.core.modelo.transferObjects.RelUsuRolEst;
import org.alrenix.core.modelo.transferObjects.Rol;
import org.alrenix.core.modelo.transferObjects.Usuario;
import org.junit.BeforeClass;
import org.junit.Test;

public class DAOFactoryTest {

    /**
     * Set once in publicar, after the database is published; every test reads it.
     */
    private static DAOFactory factory;
    /**
     * Passed as the acting user to create and add calls; it is built in memory and no test here
     * inserts it.
     */
    private static Usuario admin = usuario("admin");

    @BeforeClass
    public static void publicar() throws Exception {
        BaseDatos.publicar();
        factory = DAOFactory.getFactory();
    }

    @Test
    public void usuarioConSusRelaciones() throws Exception {
        // Role U-R1 and station U-E1 are created first because the user's links below name them by
        // id.
        factory.getRolDAO().crearRol(rol("U-R1", "Operador"), admin);
        factory.getEstacionDAO().crearEstacion(estacion("U-E1"), admin);
        Usuario u = usuario("U-ana");
        RelUsuRol rel = new RelUsuRol();
        rel.setUsuarioId("U-ana");
        rel.setRolId("U-R1");
        RelUsuRolEst relEst = new RelUsuRolEst();
        relEst.setUsuarioId("U-ana");
        relEst.setRolId("U-R1");
        relEst.setEstacionId("U-E1");
        // The station link goes inside the user-role link, which goes inside the user, so one
        // crearUsuario call carries all three levels.
        rel.getRelUsuRolEsts().add(relEst);
        u.addRelUsuRol(rel);
        UsuarioDAO dao = factory.getUsuarioDAO();
        dao.crearUsuario(u, admin);

        Usuario leido = dao.consultarUsuarioConRelaciones("U-ana");
        assertEquals("nombre U-ana", leido.getNombre());
        assertNull(leido.getDescripcion());
        assertEquals(1, leido.getRelUsuRols().size());
        // The queried link is expected to carry the full Rol, not only its id, hence the name
        // check.
        assertEquals("Operador", ((RelUsuRol) leido.getRelUsuRols().get(0)).getRol().getNombre());
        // The rol and estacion builders give only ids here, with a null role name, so these
        // lookups are expected to match on id alone.
        assertEquals(ids(dao.obtenerUsuariosRol(rol("U-R1", null))), "[U-ana]");
        assertEquals(ids(dao.obtenerUsuariosEstacion(estacion("U-E1"))), "[U-ana]");
        assertEquals(ids(dao.obtenerUsuarioRolEstacion(rol("U-R1", null), estacion("U-E1"))), "[U-ana]");

        leido.setNombre("Ana Maria");
        dao.actualizarUsuario(leido);
        assertEquals("Ana Maria", dao.consultarUsuario("U-ana").getNombre());
        assertNull(dao.consultarUsuario("U-ana").getDescripcion());

        dao.eliminarUsuario(leido);
        // A deleted user is expected to come back as an empty Usuario with a null id, not as null,
        // and to drop out of the role's user list.
        assertNull(dao.consultarUsuario("U-ana").getUsuarioId());
        assertEquals(0, dao.obtenerUsuariosRol(rol("U-R1", null)).size());
    }

    @Test
    public void rolEstacionYSuEstado() throws Exception {
        factory.getEstacionDAO().crearEstacion(estacion("R-E1"), admin);
        factory.getEstacionDAO().crearEstacion(estacion("R-E2"), admin);
        Rol r = rol("R-R1", "Supervisor");
        RelRolEstacion rre = new RelRolEstacion();
        rre.setRolId("R-R1");
        rre.setEstacionId("R-E1");
        r.getRelRolEstacions().add(rre);
        RolDAO dao = factory.getRolDAO();
        // r carries one station link with activa left false, yet the check below expects the
        // stored link to read as active after creation.
        dao.crearRol(r, admin);

        assertTrue(dao.estadoRelRolEstacion(r, estacion("R-E1")));
        rre.setActiva(false);
        // The same RelRolEstacion object is reused to store each state, and each state is read
        // back: false, then true.
        dao.actualizarRolEstacion(rre);
        assertFalse(dao.estadoRelRolEstacion(r, estacion("R-E1")));
        rre.setActiva(true);
        dao.actualizarRolEstacion(rre);
        assertTrue(dao.estadoRelRolEstacion(r, estacion("R-E1")));

        assertEquals("[R-R1]", rolIds(dao.obtenerRolesEstacion(estacion("R-E1"))));
        // Potential roles for a station are expected to exclude roles already linked to it: R-R1
        // is linked to R-E1 only, so it shows for R-E2.
        assertFalse(rolIds(dao.obtenerRolesPotencialesEstacion(estacion("R-E1"))).contains("R-R1"));
        assertTrue(rolIds(dao.obtenerRolesPotencialesEstacion(estacion("R-E2"))).contains("R-R1"));

        // the user-role link is created with the first station and dropped with the last one
        factory.getUsuarioDAO().crearUsuario(usuario("R-beto"), admin);
        dao.agregarUsuarioRolEstacion(usuario("R-beto"), r, estacion("R-E1"), admin);
        assertEquals("[R-R1]", rolIds(dao.obtenerRolesUsuario(usuario("R-beto"))));
        dao.eliminarUsuarioRolEstacion(usuario("R-beto"), r, estacion("R-E1"));
        assertEquals("[]", rolIds(dao.obtenerRolesUsuario(usuario("R-beto"))));

        // Deleting the role is expected to take its station link with it, so the state check then
        // reads false.
        dao.eliminarRol(r);
        assertNull(dao.consultarRol("R-R1").getRolId());
        assertFalse(dao.estadoRelRolEstacion(r, estacion("R-E1")));
    }

    @Test
    public void estacionPorRolNivelUsuarioYEstado() throws Exception {
        factory.getNivelDAO().crearNivel(nivel("S-N1", null));
        factory.getNivelDAO().crearNivel(nivel("S-N2", null));
        factory.getRolDAO().crearRol(rol("S-R1", "Cajero"), admin);
        Estacion e = estacion("S-E1");
        // The quote in the name checks that it is stored and read back unchanged.
        e.setNombre("Caja de O'Higgins");
        RelEstacionNivel ren = new RelEstacionNivel();
        ren.setEstacionId("S-E1");
        ren.setNivelId("S-N1");
        e.getRelEstacionNivels().add(ren);
        RelRolEstacion rre = new RelRolEstacion();
        rre.setRolId("S-R1");
        rre.setEstacionId("S-E1");
        e.getRelRolEstacions().add(rre);
        EstacionDAO dao = factory.getEstacionDAO();
        dao.crearEstacion(e, admin);
        Usuario u = usuario("S-caro");
        factory.getUsuarioDAO().crearUsuario(u, admin);
        // Links caro to S-E1 under S-R1; every by-user query below depends on this link.
        dao.addUsuarioEstacion(e, u, rol("S-R1", null), admin);

        assertEquals("Caja de O'Higgins", dao.consultarEstacion("S-E1").getNombre());
        assertEquals("[S-E1]", estIds(dao.obtenerEstacionesRol(rol("S-R1", null))));
        assertEquals("[S-E1]", estIds(dao.obtenerEstacionesNivel(nivel("S-N1", null))));
        assertEquals("[S-E1]", estIds(dao.obtenerEstacionesRolByNivel(rol("S-R1", null), nivel("S-N1", null))));
        assertEquals("[S-E1]", estIds(dao.obtenerEstacionesUsuario(u, rol("S-R1", null))));
        // With true, only stations whose role link is active are listed; the link of S-E1 is still
        // active here.
        assertEquals("[S-E1]", estIds(dao.obtenerEstacionesUsuarioByEstadoRol(u, rol("S-R1", null), true)));
        assertEquals("S-E1", dao.getEstacion(u, rol("S-R1", null)).getEstacionId());

        // Switching the link off moves S-E1 from the true list to the false list and empties the
        // active list by level. It also makes getEstacionByEstado return null rather than an empty
        // Estacion.
        dao.actualizarEstadoEstacionRol(e, rol("S-R1", null), false, admin);
        assertEquals("[]", estIds(dao.obtenerEstacionesUsuarioByEstadoRol(u, rol("S-R1", null), true)));
        assertEquals("[S-E1]", estIds(dao.obtenerEstacionesUsuarioByEstadoRol(u, rol("S-R1", null), false)));
        assertEquals("[]", estIds(dao.obtenerEstacionesActivasRolByNivel(rol("S-R1", null), nivel("S-N1", null))));
        assertNull(dao.getEstacionByEstado(u, rol("S-R1", null), true));

        dao.cambiarEstacionNivel(e, nivel("S-N2", null));
        assertEquals("[S-E1]", estIds(dao.obtenerEstacionesNivel(nivel("S-N2", null))));

        dao.eliminarEstacion(e);
        assertNull(dao.consultarEstacion("S-E1").getEstacionId());
        assertEquals("[]", estIds(dao.obtenerEstacionesUsuario(u)));
    }

    @Test
    public void nivelConHijosNoSeBorraYCirculoNumeradoPorSecuencia() throws Exception {
        NivelDAO dao = factory.getNivelDAO();
        Nivel padre = nivel("L-N1", null);
        dao.crearNivel(padre);
        // The child is created with the parent object; reading it back gives a parent whose id
        // matches.
        dao.crearNivel(nivel("L-N2", padre));
        assertEquals("L-N1", dao.consultarNivel("L-N2").getParent().getNivelId());
        try {
            // A level with children is expected to be refused with a DAOException mentioning
            // niveles hijos, so the child is removed first and the parent after it.
            dao.eliminarNivel(padre);
            fail("un nivel con hijos no se borra");
        } catch (DAOException de) {
            assertTrue(de.getMessage().contains("niveles hijos"));
        }
        dao.eliminarNivel(nivel("L-N2", null));
        dao.eliminarNivel(padre);
        assertNull(dao.consultarNivel("L-N1").getNivelId());

        // N0 is created first because levels made by the two-argument crearNivel are expected to
        // get N0 as parent.
        dao.crearNivel(nivel("N0", null));
        // This overload takes a circle key and a name and assigns the level id itself;
        // consultarNivelByCirculo finds the level again by that key.
        dao.crearNivel("C-77", "Circulo 77");
        dao.crearNivel("C-78", "Circulo 78");
        Nivel c77 = dao.consultarNivelByCirculo("C-77");
        Nivel c78 = dao.consultarNivelByCirculo("C-78");
        assertEquals("Circulo 77", c77.getNombre());
        assertEquals("N0", c77.getParent().getNivelId());
        // The generated id is N followed by a sequence number, so the next circle is expected to
        // get the next number: if C-77 became N41, C-78 must be N42. substring(1) drops the N.
        int n77 = Integer.parseInt(c77.getNivelId().substring(1));
        assertEquals("N" + (n77 + 1), c78.getNivelId());
    }

    @Test
    public void estacionesPorJerarquiaConCriterio() throws Exception {
        // H-N1 <- H-N2 (zona) <- H-N3 (otra); H-E2 en H-N2, H-E3 en H-N3
        Nivel n1 = nivel("H-N1", null);
        Nivel n2 = nivel("H-N2", n1);
        n2.setAtributo2("zona");
        Nivel n3 = nivel("H-N3", n2);
        n3.setAtributo2("otra");
        NivelDAO niveles = factory.getNivelDAO();
        // Levels are created parent first, so each parent exists when its child is stored.
        niveles.crearNivel(n1);
        niveles.crearNivel(n2);
        niveles.crearNivel(n3);
        EstacionDAO dao = factory.getEstacionDAO();
        dao.crearEstacion(estacionEn("H-E2", "H-N2"), admin);
        dao.crearEstacion(estacionEn("H-E3", "H-N3"), admin);
        factory.getRolDAO().crearRol(rol("H-R1", "Jefe"), admin);
        // Links dani to H-E3 under H-R1, which the per-user query below relies on.
        dao.addUsuarioEstacion(estacion("H-E3"), usuario("H-dani"), rol("H-R1", null), admin);

        Jerarquia j = new Jerarquia();
        j.setJerarquiaId("H-J1");
        j.setNombre("Geografica");
        j.setnivel(n1);
        JerarquiaDAO jerarquias = factory.getJerarquiaDAO();
        jerarquias.crearJerarquia(j);
        assertEquals("H-N1", jerarquias.consultarJerarquia("H-J1").getnivel().getNivelId());

        Nivel criterio = new Nivel();
        criterio.setAtributo2("zona");
        // atributo2 zona matches only H-N2. With false, just its own station H-E2 comes back. With
        // true, the levels below a match are included as well, adding H-E3 from H-N3 even though
        // H-N3 says otra.
        assertEquals("[H-E2]", estIds(dao.obtenerEstaciones(j, criterio, false)));
        assertEquals("[H-E2, H-E3]", estIds(dao.obtenerEstaciones(j, criterio, true)));
        // Passing a user narrows the recursive result to stations linked to dani, which leaves
        // H-E3.
        assertEquals("[H-E3]", estIds(dao.obtenerEstaciones(j, criterio, true, usuario("H-dani"))));
        // An empty Nivel sets no filter, so every station under the hierarchy comes back even
        // without recursion.
        assertEquals("[H-E2, H-E3]", estIds(dao.obtenerEstaciones(j, new Nivel(), false)));

        j.setNombre("Comercial");
        jerarquias.actualizarJerarquia(j);
        assertEquals("Comercial", jerarquias.consultarJerarquia("H-J1").getNombre());
        jerarquias.eliminarJerarquia(j);
        // A deleted hierarchy also comes back as an empty object with a null id.
        assertNull(jerarquias.consultarJerarquia("H-J1").getJerarquiaId());
    }

    /**
     * The name is derived from the id, so usuario("U-ana") has the name nombre U-ana, as the first
     * test asserts.
     */
    static Usuario usuario(String id) {
        Usuario u = new Usuario();
        u.setUsuarioId(id);
        u.setNombre("nombre " + id);
        return u;
    }

    static Rol rol(String id, String nombre) {
        Rol r = new Rol();
        r.setRolId(id);
        r.setNombre(nombre);
        return r;
    }

    static Estacion estacion(String id) {
        Estacion e = new Estacion();
        e.setEstacionId(id);
        e.setNombre("estacion " + id);
        return e;
    }

    /**
     * Station placed in one level through a single link, so crearEstacion stores that placement
     * with it.
     */
    static Estacion estacionEn(String id, String nivelId) {
        Estacion e = estacion(id);
        RelEstacionNivel ren = new RelEstacionNivel();
        ren.setEstacionId(id);
        ren.setNivelId(nivelId);
        e.getRelEstacionNivels().add(ren);
        return e;
    }

    static Nivel nivel(String id, Nivel padre) {
        Nivel n = new Nivel();
        n.setNivelId(id);
        n.setNombre("nivel " + id);
        n.setParent(padre);
        return n;
    }

    /**
     * Maps each result to its id and returns the list's toString, for example [H-E2, H-E3], so the
     * assertions also check order.
     */
    static String ids(List usuarios) {
        List l = new ArrayList();
        for (int i = 0; i < usuarios.size(); i++) l.add(((Usuario) usuarios.get(i)).getUsuarioId());
        return l.toString();
    }

    static String rolIds(List roles) {
        List l = new ArrayList();
        for (int i = 0; i < roles.size(); i++) l.add(((Rol) roles.get(i)).getRolId());
        return l.toString();
    }

    static String estIds(List estaciones) {
        List l = new ArrayList();
        for (int i = 0; i < estaciones.size(); i++) l.add(((Estacion) estaciones.get(i)).getEstacionId());
        return l.toString();
    }
}
