/*
 * Decides whether a server's certificate chain is accepted for a TLS connection.
 * checkServerTrusted rebuilds the chain in leaf-to-root order and runs it through the platform's
 * default trust managers. It then requires that at least one certificate's SHA-256 public-key hash
 * matches a hex pin stored under that certificate's subject name. Pins are decoded once in the
 * constructor into a map from subject name to byte arrays. Certificates that match are cached in a
 * synchronized set, so later checks skip rehashing until clearCache is called.
 */
package com.braletec.sig.android.ssl;

import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Principal;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Class: PinnedCertificateTrustManager Description: An X509TrustManager that
 * validates the SSL certificate chain and verifies that a known public key is
 * present.
 */
public class PinnedCertificateTrustManager implements X509TrustManager {
    /**
     * An empty pin map is rejected with a CertificateException even though none is declared;
     * sneakyThrow gets it past the compiler.
     */
    public PinnedCertificateTrustManager(Map<String, String[]> pins) {
        if (pins.size() > 0) {
            this.pins = convertPinsToByteList(pins);
        } else {
            throw sneakyThrow(new CertificateException("Pin List May Not Be Empty"));
        }
    }

    /**
     * As a regex this is (?<!\\)%1$s, a negative lookbehind, so the formatted delimiter matches
     * only where no backslash precedes it and escaped commas stay inside their RDN.
     */
    private static final String REGEX_DELIMITER_FORMAT //
        = "(?<!\\\\)%1$s";

    /**
     * A Map-Based Hash of RDN String : List[SHA256 Hash in Byte Form]
     */
    private Map<String, List<byte[]>> pins;

	/**
	 * Cache of certificates that have already been validated
	 */
	private final Set<X509Certificate> certificateCache =
			Collections.synchronizedSet(new HashSet<X509Certificate>());

	/**
	 * Only the encoded public key is hashed, not the whole certificate, so a reissued certificate
	 * with the same key still matches its pin.
	 */
	private boolean checkPin(X509Certificate certificate) throws CertificateException {
		try {
			// COMPUTE THE SHA-256 HASH OF THE PUBLIC KEY
			byte[] sha256_publicKeyHash = MessageDigest.getInstance("SHA256").digest(
				certificate.getPublicKey().getEncoded());

			// CHECK THE PINS TO SEE IF ONE OF THE PIN HASHES MATCHES
			String RDN = reorderSubjectName(certificate.getSubjectDN().getName());
			// Pins are found by subject name first, so a certificate whose reordered name is not a
			// key can never match, whatever its key.
			List<byte[]> certificatePins = pins.get(RDN);

			if (certificatePins != null) {
				int size = certificatePins.size();
				for (int i = 0; i < size; ++i) {
					if (Arrays.equals(certificatePins.get(i), sha256_publicKeyHash)) {
						// Only matching certificates enter the cache, so a cache hit in
						// checkServerTrusted means this exact certificate once matched a pin.
						certificateCache.add(certificate);
						return true;
					}
				}
			}
			return false;
		}
		catch (NoSuchAlgorithmException nsae) {
			throw new CertificateException(nsae);
		}
	}

	/**
	 * Splits on unescaped commas and reverses the parts, so CN=a,O=b\,c,C=US becomes
	 * C=US,O=b,c,CN=a. Backslashes are removed from parts that held an escaped comma, and nothing
	 * is trimmed, so pin keys must match this output exactly, including any spaces getName leaves
	 * after commas.
	 */
	private String reorderSubjectName(String subjectName) {
        String[] RDNs = subjectName.split(String.format(REGEX_DELIMITER_FORMAT, ","));

        StringBuilder orderedName = new StringBuilder();

        for (int i = RDNs.length - 1; i >= 0; --i) {
            if (RDNs[i].contains("\\,")) {
                orderedName.append(RDNs[i].replaceAll("\\\\", ""));
            } else {
                orderedName.append(RDNs[i]);
            }

            if (i != 0) {
                orderedName.append(",");
            }
        }
        return orderedName.toString();
    }

