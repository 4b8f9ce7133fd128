package download;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Wraps the first X509 trust manager produced by the platform's default TrustManagerFactory and
 * forwards every check to it unchanged.
 */
public class SystemTrustManager implements X509TrustManager
{
	public X509TrustManager delegate = null;
	public SystemTrustManager(KeyStore ks) throws NoSuchAlgorithmException, KeyStoreException
	{
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
	
		// With a null KeyStore the factory falls back to the default system trust store.
		tmf.init(ks);
		
		TrustManager tms[] = tmf.getTrustManagers();
		// An empty result is raised as NoSuchAlgorithmException, so callers handle it like a
		// failed factory lookup.
		if(tms.length == 0)
			throw new NoSuchAlgorithmException("no trust manager found");
		
		// The cast assumes the first manager is an X509TrustManager; any other type throws
		// ClassCastException here.
		delegate = (X509TrustManager)tms[0];
	}

	@Override
	public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException 
	{
		delegate.checkClientTrusted(chain, authType);
	}

	@Override
	public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException 
	{
		delegate.checkServerTrusted(chain, authType);
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() 
	{
		return delegate.getAcceptedIssuers();
	}
}
