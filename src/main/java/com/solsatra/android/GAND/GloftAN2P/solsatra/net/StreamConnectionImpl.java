package com.solsatra.android.GAND.GloftAN2P.solsatra.net;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;

/**
 * Exposes an HttpURLConnection as a read-only StreamConnection. Only openInputStream returns a
 * stream; the data and output stream openers always throw IOException.
 */
public class StreamConnectionImpl implements StreamConnection {

	HttpURLConnection connection;
	
	
	/**
	 * NOT SUPPORTED
	 */
	@Override
	public DataInputStream openDataInputStream() throws IOException {

		throw new IOException();
		
	}

	@Override
	public InputStream openInputStream() throws IOException {

		try {
			// The request goes out here. Any failure, including an error status or a connection
			// left null by the constructor, is logged and thrown as an IOException.
			InputStream inputStream = new BufferedInputStream(connection.getInputStream());
			
			// available() counts only bytes readable without blocking, not the response length.
			Log.d("StreamConnectionImpl","available="+inputStream.available());		
			
			return inputStream;	
			
		} catch (UnknownHostException e) {
			Log.d("StreamConnectionImpl","UnknownHostException");
			throw e;
		} catch (Exception e) {
			Log.d("StreamConnectionImpl","Exception");													
			e.printStackTrace();
			throw e instanceof IOException ? (IOException) e : new IOException(e);
		}
	}

	/**
	 * NOT SUPPORTED
	 */
	@Override
	public DataOutputStream openDataOutputStream() throws IOException {
		
		throw new IOException();
		
	}
	
	/**
	 * NOT SUPPORTED
	 */
	@Override
	public OutputStream openOutputStream() throws IOException {
		
		throw new IOException();	
		
	}
	

	@Override
	public void close() {
		
		// the constructor leaves the connection null when it could not be created
		if (connection != null) {
			connection.disconnect();
		}
		// Clearing the field makes a second close do nothing.
		connection = null;
	}
	
	/**
	 * Prepares an HTTP GET connection for the given URL.
	 */
	public StreamConnectionImpl(String url) {
		
		Log.d("StreamConnectionImpl","url:"+url);
	
		// If the URL is malformed or cannot be opened, the connection stays null and the error is
		// logged; openInputStream then throws an IOException.
		try {
			URL urlObj = new URL(url);
			connection = (HttpURLConnection) urlObj.openConnection();
			connection.setRequestMethod("GET");			
		}
		catch(UnknownHostException e) {           			
			Log.d("StreamConnectionImpl","No internet avaliable");           				   				
       	}		
       	catch (Exception e) {
       		Log.d("StreamConnectionImpl","Exception"); 							
			e.printStackTrace();
		}	
		
	}

}