    /**
     * Decodes each hex pin two characters per byte, high nibble first, so "a1ff" gives {0xA1,
     * 0xFF}. A null or one-character pin aborts the whole conversion with
     * IllegalArgumentException.
     */
    private Map<String, List<byte[]>> convertPinsToByteList(Map<String, String[]> pinMap) {
        Map<String, List<byte[]>> preprocessedHash = new HashMap<String, List<byte[]>>();

        Set<Map.Entry<String, String[]>> sets = pinMap.entrySet();
        for (Map.Entry<String, String[]> pin : sets) {
            List<byte[]> pins = new LinkedList<byte[]>();
            for (String hash : pin.getValue()) {

                if (hash != null && hash.length() >= 2) {

                    int len = hash.length();
                    byte[] data = new byte[len / 2];
                    for (int j = 0; j < len; j += 2) {
                        data[j / 2] = (byte) ((Character.digit(hash.charAt(j), 16) << 4) + Character
                            .digit(hash.charAt(j + 1), 16));
                    }
                    pins.add(data);
                } else {
                    throw new IllegalArgumentException("Pin is Null or contains a non-hex string");
                }
            }
            preprocessedHash.put(pin.getKey(), pins);
        }
        return preprocessedHash;
    }

    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // Client certificate checks are always refused; this manager only verifies servers.
        throw new CertificateException("We don't handle this");
    }
    
    public void checkServerTrusted( X509Certificate[] chain, String authType ) throws CertificateException
    {
    	// Reordering comes first so the system trust managers receive the chain leaf first,
    	// whatever order the server sent.
    	X509Certificate[] orderedChain = reorderCertificateChain( chain );

		//perform basic checks
		doStandardCertificateChecks( orderedChain, authType );

		boolean foundPin = false;

		// The loop does not stop at the first pin match, so every certificate still has its
		// validity period checked, and an expired one throws even after a match.
		for (X509Certificate cert : orderedChain) {
			cert.checkValidity();

			// CERTS IN THE CACHE HAVE ALREADY MATCHED A PIN - SKIP THE HASH COMPUTATION
			if (certificateCache.contains(cert) || checkPin(cert)) {
				foundPin = true;
			}
		}

		// Passing the system checks is not enough; without a pin match the handshake fails.
		if (!foundPin) {
			throw new CertificateException(
				"No Trusted Certificate Found in Certificate Chain");
		}
    }

	/**
	 * Checks the certificate chain with the system-based trust managers
	 * @param chain The chain of certificates to verify
	 * @param authType The authentication type
	 * @throws CertificateException
	 */
	private void doStandardCertificateChecks(X509Certificate[] chain, String authType)
		throws CertificateException
	{
		if (chain == null)
		{
			throw new IllegalArgumentException("X509Certificate array is null");
		}

		if (chain.length <= 0)
		{
			throw new IllegalArgumentException("X509Certificate is empty");
		}

		if (authType == null || authType.length() == 0)
		{
			throw new CertificateException("AuthType is null or empty");
		}

		// Perform customary SSL/TLS checks
		try
		{
			//checks the root certificate with native trust store
			TrustManagerFactory tmf = TrustManagerFactory.getInstance("X509");
			// A null KeyStore makes the factory use the platform's default trusted CA store.
			tmf.init((KeyStore) null);

			TrustManager[] tms = tmf.getTrustManagers();

			for (TrustManager tm : tms)
			{
				((X509TrustManager) tm).checkServerTrusted(chain, authType);
			}
		}
		catch (Exception e)
		{
			// Any failure here, including a rejection from a system trust manager, is rewrapped so
			// callers see a single CertificateException type.
			throw new CertificateException(e);
		}
	}

    public X509Certificate[] getAcceptedIssuers() {
        return null;
    }

    /**
     * Reorders the Certificates such that they are in the correct order for
     * X509TrustManagers. Some servers send their certificates in an unordered
     * manner, so destroy the original order and rebuild it.
     * 
     * @param chain
     *            - The X509 certificate chain.
     * @return A re-ordered X509 certificate chain.
     */
    private X509Certificate[] reorderCertificateChain(X509Certificate[] chain) {
        // Fills the result from the end: the root goes in the last slot, then each certificate
        // issued by the previous one goes one slot earlier. For [leaf, root, intermediate] this
        // yields [leaf, intermediate, root]. Slots never reached stay null.
        X509Certificate[] reorderedCertChain = new X509Certificate[chain.length];

        List<X509Certificate> unverifiedCertificates = Arrays.asList(chain);
        int position = reorderedCertChain.length - 1;
        reorderedCertChain[position] = findRootCert(unverifiedCertificates);

        while (true) {
            X509Certificate nextCertificate = findSignedCert(reorderedCertChain[position],
                unverifiedCertificates);

            // The position check ends the walk once index 0 is filled, even if the names form a
            // loop.
            if (nextCertificate == null || position <= 0) {
                break;
            }
            reorderedCertChain[--position] = nextCertificate;
        }
        return reorderedCertChain;
    }

    /**
     * Attempts to find the Root Certificate in the list of unverified
     * Certificates.
     * 
     * @param unverifiedCertificates
     *            - List of Certificate objects
     * @return The Root Certificate or null if not found
     */
    private X509Certificate findRootCert(List<X509Certificate> unverifiedCertificates) {
        X509Certificate rootCert = null;

        // Picks the first certificate whose issuer is absent from the list or is itself; returns
        // null if every issuer is another listed certificate.
        for (X509Certificate current : unverifiedCertificates) {
            X509Certificate prnCert = findSigner(current, unverifiedCertificates);
            // If the issuer is null or the issuer is the same as the
            // subject, this must be our root CA.
            if (prnCert == null || prnCert.equals(current)) {
                rootCert = current;
                break;
            }
        }
        return rootCert;
    }

    /**
     * Finds the certificate that was signed by the given certificate.
     * 
     * @param signer
     *            - X509Certificate that is doing the signing
     * @param unverifiedCertificates
     *            - List of Certificate objects
     * @return Signed certificate or null if not found
     */
    private X509Certificate findSignedCert(X509Certificate signer,
        List<X509Certificate> unverifiedCertificates) {
        X509Certificate signed = null;

        for (X509Certificate x509Certificate : unverifiedCertificates) {
            Principal signingCert = signer.getSubjectDN();
            Principal signedCert = x509Certificate.getIssuerDN();

            // Matching is by distinguished name alone, and the self-comparison keeps a self-issued
            // root from being chosen as its own successor.
            if (signedCert.equals(signingCert) && !x509Certificate.equals(signer)) {
                signed = x509Certificate;
                break;
            }
        }

        return signed;
    }

    /**
     * Finds the certificate responsible for signing the given certificate.
     * 
     * @param signee
     *            - The certificate that was signed.
     * @return The certificate that signed the given cert or null if not found
     */
    private X509Certificate findSigner(X509Certificate signee,
        List<X509Certificate> unverifiedCertificates) {
        X509Certificate signer = null;

        for (X509Certificate x509Certificate : unverifiedCertificates) {
            // For a self-issued certificate the first match may be the certificate itself, which
            // findRootCert treats as a root.
            if (x509Certificate.getSubjectDN().equals(signee.getIssuerDN())) {
                signer = x509Certificate;
                break;
            }
        }

        return signer;
    }

	public void clearCache()
	{
		// After clearing, each certificate is hashed and compared against the pins again on its
		// next check.
		this.certificateCache.clear();
	}

	/**
	 * Throws a checked exception without declaring it.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased at run time, so the checked exception is thrown unchanged; the
		// RuntimeException return type only lets callers write throw sneakyThrow(...).
		throw (T) thrown;
	}
}
