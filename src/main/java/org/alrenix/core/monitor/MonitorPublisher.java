/*
 * Sends Notificacion objects, serialized with Java object streams, to subscribers connected over
 * TCP. The single instance reads its port and enabled flag from properties. When enabled, its
 * constructor starts a thread running run(), which binds a ServerSocket, moving to the next port
 * after each failure. It then loops, accepting clients and wrapping each in an ObjectOutputStream
 * added to the shared subscriber list. publish() writes to every stream in that list. stop() sets
 * a flag and closes the listener, after which run() closes the listener and every subscriber
 * stream.
 */
package org.alrenix.core.monitor;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.ObjectOutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.alrenix.core.properties.AlrenixProperties;
import org.alrenix.util.Log;

public class MonitorPublisher implements Runnable{
	/**
	 * One ObjectOutputStream per accepted client. publish and doUnbind lock this Vector while
	 * iterating, and Vector.add locks it too.
	 */
	private List suscribers;
	/**
	 * Starts at the configured value and grows by one after each failed bind, so it holds the last
	 * port tried.
	 */
	private int port; 
	private boolean disponible;
	/**
	 * Written by stop() on another thread and read by the accept loop, hence volatile.
	 */
	private volatile boolean stopRequested; 
	private transient  Thread mainThread;
	private transient ServerSocket sockListen;
	/**
	 * Hand-off from doReceive to doProcess, cleared once the client's stream is stored.
	 */
	private transient  Socket sock;

	private static MonitorPublisher INSTANCE;

	private MonitorPublisher() {
		AlrenixProperties prop = AlrenixProperties.getInstancia();
		port = Integer.parseInt(prop.getProperty("alrenix.monitor.port"));
		// Only the exact text "true" enables the monitor; otherwise no thread starts and publish
		// returns at once.
		disponible = "true".equals(prop.getProperty("alrenix.monitor.enabled"));
		suscribers = new Vector();
		
		if(disponible){
			Log.getInstance().debug(MonitorPublisher.class, "El monitor de ALRENIX esta ACTIVADO");
			new Thread(this).start();
		}else{
			Log.getInstance().debug(MonitorPublisher.class, "El monitor de ALRENIX esta DESACTIVADO");
		}
	}

