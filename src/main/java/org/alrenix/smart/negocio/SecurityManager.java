package org.alrenix.smart.negocio;

import org.alrenix.core.modelo.daoObjects.DAOFactory;
import org.alrenix.core.modelo.daoObjects.UsuarioDAO;
import org.alrenix.core.modelo.transferObjects.Usuario;
import org.alrenix.smart.SMARTProperties;
import org.alrenix.smart.eventos.Evento;
import org.alrenix.smart.modelo.daoObjects.CredencialesDAO;
import org.alrenix.smart.modelo.daoObjects.SMARTDAOFactory;
import org.alrenix.smart.modelo.transferObjects.Credenciales;
import org.alrenix.smart.modelo.transferObjects.Permiso;
import org.alrenix.util.Log;

/**
 * Administrador de Seguridad que permite o deniega el acceso del usuario a 
 * determinados tipos de eventos.
 * 
 * Para poder utilizar este SecurityManager es indispensable que las aplicaciones
 * que deseen implementarlo, asi como la presentacion, implementen el pasaje de
 * las credenciales desde la Presentacion y la obtencion de las mismas en el nivel
 * de Modelo.
 * 
 */
class SecurityManager {

	/**
	 * Read once at construction. Only the exact string "true" turns security on.
	 */
	private boolean activo;
	
	public SecurityManager(){
		SMARTProperties sp =  SMARTProperties.getInstancia();
		activo = "true".equals(sp.getProperty("smart.negocio.seguridad"))?true:false;
		Log.getInstance().info(SecurityManager.class, 
				new StringBuffer("La seguridad de NEGOCIO de SMART se encuentra ")
			.append(activo?"ACTIVADA":"DESACTIVADA").toString());		
	}
	
	/**
	 * Determina si el usuario tiene permisos para el evento recibido
	 * @param evento
	 * @return true si esta autorizado o la seguridad esta desactivada. False si el evento
	 * no trae usuario o en caso de existir alguna excepcion.
	 */
	public boolean autorizarEvento(Evento evento){		
		if(!activo) return true;
		// With security on, an event without a user or user ID is always denied.
		if(evento.getUsuario()==null || evento.getUsuario().getUsuarioId()==null) return false;
		
		try{
			// Obtenemos usuario	
			UsuarioDAO usuarioDAO = DAOFactory.getFactory().getUsuarioDAO();
			// The user is reloaded by ID, so credentials come from the stored user rather than the
			// one carried by the event.
			Usuario u = usuarioDAO.consultarUsuario(evento.getUsuario().getUsuarioId());		
		
			// Obtenemos credenciales
			CredencialesDAO dao = SMARTDAOFactory.getFactory().getCredencialesDAO();
			Credenciales credenciales = dao.obtenerCredenciales(u);		
			// Built from the event name and type, which equals compares against each permission's
			// claseEvento and tipoEvento.
			Permiso p = new Permiso(evento.getNombre(),evento.getTipoEvento());
			return credenciales.tienePrivilegio(p);
			
		}catch (Exception ex) {
			// Any failure, including a null factory from getFactory, is logged and the event is
			// denied.
			Log.getInstance().error(SecurityManager.class, ex);			
		}
		
		return false;
	}
}
