package ca.yp.archi.hmac;

import java.security.SignatureException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signed header value format is: YP1 <ACCESS_KEY>:<HASHED_SIGNATURE>
 *
 * The string to sign is built as follows (header names are normalized to lowercase):
 * 1. The method.
 * 2. The content md5 header value, if present.
 * 3. The content type header value, if present.
 * 4. The sorted custom headers starting with "x-yp-", one line name:value
 *    per value (value trimmed, empty header has a : at the end), each ending with \n.
 * 5. The resource path, if not null.
 * The HMAC SHA1 signature is then generated with the secret value.
 */
public final class HmacSigner {
  /**
   * When true, sign prints each string to sign with newlines shown as '#'.
   */
  public static boolean verbose = false;
  /**
   * Lookups use the normalized form, since normalizeKeys rewrites every incoming key the same way.
   */
  final static String authorizationHeader = TextUtil.normalize("Authorization");
  final static String contentMd5Header = TextUtil.normalize("Content-MD5");
  final static String contentTypeHeader = TextUtil.normalize("Content-Type");

  public static String sign(Map<String, List<String>> headers,
                                    String method,
                                    String resourcePath,
                                    String secretKey,
                                    byte[] secretValue) throws SignatureException {
    // Keys are normalized first so "Content-MD5" and "content-md5" both match the lowercase header
    // constants.
    String stringToSign = buildStringToSign(normalizeKeys(headers), method, resourcePath);
    if (verbose) {
      System.out.println(stringToSign.replace('\n', '#'));
    }
    // The result is the full header value, for example "YP1 key:<encoded hmac>".
    return "YP1 " + secretKey + ':' + computeHmac(stringToSign, secretValue);
  }

  /**
   * Any failure, including an invalid key or a missing algorithm, is wrapped in a
   * SignatureException with its cause.
   */
  static String computeHmac(String source, byte[] secretValue) throws SignatureException {
    try {
      SecretKeySpec secretKeySpec = new SecretKeySpec(secretValue, "HmacSHA1");
      Mac instance = Mac.getInstance("HmacSHA1");
      instance.init(secretKeySpec);
      byte[] bytes = instance.doFinal(TextUtil.toUtf8Bytes(source));
      return ByteEncoder.getInstance().encode(bytes);
    } catch (Exception e) {
      throw new SignatureException("Failed to generate HMAC", e);
    }
  }

  /**
   * Returns null when the header is absent or has an empty list; more than one value is rejected,
   * because the signed line holds exactly one.
   */
  static String getSingleHeader(String headerName, Map<String, List<String>> headers) throws InvalidHeaderException {
    List<String> values = headers.get(headerName);
    String result = null;
    if (values != null && !values.isEmpty()) {
      if (values.size() > 1) {
        throw new InvalidHeaderException(headerName+" contains multiple values");
      }
      result = values.get(0);
    }
    return result;
  }

  /**
   * HTTP-Verb + "\n" +
   *  Content-MD5 + "\n" (if present) +
   *  Content-Type + "\n" (if present) +
   *  CanonicalizedYPHeaders +
   *  Resource (if not null);
   */
  static String buildStringToSign(Map<String, List<String>> headers, String method, String resourcePath) throws InvalidHeaderException {
    String result = method + '\n';
    String contentMd5 = getSingleHeader(contentMd5Header, headers);
    if (contentMd5 != null) {
      // An absent header adds no line at all, so no empty line is signed for it.
      result = result + contentMd5 + '\n';
    }
    String contentType = getSingleHeader(contentTypeHeader, headers);
    if (contentType != null) {
      result = result + contentType + '\n';
    }
    // Custom headers follow with no separator of their own, since each line already ends with a
    // newline.
    result = result + buildYpHeaders(headers);
    if (resourcePath != null) {
      result = result + resourcePath;
    }
    return result;
  }

  /**
   * Keys must already be lowercase, as the "x-yp-" prefix test is case sensitive.
   */
  static String buildYpHeaders(Map<String, List<String>> mapHeaders) {
    List<String> list = new ArrayList<String>(mapHeaders.size());
    Iterator<Map.Entry<String, List<String>>> i = mapHeaders.entrySet().iterator();
    while (i.hasNext()) {
      Map.Entry<String, List<String>> entry = i.next();
      final String headerName = entry.getKey();
      if (headerName.startsWith("x-yp-")) {
        List<String> value = entry.getValue();
        if (value == null || value.isEmpty()) {
          // A null or empty value list still signs the name, as "x-yp-a:\n".
          list.add(headerName + ":\n");
        } else {
          for (String headerValue : value) {
            // Each value gets its own line, so a repeated header signs once per value.
            list.add(headerName + ':' + (headerValue == null ? "" : headerValue.trim()) + '\n');
          }
        }
      }
    }
    // Whole lines are sorted, so the order is fixed whatever order the map returns; a repeated
    // name is ordered by its values.
    Collections.sort(list);
    StringBuilder sb = new StringBuilder(list.size() * 50);
    for (String entry : list) {
      sb.append(entry);
    }
    return sb.toString();
  }

  private static Map<String, List<String>> normalizeKeys(Map<String, List<String>> headerMap) {
    Map<String, List<String>> result = new HashMap<String, List<String>>(headerMap.size());
    Iterator<Map.Entry<String, List<String>>> i=headerMap.entrySet().iterator();
    while (i.hasNext()) {
      Map.Entry<String, List<String>> entry = i.next();
      // If two keys normalize to the same name, the later entry replaces the earlier one and its
      // values are lost.
      result.put(TextUtil.normalize(entry.getKey()), entry.getValue());
    }
    return result;
  }
}
