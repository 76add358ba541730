/*
 * Holds URL routing entries (InformacionURL) and one session value for the whole map.
 * getInformacionURL finds an entry by exact match on its origin URL. Adds, removes and replacing
 * the list lock on the instance, while lookups and toString read without the lock.
 */
package org.alrenix.smart.mapas;

import java.util.ArrayList;
import java.util.List;

public class MapaWeb {

    
    /**
     * Raw list that should hold only InformacionURL entries, since lookups and toString cast each
     * element.
     */
    private List mapping = new ArrayList();

    private String sesion;

    public MapaWeb() {
    }


    public MapaWeb(List mapping) {
        this.mapping = mapping;
    }


    /**
     * Returns the first entry whose origin URL equals url, or null. Matching uses String.equals,
     * so it is exact and case-sensitive, with no prefix or pattern matching.
     */
    public InformacionURL getInformacionURL(String url) {
        for (int i = 0; i < mapping.size(); i++) {
            InformacionURL infoUrl =
                (InformacionURL) mapping.get(i);
            if (infoUrl.getUrlOrigen().equals(url))
                return infoUrl;
        }
        return null;
    }


    public synchronized void setMapping(List mapping) {
        this.mapping = mapping;
    }


    public List getMapping() {
        return mapping;
    }



    public synchronized void addInformacionURL(InformacionURL infoUrl) {
        this.mapping.add(infoUrl);
    }

    public synchronized void removeInformacionURL(InformacionURL infoUrl) {
        this.mapping.remove(infoUrl);
    }
    
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("---          SMART. Mapa Web          ---\n");
        // A null session is printed as the text null.
        sb.append("sesion =" + sesion + "\n");
        for (int i = 0; i < mapping.size(); i++) {
            InformacionURL infoURL =
                (InformacionURL) mapping.get(i);
            sb.append(infoURL.toString() + "\n");
        }
        sb.append("------------------------------------------\n");
        return sb.toString();
    }

    public String getSesion() {
        return sesion;
    }

    public void setSesion(String sesion) {
        this.sesion = sesion;
    }
}
