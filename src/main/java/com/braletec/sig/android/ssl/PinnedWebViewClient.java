package com.braletec.sig.android.ssl;

import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.braletec.sig.android.CertificatePinningManager;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

public class PinnedWebViewClient extends WebViewClient
{
	private HttpsURLConnection urlConnection = null;

	private final CertificatePinningManager pinningManager;

	public PinnedWebViewClient(Map<String, String[]> pins)
		throws CertificateException
	{
		if ( pins.size() <= 0 )
		{
			throw new CertificateException( "Pin List May Not Be Empty" );
		}
		pinningManager = new CertificatePinningManager( pins );
	}

	@Override
	public WebResourceResponse shouldInterceptRequest( WebView view, String url )
	{
		try
		{
			// These may be thrown without being declared; the guards let the catch clauses compile
			if ( false )
			{
				throw (CertificateException) null;
			}
			if ( false )
			{
				throw (UnrecoverableKeyException) null;
			}
			if ( false )
			{
				throw (KeyStoreException) null;
			}
			this.urlConnection = pinningManager.getPinnedHttpsUrlConnection( url );

			return new WebResourceResponse( "text/html",
					urlConnection.getContentEncoding(),
					urlConnection.getInputStream() );
		}
		catch ( CertificateException e )
		{
			onReceivedError( view, WebViewClient.ERROR_CONNECT,
					"Failed to connect: error 1012", url );
		}
		catch ( UnrecoverableKeyException e )
		{
			onReceivedError( view, WebViewClient.ERROR_CONNECT,
					"Failed to connect: error 1012", url );
		}
		catch ( NoSuchAlgorithmException e )
		{
			onReceivedError( view, WebViewClient.ERROR_CONNECT,
					"Failed to connect: error 1012", url );
		}
		catch ( IOException e )
		{
			onReceivedError( view, WebViewClient.ERROR_CONNECT,
					"Failed to connect", url );
		}
		catch ( KeyManagementException e )
		{
			onReceivedError( view, WebViewClient.ERROR_CONNECT,
					"Failed to connect: error 1012", url );
		}
		catch ( KeyStoreException e )
		{
			onReceivedError( view, WebViewClient.ERROR_CONNECT,
					"Failed to connect: error 1012", url );
		}
		finally
		{
			if ( this.urlConnection != null )
			{
				urlConnection.disconnect();
			}
		}
		return null;
	}
}
