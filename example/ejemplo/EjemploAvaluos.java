/*
 * Runs one upload through AddFile.addFileArchiving and one download through
 * DownloadFile.downLoadDoc against a server on localhost:8085. Each request is read as a UTF-8
 * JSON object from the file named by the first and second argument.
 */
package ejemplo;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONObject;

import com.rensatec.avaluos.parametros.ParametrosAvaluos;
import com.rensatec.avaluos.principal.AddFile;
import com.rensatec.avaluos.principal.DownloadFile;

/**
 * Ejemplo: sube el documento del primer archivo JSON y descarga el del segundo, contra el stand-in
 * servidor.ServidorAvaluos.
 */
public class EjemploAvaluos
{
	public static void main(String[] args) throws Exception
	{
		// This must be set before either call, because GetMsdAvaluosServiceLocator reads this slot
		// each time it builds a port.
		ParametrosAvaluos.wsAvaluos[ParametrosAvaluos.entorno] = "http://localhost:8085/GetMsdAvaluos";
		System.out.println("Subida: " + AddFile.addFileArchiving(leeJson(args[0])));
		System.out.println("Descarga: " + DownloadFile.downLoadDoc(leeJson(args[1])));
	}

	/**
	 * A missing file, or text that is not a JSON object, throws here and ends main.
	 */
	private static JSONObject leeJson(String archivo) throws Exception
	{
		return new JSONObject(new String(Files.readAllBytes(Paths.get(archivo)), StandardCharsets.UTF_8));
	}
}
