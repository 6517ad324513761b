/*
 * Stand-in del administrador de conexiones del banco, que no se puede obtener aqui: abre una
 * conexion JDBC con DriverManager a la URL de la propiedad del sistema dsmngr.url; por omision una
 * base H2 en memoria con el esquema de GORAPR.TATN008_PARAMCONF y las filas de
 * stubs/parametros_avaluos.sql, que apuntan a servidor.ServidorAvaluos (se lee desde la raiz del
 * proyecto).
 */
package com.bancomer.pia.dsmngr;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

public class DataSourceManager {

	private static final String URL_DEFAULT = "jdbc:h2:mem:avaluos;INIT=RUNSCRIPT FROM 'classpath:sql/TATN008_PARAMCONF.sql'\\;RUNSCRIPT FROM 'stubs/parametros_avaluos.sql'";

	public static Connection getConnectionStatic() throws SQLException {
		return DriverManager.getConnection(System.getProperty("dsmngr.url", URL_DEFAULT));
	}
}
