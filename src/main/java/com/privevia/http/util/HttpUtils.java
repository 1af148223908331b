/*
 * Static helpers for an OkHttp-based client: debug-only logging, turning request parameters into a
 * JSON body or a URL query, encoding query values, copying headers into a map, building a TLS
 * socket factory with its trust manager, and reading or writing whole text files. No state is
 * shared; each method works only on its arguments. createSslConfig calls loadKeyManagers and
 * loadTrustManagers, picks one X509TrustManager with findX509TrustManager, and then initializes
 * the SSLContext.
 */
package com.privevia.http.util;

import android.support.v4.util.ArrayMap;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.privevia.http2.LogConfig;
import com.privevia.http2.RequestParams;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Headers;

public class HttpUtils {

    /**
     * Both log methods print only when LogConfig.DEBUG is true, under LogConfig.TAG; otherwise the
     * message is dropped, though the caller has already built the string.
     */
    public static void logInfo(String logInfo) {
        if (LogConfig.DEBUG) {
            Log.i(LogConfig.TAG, logInfo);
        }
    }

    public static void logError(String logInfo) {
        if (LogConfig.DEBUG) {
            Log.e(LogConfig.TAG, logInfo);
        }
    }


    /**
     * Serializes the non-file form parameters to a JSON string.
     */
    public static String paramsToJson(Map<String, RequestParams.FormParam> formParams) {
        if (formParams.size() == 0) {
            return "{}";
        }
        Map<String, String> params = new ArrayMap<String, String>(formParams.size());
        Set<String> keySet = formParams.keySet();
        for (String key : keySet) {
            RequestParams.FormParam param = formParams.get(key);
            // Entries are keyed by param.getKey(), not by the map key, so two params with the same
            // getKey() collapse to one and the later one in iteration order wins. File params are
            // left out, so a map holding only files serializes an empty map instead of taking the
            // early return.
            if (!param.isFile()) {
                params.put(param.getKey(), param.getValue());
            }
        }
        return JSON.toJSONString(params);
    }

    /**
     * Description: query encode
     */
    public static String encodeQuery(String url) {
        int questionIdx = url.indexOf('?');
        if (questionIdx < 0 || (url.length() == questionIdx + 1)) {
            return url;
        }
        StringBuffer sb = new StringBuffer(url.substring(0, questionIdx + 1));
        String queryString = url.substring(questionIdx + 1);
        String[] paramArray = queryString.split("&");
        // split drops trailing empty strings, so this check matters. For "u?&" the array is empty
        // and the result is "u?"; for "u?a=1&" the trailing "&" is lost, giving "u?a=1".
        if (paramArray.length >= 1) {
            for (int i = 0; i < paramArray.length; i++) {
                if (i != 0) {
                    sb.append("&");
                }
                String param = paramArray[i];
                int eqIndex = param.indexOf("=");
                // Only the value is encoded and the key is copied as is. For example, "q=a b"
                // becomes "q=a+b". Values must not already be encoded, because "%20" would become
                // "%2520". A parameter without a key and "=" is copied unchanged.
                if (eqIndex > 0) {
                    String key = param.substring(0, eqIndex);
                    String value = param.substring(eqIndex + 1, param.length());
                    // The value is everything after the first "=", so "a=b=c" gives "a=b%3Dc". The
                    // single-argument URLEncoder.encode uses the platform default charset.
                    sb.append(key).append("=").append(URLEncoder.encode(value));
                } else {
                    sb.append(param);
                }
            }
        }
        return sb.toString();
    }

    public static String appendParams(String url, RequestParams params) {
        StringBuffer urlStrBuffer = new StringBuffer(url);
        // Picks the separator: "u" with a=1 becomes "u?a=1", "u?x=1" becomes "u?x=1&a=1", and
        // "u?x=1&" gets no second "&". Values are appended as they are, without encodeQuery.
        if (!url.contains("?")) {
            urlStrBuffer.append('?');
        } else {
            if (!url.endsWith("&")) {
                urlStrBuffer.append('&');
            }
        }
        urlStrBuffer.append(buildQueryString(params));
        String newUrl = urlStrBuffer.toString();
        // Strips the dangling "&" left when params are empty and the URL already had a query, so
        // "u?x=1" stays "u?x=1". With no "?" and empty params, the result keeps a bare "?", as in
        // "u?".
        if (newUrl.endsWith("&")) {
            return newUrl.substring(0, newUrl.length() - 1);
        } else {
            return newUrl;
        }
    }

    static String buildQueryString(RequestParams params) {
        StringBuffer stringBuffer = new StringBuffer();
        Map<String, RequestParams.FormParam> paramMap = params.getParams();
        // Unlike paramsToJson, this does not skip file params. Each entry is written as
        // getKey()=getValue()&, and the final "&" is cut off, so a=1 and b=2 yield "a=1&b=2" in
        // the map's iteration order.
        if (paramMap.size() > 0) {
            Set<String> keys = paramMap.keySet();
            for (String key : keys) {
                RequestParams.FormParam value = paramMap.get(key);
                stringBuffer.append(value.getKey());
                stringBuffer.append("=");
                stringBuffer.append(value.getValue());
                stringBuffer.append('&');
            }
            return stringBuffer.substring(0, stringBuffer.length() - 1);
        }
        return "";
    }

