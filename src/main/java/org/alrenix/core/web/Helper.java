package org.alrenix.core.web;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspWriter;

/**
 * Base para los objetos Helper. Esta clase esta disenada para proporcionar desde su diseno la logica
 * de despliegue a traves de la interface JspWriter. Esta clase puede ser usada en para la generacion
 * de cualquier contenido. Para ello solo es necesario adaptar las operaciones "drawGUI" o
 * "drawResponse"
 * 
 */
public abstract class Helper {

  public Helper() {
  }

  /**
   * Every hook throws by default, so a subclass must override setProperties and whichever draw
   * method its render variant calls.
   */
  public void setProperties(HttpServletRequest pr) throws HelperException {
    throw new HelperException("setProperties no implementado");
  }

  public void drawGUI(HttpServletRequest pr, JspWriter out)
      throws HelperException, IOException {
    throw new HelperException("drawGUI no implementado");
  }

  public void drawResponse(HttpServletRequest pr, HttpServletResponse response)
      throws HelperException, IOException {
    throw new HelperException("drawResponse no implementado");
  }

  public final void render(HttpServletRequest pr, JspWriter out)
      throws HelperException, IOException {
    // Request data is read before drawing, so drawGUI and drawResponse can rely on state set in
    // setProperties. If setProperties throws, nothing is drawn.
    setProperties(pr);
    drawGUI(pr, out);
  }

  /**
   * This overload writes to the servlet response instead of a JspWriter, for content that is not
   * tied to a JSP.
   */
  public final void render(HttpServletRequest pr, HttpServletResponse response)
      throws HelperException, IOException {
    setProperties(pr);
    drawResponse(pr, response);
  }

}
