/*
 * Invokes an operation on a JMX MBean from an HTTP request. The object name, operation name and a
 * comma-separated signature come from request parameters, and argument values are read from
 * parameters named param0, param1 and so on. The call goes through the shared Manager, and the
 * outcome is left in the session, not in the returned event.
 */
package org.alrenix.manager.web;

import javax.management.ObjectName;
import javax.servlet.http.HttpServletRequest;

import org.alrenix.core.mbeans.MBeansException;
import org.alrenix.core.mbeans.Manager;
import org.alrenix.smart.eventos.Evento;
import org.alrenix.smart.web.acciones.AccionWebException;
import org.alrenix.smart.web.acciones.SoporteAccionWeb;
import org.alrenix.util.Log;

public class AccionWebMBeans extends SoporteAccionWeb {

	/**
	 * Taken once from the singleton when the action is built, and reused for every request.
	 */
	private Manager manager = Manager.getInstance();

	public Evento perform(HttpServletRequest request) throws AccionWebException {

		String objectName = request.getParameter("objectName");
		String operationName = request.getParameter("operationName");
		String signature = request.getParameter("signature");

		Log.getInstance().debug(AccionWebMBeans.class, "Procesando accion de administracion MBeans...");
		Log.getInstance().debug(AccionWebMBeans.class, new StringBuffer("Object Name = ").append(objectName).toString());
		Log.getInstance().debug(AccionWebMBeans.class, new StringBuffer("Operation Name =").append(operationName).toString());
		Log.getInstance().debug(AccionWebMBeans.class, new StringBuffer("Signature =").append(signature).toString());
		
		// All three parameters must be present; an empty signature is allowed and means no
		// arguments.
		if (objectName == null || operationName == null || signature == null) {
			throw new MBeansException("Los datos suministrados no son suficientes para llevar a cabo la operacion");
		}
		String[] tipos = signature.split(",");
		Object[] valores = null;
		// Splitting an empty string still yields one empty entry, so the trim check is what
		// detects "no parameters"; for example, "java.lang.String,int" gives two types and reads
		// param0 and param1.
		if (tipos.length > 0 && signature.trim().length() > 0) {
			valores = new Object[tipos.length];
			for (int i = 0; i < tipos.length; i++) {
				String valor = request.getParameter(new StringBuffer("param").append(i).toString());
				// Each value is passed as the raw request string, in the same position as its type
				// name.
				valores[i] = valor;
				Log.getInstance().debug(AccionWebMBeans.class, new StringBuffer("param").append(i).append("=").append(valor).toString());
			}
		} else {
			Log.getInstance().debug(AccionWebMBeans.class, "la operacion no tiene parametros");
			valores = new Object[0];
			tipos = new String[0];
		}
		// A failure in parsing the object name or in the invocation is logged and turned into an
		// MBeansException with a fixed message; the original exception is only printed.
		try {
			ObjectName nombreObjeto = new ObjectName(objectName);
			Object resultado = manager.invoke(nombreObjeto, operationName, valores, tipos);
			Log.getInstance().debug(AccionWebMBeans.class, new StringBuffer("resultado de la operacion = ").append(resultado).toString());
			// The result is handed to later views through the session attribute "resultado".
			request.getSession().setAttribute("resultado", resultado);
		} catch (Exception ex) {
			ex.printStackTrace();
			Log.getInstance().error(AccionWebMBeans.class, "fallo la operacion de administracion");
			throw new MBeansException("fallo la operacion de administracion");
		}
		// These are set only after a successful invocation.
		request.getSession().setAttribute("objectName", objectName);
		request.getSession().setAttribute("operationName", operationName);

		// Always returns no event; the results travel through the session instead.
		return null;
	}
}
