/*
 * Checks a WebView-style SslCertificate against an expected lowercase hex digest. It extracts the
 * DER bytes from the certificate's saved Bundle, rebuilds the certificate and compares its SHA-256
 * digest with the decoded hex string.
 */
package com.jalrario.trade.android.sdk.support;

import android.net.http.SslCertificate;
import android.os.Bundle;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.ByteArrayInputStream;
import java.security.MessageDigest;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.Arrays;

/**
 * 证书校验工具
 */
public final class CertificateVerifier {

    public static boolean verifyFingerprint(SslCertificate sslCert, String fingerprint) {
        byte[] hex = hexToBytes(fingerprint);
        // saveState stores the DER-encoded certificate under "x509-certificate". If the bundle or
        // that entry is missing, the method returns false.
        Bundle bundle = SslCertificate.saveState(sslCert);
        if (bundle != null) {
            byte[] tbsCert = bundle.getByteArray("x509-certificate");
            if (tbsCert != null) {
                try {
                    CertificateFactory cf = CertificateFactory.getInstance("X.509");
                    Certificate cert = cf.generateCertificate(new ByteArrayInputStream(tbsCert));
                    // The digest covers the whole encoded certificate, not only its key.
                    byte[] publicKey = MessageDigest.getInstance("SHA-256").digest(cert.getEncoded());
                    // If hexToBytes returned null, this compares false. Any parsing or digest
                    // exception also ends in false.
                    return Arrays.equals(publicKey, hex);
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }
        return false;
    }

    /**
     * Returns null for null, blank or any non-hex pair. Only lowercase digits are accepted, so
     * "0aF1" gives null. For odd lengths the last character is ignored.
     */
    public static byte[] hexToBytes(String str) {
        if (str == null) {
            return null;
        } else if (str.trim().length() == 0) {
            return null;
        }
        byte[] bytes = new byte[str.length() / 2];
        char[] chars = str.toCharArray();
        for (int i = 0; i < bytes.length; i++) {
            int index = i * 2;
            int high = "0123456789abcdef".indexOf(chars[index]);
            int low = "0123456789abcdef".indexOf(chars[index + 1]);
            if (high != -1 && low != -1) {
                int n = low | high << 4;
                bytes[i] = (byte) n;
            } else {
                bytes = null;
                break;
            }
        }
        return bytes;
    }
}
