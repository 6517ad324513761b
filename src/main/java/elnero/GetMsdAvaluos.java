/*
 * Remote RPC contract for the document store, with delete, add, folder-list and download
 * operations that report results as strings; AddFile treats an addFile reply of "0" as stored.
 */
package elnero;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface GetMsdAvaluos extends Remote {
    public String deleteFile(String psdAppName, String deleteID, String dmsOrigin) throws RemoteException;
    public String addFile(String psdBase64Doc, String pssBuzoni, String pssCategory, String psdDocExtension, String psdAppName) throws RemoteException;
    public String[] getListFol(java.lang.String appName, java.lang.String folderId) throws java.rmi.RemoteException;
	public String downloadfile(String psdAppName, String pstServcID, String pstDocId) throws RemoteException;
}
