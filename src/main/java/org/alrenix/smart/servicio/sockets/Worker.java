package org.alrenix.smart.servicio.sockets;

import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.Socket;

import org.alrenix.smart.mapas.Mapas;
import org.alrenix.smart.servicio.ServiceLocator;
import org.alrenix.smart.servicio.ServiceLocatorException;
import org.alrenix.util.Log;

/**
 * Serves one client connection. It reads Mensaje requests and writes back each result or thrown
 * exception, until stopped or until its stream fails.
 */
public class Worker  
	implements Runnable{
	
	private ServiceLocator sl = ServiceLocator.getInstancia();
	private Socket s;
	private ObjectInputStream ois;
	private ObjectOutputStream oos;
	private volatile boolean stop = false;
	
	public Worker(Socket s)
			throws IOException{
		super();
		this.s = s;
		// This blocks until the client's stream header arrives, so the client must open its output
		// stream before it waits for ours.
		ois = new ObjectInputStream(s.getInputStream());
		// Only the messages' own classes and the usual java.lang, java.util, java.math and java.sql
		// values are read from the client
		ois.setObjectInputFilter(ObjectInputFilter.Config.createFilter("org.alrenix.**;java.lang.*;java.util.*;java.math.*;java.sql.*;!*"));
		oos = new ObjectOutputStream(s.getOutputStream());
	}
	
	public void detener(){
		stop = true;
	}
	
	public boolean isDetenido(){
		return stop;
	}
	
	/**
	 * The socket is always closed when the loop ends.
	 */
	public void run(){
		try {
		while(!stop){
		
		Mensaje mensaje;
		try {
			// A class rejected by the filter throws InvalidClassException. Because that is an
			// IOException, it also stops the worker.
			mensaje = (Mensaje)ois.readObject();
			Log.getInstance().debug(Worker.class, "Mensaje recibido");
			Log.getInstance().debug(Worker.class, "Servicio   = " + mensaje.getServicio());
			Log.getInstance().debug(Worker.class, "Metodo     = " + mensaje.getMetodo());
			Log.getInstance().debug(Worker.class, "Invocando servicio...");
			
			Object respuesta = invoke(mensaje.getServicio(), mensaje.getMetodo(), mensaje.getParameterTypes(), mensaje.getParameters());
			Log.getInstance().debug(Worker.class, "Respuesta  = " + respuesta);
			oos.writeObject(respuesta);
		} 
		catch(InvocationTargetException ite){
			ite.printStackTrace();
			
			// Send the exception thrown by the service back to the client
			try {
				oos.writeObject(ite.getCause());
			} catch (IOException ie) {
				ie.printStackTrace();
				detener();
			}
		}
		catch(Exception e){
			e.printStackTrace();
			try {
				// Other failures, including a request that is not a Mensaje, are sent to the
				// client as the response.
				oos.writeObject(e);
			} catch (IOException ie) {
				ie.printStackTrace();
				detener();
			}
			// A failed read or write leaves the streams unusable, for instance when the client closes
			if (e instanceof IOException) detener();
		}
		}
		} finally {
			try {
				s.close();
			} catch (IOException ie) {
				ie.printStackTrace();
			}
		}
	}
	
	public Object invoke(String nombreServicio, String nombreMetodo, Class[] parameterTypes, Object[] parameters) 
	throws ServiceLocatorException, InvocationTargetException{
		
		Object servicio = sl.getServicio(nombreServicio);
		try {
			// Only the methods of the service's interface in the services map can be called
			Class interfaz = Class.forName(Mapas.getInstancia().getMapaServicios().getInformacionServicio(nombreServicio).getInterfaz());
			Method metodo = interfaz.getMethod(nombreMetodo, parameterTypes);
			return metodo.invoke(servicio, parameters);
		}
		catch(InvocationTargetException ite){
			// Rethrown so that run sends the service's own exception, not the wrapper.
			throw ite;
		}
		catch(Throwable e){
			// Lookup or access failures are returned to the caller as the result
			return e;
		}
	}

}
