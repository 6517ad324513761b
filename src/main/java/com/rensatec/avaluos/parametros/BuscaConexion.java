/*
 * Opens a direct Oracle thin JDBC connection with a fixed connection string and account and
 * returns it with auto-commit turned off. ConfASO uses it when AMBIENTE is "T", and the caller
 * closes it.
 */
package com.rensatec.avaluos.parametros;

import java.sql.Connection;
import java.sql.DriverManager;

import org.apache.log4j.Logger;

public class BuscaConexion 
{

	private static Logger log = Logger.getLogger(BuscaConexion.class);

	public static Connection Buscaconexion () throws Exception 
	{
		log.info("Conexion a Base de datos ");
		Connection conn = null;
		Class.forName("oracle.jdbc.OracleDriver");
		String cadena = "jdbc:oracle:thin:@203.0.113.10:1521/EXAMPLEDB";
		String user = "DB_USER";
		String pass = "DB_PASSWORD";

		conn = DriverManager.getConnection(cadena , user , pass);
		conn.setAutoCommit(false);

		return conn;

	}
}
