/*
 * Hashes bytes with MD5 and renders the digest as lowercase hex, two characters per byte.
 */
package app.util;

import java.security.MessageDigest;

public class HexMd5 {
   public static final char[] HEX_DIGITS =
      { '0', '1', '2', '3', '4', '5', '6', '7',
        '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
   /**
    * 转换为16进制
    */
   public static String toHex (byte[] bytes)
   {
      if (bytes == null) {
         throw new NullPointerException("bytes is null");
      }
      return toHex(bytes, 0, bytes.length);
   }

   private static String toHex (byte[] bytes, int offset, int length)
   {
      // A range ending past the array throws IndexOutOfBoundsException.
      if (offset + length > bytes.length) {
         throw new IndexOutOfBoundsException();
      }

      char[] chars = new char[length*2];
      for (int ii = 0; ii < length; ii++) {
         int bval = bytes[offset + ii];
         // Mask after shifting because bytes are signed: 0xAB is -85, -85 >> 4 is -6, and -6 & 0xf
         // is 10, giving 'a', then 11 gives 'b'.
         chars[2*ii] = HEX_DIGITS[(bval >> 4) & 0xf];
         chars[2*ii+1] = HEX_DIGITS[bval & 0xf];
      }
      return new String(chars);
   }
   /**
    * MD5计算 Hex
    */
   public static String md5Hex(byte[] data){
      try{
         // Null or empty input, and any digest failure, yield null instead of a hash.
         if(data == null || data.length == 0) return null;
         MessageDigest md5 = MessageDigest.getInstance("MD5");
         md5.update(data);
         return toHex(md5.digest());
      }catch (Exception e){
         return null;
      }
   }

}
