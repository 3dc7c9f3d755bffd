/*
 * Hashes a password with SHA-256, salted with the user id, and returns the digest as lowercase
 * hex.
 */
package cn.fenralia.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 加密工具类
 */
public class EncodeUtil
{
    /**
     * 以用户名为盐计算密码的SHA-256摘要(十六进制)
     */
    public static String getCipherPassword(String userId, String password)
    {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            // The input is password{userId} in UTF-8, so password abc for user admin hashes
            // abc{admin}, and the same password gives a different hash for each user.
            byte[] bytes = digest.digest((password + "{" + userId + "}").getBytes(StandardCharsets.UTF_8));
            StringBuilder result = new StringBuilder();
            for (byte b : bytes) {
                // %02x keeps leading zeros, so the 32-byte digest always becomes 64 hex
                // characters.
                result.append(String.format("%02x", b));
            }
            return result.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-256, so this unchecked wrap is not expected to
            // be reached.
            throw new IllegalStateException(e);
        }
    }
}
