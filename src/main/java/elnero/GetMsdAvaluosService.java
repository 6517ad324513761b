package elnero;

import java.net.URL;

import javax.xml.rpc.Service;
import javax.xml.rpc.ServiceException;

/**
 * Interface for the service.
 *
 */
public interface GetMsdAvaluosService extends Service {

  /**
   * Host URL port
   * @return GetMsdAvaluos
   */
  public GetMsdAvaluos getGetMsdAvaluos() throws ServiceException;

  /**
   * Returns the endpoint address the locator's no-argument port getter is expected to use.
   */
  public String getGetMsdAvaluosAddress();

  /**
   * <p>
   * GetMsdAvaluos
   * </p>
   * 
   * @return PortName is:GetMsdAvaluos
   */
  public GetMsdAvaluos getGetMsdAvaluos(final URL portAddress) throws ServiceException;

}
