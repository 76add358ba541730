package org.alrenix.smart.servicio.sockets;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.Socket;

import org.alrenix.smart.servicio.ServiceLocator;
import org.alrenix.smart.servicio.ServiceLocatorException;
import org.alrenix.util.Log;

public class Worker  
	implements Runnable{
	
	private ServiceLocator sl = ServiceLocator.getInstancia();
	private Socket s;
	private ObjectInputStream ois;
	private ObjectOutputStream oos;
	private boolean stop = false;
	
	public Worker(Socket s)
			throws IOException{
		super();
		this.s = s;
		ois = new ObjectInputStream(s.getInputStream());
		oos = new ObjectOutputStream(s.getOutputStream());
	}
	
	public void detener(){
		stop = true;
	}
	
	public void run(){
		while(!stop){
		
		Mensaje mensaje;
		try {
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
				oos.writeObject(e);
			} catch (IOException ie) {
				ie.printStackTrace();
				detener();
			}
		}
		}
	}
	
	public Object invoke(String nombreServicio, String nombreMetodo, Class[] parameterTypes, Object[] parameters) 
	throws ServiceLocatorException, InvocationTargetException{
		
		Object servicio = sl.getServicio(nombreServicio);
		try {
			Method metodo = servicio.getClass().getMethod(nombreMetodo, parameterTypes);
			return metodo.invoke(servicio, parameters);
		}
		catch(InvocationTargetException ite){
			throw ite;
		}
		catch(Throwable e){
			// Lookup or access failures are returned to the caller as the result
			return e;
		}
	}

}
