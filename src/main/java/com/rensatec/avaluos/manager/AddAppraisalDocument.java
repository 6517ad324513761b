/*
 * Sends an appraisal-document JSON payload to a REST endpoint and reduces the reply to one status
 * string. On the first call, and on any call while the document URL is still null, AltaAvaluos
 * runs inicio, which loads the "avaluos" parameter rows from the database into the two URL fields
 * and the token payload field. Each call then runs loadTSEC, which posts the stored payload to the
 * token URL and reads the "tsec" response header. The document POST carries that token as a "tsec"
 * header together with the caller's JSON. The three configuration fields are instance state shared
 * by these methods.
 */
package com.rensatec.avaluos.manager;

import com.bancomer.pia.dsmngr.DataSourceManager;
import com.rensatec.avaluos.parametros.BuscaConexion;
import com.rensatec.avaluos.parametros.ParametrosAvaluos;
import com.sun.jersey.api.client.Client;
import com.sun.jersey.api.client.ClientResponse;
import com.sun.jersey.api.client.WebResource;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.json.JSONObject;

public class AddAppraisalDocument {

	/**
	 * These fields stay null until inicio runs; loadTSEC reads jsonTsec and urlTsec, and
	 * AltaAvaluos reads urlAddAppraisalDocument.
	 */
	private String jsonTsec = null;
	private String urlAddAppraisalDocument = null;
	private String urlTsec = null;	

	private final Logger log = Logger.getLogger(AddAppraisalDocument.class);

	/**
	 * Fills the three URLs and payload from the configuration table; a failure goes on to
	 * AltaAvaluos, which answers it as an ERR reply without posting.
	 */
	private void inicio() throws Exception
	{
		Map<String, String> config = new HashMap<String, String>();

		try 
		{
			// A key missing from the table leaves its field null; if the document URL is missing,
			// the next AltaAvaluos call loads the configuration again.
			config = ConfASO ();
			jsonTsec 	= config.get("avaluos.aso.tsec.payload");
			urlAddAppraisalDocument = config.get("avaluos.aso.urlAddAppraisalDocument");
			urlTsec =config.get("avaluos.aso.tsec.url");		
			
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			throw e;
		}

	}
	/**
	 * @return WebResource
	 */
	private WebResource getWebResource(String url) {		
		// A new Jersey client is built for every request, so the token call and the document call
		// each use their own client.
		Client client = Client.create();        
		WebResource webResource = client.resource(url);		
		return webResource;
	}

	/**
	 * Picks the connection from AMBIENTE: "T" uses the direct driver connection from BuscaConexion
	 * and "P" uses DataSourceManager. It then maps every NB_PARAMETRO to its TX_VALORPARAM for
	 * TP_PARAMETRO "avaluos". If a name appears twice, the last row read wins.
	 */
	private Map<String, String> ConfASO () throws Exception
	{
		Connection conn = null;
		PreparedStatement pst = null; 	
		ResultSet rs = null;       
		Map<String, String> lista = new HashMap<String, String>();
		try 
		{
			log.info("Conexion ambiente  " + ParametrosAvaluos.AMBIENTE);
			if(ParametrosAvaluos.AMBIENTE.equals("T"))
			{
				conn = BuscaConexion.Buscaconexion();
			}else if(ParametrosAvaluos.AMBIENTE.equals("P"))
			{
				conn = DataSourceManager.getConnectionStatic();
			}

			String query = "SELECT NB_PARAMETRO , TX_VALORPARAM FROM GORAPR.TATN008_PARAMCONF WHERE TP_PARAMETRO = ? ";

			pst = conn.prepareStatement(query);
			pst.setString(1, "avaluos");
			rs = pst.executeQuery();

			while (rs.next()) 
			{
				lista.put(rs.getString(1), rs.getString(2));
			}    

			return lista;
		}

		catch (SQLException e)
		{
			e.printStackTrace();
			throw e;
		}
		finally 			
		{               
			// This runs on both the return path and the rethrow path, closing whichever JDBC
			// objects were opened.
			if (conn!=null)
			{
				conn.close();
			}            
			
			if (rs != null) 
			{ 
				rs.close(); 
			}              
			
			if (pst != null) 
			{ 
				pst.close(); 
			}
            
			conn=null;
			rs=null;
			pst=null;
            
		}
	}

