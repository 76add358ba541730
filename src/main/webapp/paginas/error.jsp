<%@ page contentType="text/html; charset=UTF-8" %>
<p class="error">${empty requestScope['org.alrenix.smart.MensajeExcepcion'] ? sessionScope['org.alrenix.smart.MensajeExcepcion'] : requestScope['org.alrenix.smart.MensajeExcepcion']}</p>