	public synchronized static MonitorPublisher getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new MonitorPublisher();
			
		}
		return INSTANCE;
	}
	
	/**
	 * Valid only after the background thread has bound the listener; before that, or when
	 * disabled, sockListen is null.
	 */
	public int getPort(){
		return sockListen.getLocalPort();
	}
	
	public String getHost(){
		// The listener was bound without a local address, so this is the wildcard address, not a
		// specific interface.
		return sockListen.getInetAddress().getHostAddress();
	}
	
	public void publish(Notificacion n){
		if(!disponible){
			return;
		}
		Log.getInstance().debug(MonitorPublisher.class, "Publicando la notificacion ="+n.toString()+" a "+suscribers.size()+" suscriptores");
		// One publish at a time, and no subscriber is added while the list is walked
		synchronized(suscribers){
			for(Iterator iterator = suscribers.iterator(); iterator.hasNext();){
				ObjectOutputStream oos = (ObjectOutputStream)iterator.next();
				try {
					oos.writeObject(n);
					oos.flush();				      
				} catch(SocketException se){
					// The subscriber is gone, whatever the platform's text for it
					Log.getInstance().debug(MonitorPublisher.class, "Suscriptor desconectado: "+se);
					try {
						oos.close();
					} catch (IOException e) {
					} finally{
						// Removing through the iterator keeps the walk valid, and finally drops
						// the subscriber even if close fails.
						iterator.remove();
						oos = null;
					}
				} catch (IOException ioe) {
					Log.getInstance().error(MonitorPublisher.class, ioe);
				}
			}
		}
	}

	
	
	public void run() {
		try {
			int i = 0;
			boolean binded = false;
			// Prueba puertos consecutivos hasta lograr publicar el monitor
			while(i < 50 && !binded){
				try {
					doBind();
					binded = true;
				} catch(CommunicationException ce) {
					i++;
					try {
						port = port + 1;
						Thread.sleep(100);
					} catch(InterruptedException ie) {
						throw ie;
					}
				}
			}

			if(!binded) {
				doBind();
			}
		} catch(Exception ex) {
			Log.getInstance().error(MonitorPublisher.class, "Excepcion inesperada = "+ex);
		}
		// ThreadDeath is held back so the finally block can close the sockets before it is
		// rethrown.
		ThreadDeath threadDeath = null;
		try {
			Log.getInstance().debug(MonitorPublisher.class, "State is ONLINE");
			// stop() closing the listener makes a blocked accept throw; that becomes a
			// CommunicationException, is logged below, and the loop then sees the flag and exits.
			while(!stopRequested) {
				// A failed accept or handshake loses that client only
				try {
					doReceive();
					doProcess();
				} catch(CommunicationException ce) {
					Log.getInstance().debug(MonitorPublisher.class, "Unexpected exception = "+ce);
				} catch(IOException ioe) {
					Log.getInstance().debug(MonitorPublisher.class, "Unexpected exception = "+ioe);
				}
	        }
			Log.getInstance().debug(MonitorPublisher.class, "Stop has been requested");
		} catch(InterruptedException ie) {
			Log.getInstance().debug(MonitorPublisher.class, "Interrupt caught");
		} catch(Exception ex) {
			Log.getInstance().debug(MonitorPublisher.class, "Unexpected exception = "+ex);
		} catch(ThreadDeath td) {
			Log.getInstance().debug(MonitorPublisher.class, "ThreadDeath caught");
			threadDeath = td;
		} finally {
			// Clears any pending interrupt so the cleanup below runs without it.
			Thread.interrupted();
			try {
				doUnbind();
				Log.getInstance().debug(MonitorPublisher.class,  "State is OFFLINE");
			} catch(Exception ex) {
				Log.getInstance().debug(MonitorPublisher.class,  "Unexpected exception = "+ex);
			}
		}
		if(threadDeath != null) {
			throw threadDeath;
		}
	}
	
	 public void stop() {
		stopRequested = true;
		// Closing the listener ends a wait in accept
		try {
			if(sockListen != null) sockListen.close();
		} catch(IOException ioe) {
			Log.getInstance().debug(MonitorPublisher.class, "Unexpected exception = "+ioe);
		}
	 }

	
	protected void doBind() throws CommunicationException, InterruptedException {
		Log.getInstance().debug(MonitorPublisher.class, "Publicando el monitor de ALRENIX en ["+port+"]");
		try {
			sockListen = new ServerSocket(port, 20);
			Log.getInstance().debug(MonitorPublisher.class, "Monitor de ALRENIX Publicado en  [Address="+sockListen.getInetAddress()+", Port="+sockListen.getLocalPort()+"]");
		} catch(SocketException se) {
			// Only a SocketException whose message equals this text is turned into an interrupt;
			// any other becomes a CommunicationException.
			if(se.getMessage().equals("Interrupted system call")) {
				throw new InterruptedException(se.toString());
			} else {
				throw new CommunicationException(se);
			}
		} catch(InterruptedIOException iioe) {
			throw new InterruptedException(iioe.toString());
		}  catch(IOException ioe) {
			throw new CommunicationException(ioe);
		}
	  }
	
	protected void doReceive() throws CommunicationException, InterruptedException {
		Log.getInstance().debug(MonitorPublisher.class, "Escuchando por conexiones en ["+sockListen+"]");
		try {
			sock = sockListen.accept();
			Log.getInstance().debug(MonitorPublisher.class, "Conexion aceptada en [Socket="+sock+"]");
		} catch(SocketException se) {
			if(se.getMessage().equals("Interrupted system call")) {
				throw new InterruptedException(se.toString());
			} else {
				throw new CommunicationException(se);
			}
		} catch(InterruptedIOException iioe) {
			throw new InterruptedException(iioe.toString());
		} catch(IOException ioe) {
			throw new CommunicationException(ioe);
		}
	}
	
	protected void doProcess() throws IOException {
		// Creating the stream writes its header at once, which the subscriber's ObjectInputStream
		// constructor waits to read.
		ObjectOutputStream oos = new ObjectOutputStream(sock.getOutputStream());
		Log.getInstance().debug(MonitorPublisher.class, "Adicionando suscriptor "+sock.getRemoteSocketAddress());
		suscribers.add(oos);
		Log.getInstance().debug(MonitorPublisher.class, "Hay "+suscribers.size()+" suscriptores");
		sock = null;
	}
	
	protected void doUnbind() throws CommunicationException, InterruptedException {
		Log.getInstance().debug(MonitorPublisher.class, "Cerrando el socket [Listener="+sockListen+"]");
		try {
			sockListen.close();
			// The subscribers' connections close with the monitor
			synchronized(suscribers){
				for(Iterator iterator = suscribers.iterator(); iterator.hasNext();){
					try {
						((ObjectOutputStream)iterator.next()).close();
					} catch(IOException e) {
					}
				}
				suscribers.clear();
			}
		} catch(SocketException se) {
			if(se.getMessage().equals("Interrupted system call")) {
				throw new InterruptedException(se.toString());
			} else {
				throw new CommunicationException(se);
			}
		} catch(InterruptedIOException iioe) {
			throw new InterruptedException(iioe.toString());
		}  catch(IOException ioe) {
			throw new CommunicationException(ioe);
		}
	}

	
}
