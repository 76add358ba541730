<%@ page contentType="text/html; charset=UTF-8" %>
<dl class="mbeans">
  <dt>MBean</dt><dd>${sessionScope.objectName}</dd>
  <dt>Operacion</dt><dd>${sessionScope.operationName}</dd>
  <dt>Resultado</dt><dd>${sessionScope.resultado}</dd>
</dl>