    public static Map<String, String> headersToMap(Headers headers) {
        Map<String, String> headerMap = new HashMap<>();
        Set<String> names = headers.names();
        for (String name : names) {
            // headers.get returns the last value for a name, so a header sent more than once keeps
            // only its last value in the map.
            headerMap.put(name, headers.get(name));
        }
        return headerMap;
    }

    public static SslSocketConfig createSslConfig(X509TrustManager trustManager, InputStream pKCS12In, String _secretKey, InputStream[] cERTificates) {
        SslSocketConfig socketConfig = new SslSocketConfig();
        try {
            KeyManager[] keyManagers = loadKeyManagers(pKCS12In, _secretKey);
            TrustManager[] trustManagers = loadTrustManagers(cERTificates);
            // The trust source is chosen in this order: the trustManager argument, then one built
            // from the given certificates, then the platform default. loadTrustManagers runs even
            // when trustManager is supplied, so unreadable certificates still abort the call.
            if (trustManager == null) {
                if (trustManagers != null) {
                    trustManager = findX509TrustManager(trustManagers);
                } else {
                    // Fall back to the platform's default trust store
                    TrustManagerFactory defaultFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                    defaultFactory.init((KeyStore) null);
                    trustManager = findX509TrustManager(defaultFactory.getTrustManagers());
                }
            }
            final SSLContext sslContext = SSLContext.getInstance("TLS");
            // A null keyManagers array makes the SSLContext use the provider's default key
            // managers, so a missing or unreadable key store gives a context without the caller's
            // client key rather than an error.
            sslContext.init(keyManagers, new TrustManager[]{trustManager}, null);
            final SSLSocketFactory socketFactory = sslContext.getSocketFactory();
            socketConfig.socketFactory = socketFactory;
            socketConfig.trustManager = trustManager;
            return socketConfig;
        } catch (Exception e) {
            // Every failure, including the IllegalStateException from loadTrustManagers, surfaces
            // as an AssertionError, which is an Error and not an Exception, so a caller's catch
            // (Exception e) will not catch it.
            throw new AssertionError(e);
        }
    }

    private static KeyManager[] loadKeyManagers(InputStream pKCS12In, String secretKey) {
        if (pKCS12In == null || secretKey == null) {
            return null;
        }
        try {
            // Reads the stream as a BKS key store, and the same secretKey unlocks both the store
            // and its keys. The stream is not closed here, and any failure returns null instead of
            // throwing.
            KeyStore clientKeyStore = KeyStore.getInstance("BKS");
            clientKeyStore.load(pKCS12In, secretKey.toCharArray());

            KeyManagerFactory keyManReverse = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManReverse.init(clientKeyStore, secretKey.toCharArray());
            return keyManReverse.getKeyManagers();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Each stream becomes a trusted certificate under alias "0", "1" and so on, and is closed
     * after it is read. Any failure, including a null element, throws, so a pinned certificate
     * that cannot be read never lets the caller fall back to the default trust store.
     */
    private static TrustManager[] loadTrustManagers(InputStream... certificates) {
        if (certificates == null || certificates.length <= 0) {
            return null;
        }
        try {
            final CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            final KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // load(null) initializes an empty store; without it, setCertificateEntry throws
            // because the store was never loaded.
            keyStore.load(null);
            int index = 0;
            for (InputStream inputStream : certificates) {
                String certificateAlias = Integer.toString(index++);
                keyStore.setCertificateEntry(certificateAlias, certificateFactory.generateCertificate(inputStream));
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (IOException e) {
                    // Ignore
                }
            }
            // We 'll use a TrustManagerFactory
            final TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory
                    .getDefaultAlgorithm());
            trustManagerFactory.init(keyStore);
            return trustManagerFactory.getTrustManagers();
        } catch (Exception e) {
            throw new IllegalStateException("pinned certificates could not be loaded", e);
        }
    }

    private static X509TrustManager findX509TrustManager(TrustManager[] trustManagers) {
        // Returns the first X509TrustManager in array order, or null when there is none.
        for (TrustManager trustManager : trustManagers) {
            if (trustManager instanceof X509TrustManager) {
                return (X509TrustManager) trustManager;
            }
        }
        return null;
    }

    public static class SslSocketConfig {
        public SSLSocketFactory socketFactory;
        public X509TrustManager trustManager;
    }

    public static boolean writeFile(File file, String body) {
        // FileWriter replaces any existing content and uses the platform default charset. A
        // failure while writing or closing returns false, possibly after the file has already been
        // truncated.
        try (BufferedWriter writer = new BufferedWriter(new FileWriter(file))) {
            writer.write(body);
        } catch (IOException e) {
            return false;
        }
        return true;
    }

    public static String readFile(File file) {
        if (!file.exists()) {
            return "";
        }
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            StringBuffer sb = new StringBuffer();
            String line = "";
            // readLine strips line endings and the lines are joined with nothing, so a file with
            // the lines a and b reads back as ab. A missing file and a read error both give "",
            // the same result as an empty file.
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            return sb.toString();
        } catch (IOException e) {
            return "";
        }
    }
}
