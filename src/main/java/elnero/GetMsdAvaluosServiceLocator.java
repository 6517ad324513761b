/*
 * Builds ports for the archive SOAP service. The address is read from ParametrosAvaluos.wsAvaluos
 * at index ParametrosAvaluos.entorno on every call, so a change to that slot applies to the next
 * port created.
 */
package elnero;

import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.rpc.ServiceException;

import com.rensatec.avaluos.parametros.ParametrosAvaluos;

/**
 * Locator del servicio SOAP de archivo; la direccion sale de ParametrosAvaluos.wsAvaluos segun el
 * entorno.
 */
public class GetMsdAvaluosServiceLocator extends org.apache.axis.client.Service implements GetMsdAvaluosService {

	public String getGetMsdAvaluosAddress() {
		return ParametrosAvaluos.wsAvaluos[ParametrosAvaluos.entorno];
	}

	public GetMsdAvaluos getGetMsdAvaluos() throws ServiceException {
		try {
			// A malformed address surfaces as a ServiceException that wraps the
			// MalformedURLException.
			return getGetMsdAvaluos(new URL(getGetMsdAvaluosAddress()));
		} catch (MalformedURLException e) {
			throw new ServiceException(e);
		}
	}

	/**
	 * The port keeps this locator as its service.
	 */
	public GetMsdAvaluos getGetMsdAvaluos(final URL portAddress) throws ServiceException {
		return new GetMsdAvaluosSoapBindingStub(portAddress, this);
	}
}