	/**
	 * Obtenemos el TSEC.
	 * @return TSEC leido de la cabecera de la respuesta
	 */
	private String loadTSEC() 
	{		
		String tsec 				=null;
		log.info(" ...Obteniendo TSEC... ");
		//checa la configuraciones 		
		if(jsonTsec== null && urlTsec == null)
		{
			log.info("La urlTsec y jsonTsec estan en null, recargando valores.... ");
		}
		log.info("URL: " + urlTsec);		
		// The stored JSON payload is posted as application/json, and the token is expected in the
		// response headers, not in the body.
		ClientResponse response = getWebResource(urlTsec).type("application/json").post(ClientResponse.class,jsonTsec);

		// For a non-200 status, the status code and body are only logged for diagnosis.
		if (response.getStatus() != 200) 
		{
			log.info("Status obtenido: "+response.getStatus() +" ");
			log.info("Response:  "+response.getEntity(String.class));
			tsec= null;
		}

		// The header lookup returns a list, and its string form is bracketed; a single value
		// printed as "[abc]" becomes "abc" once the brackets are stripped.
		tsec = response.getHeaders().get("tsec").toString().replace("[", "").replace("]", "");
		log.info("TSEC obtenido");			

		return tsec;	
	}


	/**
	 * Se consume el servicio ALTA DE AVALUOS.
	 * @param json payload enviado al servicio
	 * @return nombre del estatus del servicio o el mensaje de error
	 */
	public String AltaAvaluos (String json) 
	{		
		String respuesta= "";
		JSONObject obj= null;
		try
		{					

			//checa la configuraciones 
			if(urlAddAppraisalDocument == null)
			{
				log.info("La urldocument y jsonTsec estan en null, recargando valores.... ");
				inicio();
			}		

			log.info("urldocument: " + urlAddAppraisalDocument+" Payload: " +json +" ");		
			// loadTSEC is evaluated while the request is being built, so a fresh token is fetched
			// before every document POST.
			ClientResponse response = getWebResource(urlAddAppraisalDocument).type("application/json").header("tsec", loadTSEC()).post(ClientResponse.class, json);
			String output = response.getEntity(String.class);
			String mensajeerror =null;
			String codigoerror=null;

			log.debug("response: \n" + output);
			// The body is parsed before the status is checked, so a non-JSON body on any status
			// ends in the catch block.
			obj= new JSONObject(output);
				

			// si la respuesta es diferente de 200 el servicio se cayo 
			if (response.getStatus() != 200) 
			{
				log.info("Status: "+response.getStatus());
				log.info("JSON ERR:  "+json);
				mensajeerror  = obj.getString("error-message");
				log.info( "ERROR-MESSAGE "+mensajeerror);
				codigoerror = obj.getString("error-code");
				log.info( "ERROR-CODE "+codigoerror);				
				respuesta = mensajeerror + ", ERROR";				
				return respuesta;
			}
			else
			{
				log.info( "RESPUESTA SERVICIO "+ obj);
					
				String respuestaid= obj.getJSONObject("statusService").getString("id");
				String respuestaname=obj.getJSONObject("statusService").getString("name");
					
				//id de la respuesta =0 es exitosa
				if(respuestaid.equals("0"))
				{					
					respuesta =respuestaname;					
				}
				//respuesta del servicio no exitosa 
				else
				{
					String incident = obj.getJSONObject("incident").getString("description");
					respuesta = "ERR = "+respuestaname+" \t"+incident;					
				}					
			}		
		}
		catch(Exception t)// si en la respuesta falta algun campo esperado se regresa el error
		{
			t.printStackTrace();
			respuesta = "ERR= al consumir el servicio ASO: "+ t.getMessage();
		}			
		return respuesta;
	}
}
