package org.alrenix.smart.web;

import java.io.Serializable;

import org.alrenix.smart.mapas.InformacionURL;
import org.alrenix.util.Log;

/**
 * Tracks the one request URL in progress per instance and the thread that started it, plus a
 * monitor for threads to wait on.
 */
public class Sincronizador implements Serializable {

    private SyncAdapter lock;

	/**
	 * Transient, so after deserialization this is null while peticionEnCurso may still be set.
	 */
	private transient Thread hiloArranque;

	private volatile String peticionEnCurso;

	public Sincronizador() {
		lock = new SyncAdapter();
	}

	/**
	 * True only when the same URL is already running on a different thread; an empty or null
	 * current URL, a different URL, or the starting thread itself all count as no prior request.
	 */
	public synchronized boolean isPeticionAnteriorEnCurso(InformacionURL info) {
		String actual = info.getUrlOrigen();
		if ((peticionEnCurso == null) || (peticionEnCurso.length() == 0)) {
			Log.getInstance().debug(Sincronizador.class, "NO EXISTE PETICION ANTERIOR EN CURSO.");
			return false;
		}
		else {
			Log.getInstance().debug(Sincronizador.class, "Hay una peticion en curso =" + peticionEnCurso + ", peticion actual = " + actual);
			if (peticionEnCurso.equals(actual)) {
				Log.getInstance().debug(Sincronizador.class, "la peticion en curso corresponde a la actual.");

				if (Thread.currentThread().equals(hiloArranque)) {
					Log.getInstance().debug(Sincronizador.class, "hilo actual = hilo que inicio la peticion. NO EXISTE PETICION ANTERIOR EN CURSO");
					return false;
				}
				else {
					Log.getInstance().debug(Sincronizador.class, "hilo actual <> hilo que inicio la peticion. EXISTE PETICION ANTERIOR EN CURSO");
					return true;
				}
			}
			else {
				Log.getInstance().debug(Sincronizador.class, "peticion en curso != peticion actual. NO EXISTE PETICION ANTERIOR EN CURSO");
				return false;
			}
		}
	}

	/**
	 * Synchronized like the check and removal, so the URL and thread are written together.
	 */
	public synchronized void setPeticionEnCurso(String url) {
		Log.getInstance().debug(Sincronizador.class, "Estableciendo peticion en curso a :" + url);
		Log.getInstance().debug(Sincronizador.class, "hilo inicial : " + Thread.currentThread());
		peticionEnCurso = url;
		hiloArranque = Thread.currentThread();
	}

	/**
	 * Only the thread that set the request may clear it; any other thread gets false and leaves it
	 * in place.
	 */
	public synchronized boolean removePeticionEnCurso() {
		if ((hiloArranque != null) && (hiloArranque.equals(Thread.currentThread()))) {
			peticionEnCurso = null;
			hiloArranque = null;
			return true;
		}
		return false;
	}

    /**
     * Blocks while the request in progress when it was called is still the one in progress; a
     * request that already ended does not block. An interrupt is logged, the interrupt flag is
     * restored and the method returns.
     */
    public void esperar() {
			try {
				synchronized (lock) {
					Log.getInstance().debug(Sincronizador.class, "Hilo en espera por sincronizacion");
					String enCurso = peticionEnCurso;
					while (enCurso != null && enCurso.equals(peticionEnCurso))
						lock.wait();
					Log.getInstance().debug(Sincronizador.class, "Hilo notificado");
				}
			} catch (InterruptedException ie) {
				Log.getInstance().error(Sincronizador.class, ie);
				Thread.currentThread().interrupt();
			}
	}

    public void despertar() {
        synchronized (lock) {
            Log.getInstance().debug(Sincronizador.class, "notificando hilos en espera...");
            // Wakes every waiter, since any of them may be retrying the same URL.
            lock.notifyAll();
        }
    }

	/**
	 * Null t throws; a null starting thread with a non-null t returns false.
	 */
	public boolean isHiloArranque(Thread t) {
		if (t.equals(hiloArranque)) {
			return true;
		}
		else {
			return false;
		}
	}
}
