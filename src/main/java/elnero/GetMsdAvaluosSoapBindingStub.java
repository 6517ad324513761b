/*
 * Client port for the archive SOAP service. Each public method hands invoca its operation name,
 * return type, parameter names and values. invoca then builds a new Axis Call against the endpoint
 * fixed at construction and sends every argument as an rpc/encoded xsd:string.
 */
package elnero;

import java.net.URL;
import java.rmi.RemoteException;

import javax.xml.namespace.QName;
import javax.xml.rpc.ParameterMode;
import javax.xml.rpc.ServiceException;

import org.apache.axis.Constants;
import org.apache.axis.client.Call;
import org.apache.axis.client.Stub;
import org.apache.axis.constants.Style;
import org.apache.axis.constants.Use;
import org.apache.axis.encoding.XMLType;
import org.apache.axis.utils.JavaUtils;

/**
 * Puerto del servicio SOAP de archivo: cada operacion es una llamada rpc/encoded con parametros
 * xsd:string.
 */
public class GetMsdAvaluosSoapBindingStub extends Stub implements GetMsdAvaluos {

	private static final String NAMESPACE = "http://elnero";

	/**
	 * Only stores the endpoint and service; nothing is sent until an operation method runs.
	 */
	public GetMsdAvaluosSoapBindingStub(URL endpointURL, javax.xml.rpc.Service service) {
		this.cachedEndpoint = endpointURL;
		this.service = service;
	}

	public String deleteFile(String psdAppName, String deleteID, String dmsOrigin) throws RemoteException {
		return (String) invoca("deleteFile", XMLType.XSD_STRING, new String[] {"psdAppName", "deleteID", "dmsOrigin"}, psdAppName, deleteID, dmsOrigin);
	}

	public String addFile(String psdBase64Doc, String pssBuzoni, String pssCategory, String psdDocExtension, String psdAppName) throws RemoteException {
		return (String) invoca("addFile", XMLType.XSD_STRING, new String[] {"psdBase64Doc", "pssBuzoni", "pssCategory", "psdDocExtension", "psdAppName"},
				psdBase64Doc, pssBuzoni, pssCategory, psdDocExtension, psdAppName);
	}

	public String[] getListFol(String appName, String folderId) throws RemoteException {
		// The reply is declared as a SOAP array, and JavaUtils.convert turns whatever Axis
		// deserializes into a String[].
		return (String[]) JavaUtils.convert(invoca("getListFol", Constants.SOAP_ARRAY, new String[] {"appName", "folderId"}, appName, folderId), String[].class);
	}

	public String downloadfile(String psdAppName, String pstServcID, String pstDocId) throws RemoteException {
		return (String) invoca("downloadfile", XMLType.XSD_STRING, new String[] {"psdAppName", "pstServcID", "pstDocId"}, psdAppName, pstServcID, pstDocId);
	}

	/**
	 * Names and values are paired by position, so both must have the same length and order. For
	 * example, addFile's five names match its five arguments. A new Call is made for each request,
	 * so no parameter list carries over between operations. Faults raised by invoke reach the
	 * caller as RemoteException, because AxisFault extends it.
	 */
	private Object invoca(String operacion, QName tipoRetorno, String[] nombres, Object... valores) throws RemoteException {
		try {
			Call call = _createCall();
			call.setTargetEndpointAddress(cachedEndpoint);
			call.setOperationName(new QName(NAMESPACE, operacion));
			call.setOperationStyle(Style.RPC);
			call.setOperationUse(Use.ENCODED);
			call.setEncodingStyle(Constants.URI_SOAP11_ENC);
			for (String nombre : nombres) {
				call.addParameter(nombre, XMLType.XSD_STRING, ParameterMode.IN);
			}
			call.setReturnType(tipoRetorno);
			return call.invoke(valores);
		} catch (ServiceException e) {
			// Failure to create the Call is rethrown as RemoteException, keeping the cause.
			throw new RemoteException(e.getMessage(), e);
		}
	}
}
