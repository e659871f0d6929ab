/*
 * Computes digests of this app's signing certificates as colon-separated uppercase hex and caches
 * the list per algorithm name for the life of the process. getSha1 asks getSignatureDigests for
 * SHA1 and returns the first entry. getSignatureDigests fetches the package signatures and hashes
 * each one through digest.
 */
package slim.women.exercise.workout.base;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;

public class SignatureUtil {

    private static HashMap<String, ArrayList<String>> signatureCache = new HashMap<String, ArrayList<String>>();

    /**
     * 获取sha1
     *
     * @return sha1值
     */
    public static String getSha1(Context context) {
        ArrayList<String> signatures = getSignatureDigests(context, "SHA1");
        if (signatures == null || signatures.size() == 0) {
            // An empty string means no digest could be produced, for example because the
            // signatures could not be read.
            return "";
        }
        return signatures.get(0);
    }

    /**
     * 从PackageInfo中获取签名摘要
     */
    public static ArrayList<String> getSignatureDigests(Context context, String algorithm) {
        if (context == null || algorithm == null) {
            return null;
        }
        final String packageName = context.getPackageName();
        if (packageName == null) {
            return null;
        }
        // The cache is keyed only by algorithm, since the package is always this app's own. A list
        // cached after an earlier failure, even an empty one, is returned again without a retry.
        if (signatureCache.get(algorithm) != null) {
            return signatureCache.get(algorithm);
        }
        ArrayList<String> signatures = new ArrayList<String>();
        try {
            // getPackageSignatures returns null on failure. Iterating over null then throws inside
            // this try, so an empty list is cached.
            final Signature[] sigs = SignatureUtil.getPackageSignatures(context, packageName);
            String certDigest;
            for (Signature sig : sigs) {
                // Any algorithm other than MD5, SHA1 or SHA256 leaves this marker for every
                // signature.
                certDigest = "error!";
                if ("MD5".equals(algorithm)) {
                    certDigest = SignatureUtil.digest(sig, "MD5");
                } else if ("SHA1".equals(algorithm)) {
                    certDigest = SignatureUtil.digest(sig, "SHA1");
                } else if ("SHA256".equals(algorithm)) {
                    certDigest = SignatureUtil.digest(sig, "SHA256");
                }
                signatures.add(certDigest);
            }
        } catch (Exception ignore) {
        }
        signatureCache.put(algorithm, signatures);
        return signatures;
    }

    /**
     * 获取运行包签名
     */
    private static Signature[] getPackageSignatures(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 计算签名摘要
     */
    private static String digest(final Signature sig, final String algorithm) {
        final byte[] sigBytes = sig.toByteArray();
        String finalName = "error!";
        try {
            final MessageDigest mdg = MessageDigest.getInstance(algorithm);
            if (mdg != null) {
                final byte[] digest = mdg.digest(sigBytes);
                StringBuilder hexString = new StringBuilder();
                for (final byte aDigest : digest) {
                    // Byte to two-digit uppercase hex
                    final String appendString =
                            Integer.toHexString(0x0100 + (aDigest & 0x00FF)).substring(1, 3).toUpperCase();
                    // Adding 0x100 forces three hex digits, so substring(1, 3) keeps a leading
                    // zero. Byte 0x0A gives 0x10A, then "10a", then "0A"; byte -1 masks to 0xFF,
                    // giving "1ff" and then "FF".
                    hexString.append(appendString).append(":");
                }
                // Drops the trailing colon, so a 20-byte SHA1 becomes 20 pairs joined by 19
                // colons.
                finalName = hexString.substring(0, hexString.length() - 1).toString();
            }
        } catch (Exception ignore) {
        }
        return finalName;
    }
}
