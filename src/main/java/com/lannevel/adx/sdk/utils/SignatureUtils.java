/*
 * Produces a lowercase hex MD5 of a package's first signing certificate. getSignatures fetches the
 * certificates through PackageManager, and md5Hex digests and hex-encodes the bytes. A null or
 * empty name, an unknown package, no signatures, or a digest failure each give null instead of an
 * exception.
 */
package com.lannevel.adx.sdk.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;

public class SignatureUtils {
    private static Signature[] getSignatures(Context context, String packageName) {
        if (packageName == null) {
            return null;
        }
        if (packageName.length() == 0) {
            return null;
        }
        PackageManager pm = context.getPackageManager();
        PackageInfo pkgInfo;
        try {
            // Requests the signatures array with GET_SIGNATURES; a package that isn't found is
            // mapped to null.
            pkgInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            if (pkgInfo == null) {
                return null;
            }
            return pkgInfo.signatures;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getSignatureHash(Context context, String packageName) {
        Signature[] signatures = getSignatures(context, packageName);
        if (signatures == null || signatures.length == 0) {
            return null;
        }
        // Only the first certificate is hashed, so any further signers do not affect the result.
        Signature sig = signatures[0];
        byte[] cert = sig.toByteArray();
        return md5Hex(cert);
    }

    private static String md5Hex(byte[] bytes) {
        char[] hexChar = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(bytes);
            bytes = md.digest();
            final int N = bytes.length;
            char[] str = new char[N * 2];
            int k = 0;
            for (byte b : bytes) {
                // Each byte becomes two characters, high nibble first, so a 16-byte digest gives
                // 32 characters. The mask after the shift drops the sign-extension bits. For
                // example, byte -1 shifts to 0x0fffffff, masks to 15 and gives 'f', so 0xff
                // becomes "ff".
                str[k++] = hexChar[b >>> 4 & 0xf];
                str[k++] = hexChar[b & 0xf];
            }
            return new String(str);
        }catch (Exception e){
            return null;
        }
    }
}
