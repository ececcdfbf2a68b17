/*
 * Routes every WebView resource load through a connection from CertificatePinningManager.
 * shouldInterceptRequest turns the connection's Content-Type into a MIME type and charset and
 * hands the live input stream to the WebView. On a connection failure it reports an error and
 * serves an empty body instead.
 */
package com.braletec.sig.android.ssl;

import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.braletec.sig.android.CertificatePinningManager;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

public class PinnedWebViewClient extends WebViewClient
{
	private final CertificatePinningManager pinningManager;

	public PinnedWebViewClient(Map<String, String[]> pins)
		throws CertificateException
	{
		// Empty pins are rejected before the pinning manager is built.
		if ( pins.size() <= 0 )
		{
			throw new CertificateException( "Pin List May Not Be Empty" );
		}
		pinningManager = new CertificatePinningManager( pins );
	}

	@Override
	public WebResourceResponse shouldInterceptRequest( WebView view, String url )
	{
		HttpsURLConnection urlConnection = null;
		WebResourceResponse response = null;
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
			urlConnection = pinningManager.getPinnedHttpsUrlConnection( url );

			// Without a Content-Type header the body is served as text/html with no charset.
			String mimeType = "text/html";
			String charset = null;
			String contentType = urlConnection.getContentType();
			if ( contentType != null )
			{
				// For text/html; charset="UTF-8" this yields MIME type text/html and charset
				// UTF-8: substring(8) drops the charset= prefix and quotes are removed. If several
				// charset parameters appear, the last one wins.
				String[] parts = contentType.split( ";" );
				mimeType = parts[0].trim();
				for ( int i = 1; i < parts.length; i++ )
				{
					String part = parts[i].trim();
					if ( part.toLowerCase( Locale.US ).startsWith( "charset=" ) )
					{
						charset = part.substring( 8 ).trim().replace( "\"", "" );
					}
				}
			}
			response = new WebResourceResponse( mimeType, charset,
					urlConnection.getInputStream() );
			return response;
		}
		catch ( CertificateException e )
		{
			// The failure goes to this client's own onReceivedError, so a subclass that overrides
			// it sees pinning failures as connect errors.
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
			// The connection is closed only when no response was built, because on success the
			// WebView still needs the open stream.
			if ( urlConnection != null && response == null )
			{
				urlConnection.disconnect();
			}
		}
		// An empty response is returned instead of null, because null would let the WebView load
		// the URL itself without the pinned connection.
		return new WebResourceResponse( "text/plain", null,
				new ByteArrayInputStream( new byte[0] ) );
	}
}
