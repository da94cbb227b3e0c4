// Stand-in for okio's ByteString (renamed d.f by the build): an immutable byte string over one
// array, with the members that d.q overrides or calls.
package d;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Base64;

class f {
   private static final char[] HEX = "0123456789abcdef".toCharArray();

   /** The bytes; null in subclasses that keep their own storage. */
   final byte[] c;
   /** Cached hash code; 0 until computed. */
   transient int d_4;

   f(byte[] data) {
      this.c = data;
   }

   /** The byte at position. */
   public byte a(int position) {
      return this.c[position];
   }

   /** The bytes from beginIndex up to endIndex. */
   public f a(int beginIndex, int endIndex) {
      if(beginIndex < 0 || endIndex > this.c.length || endIndex < beginIndex) {
         throw new IllegalArgumentException("beginIndex=" + beginIndex + " endIndex=" + endIndex + " size=" + this.c.length);
      }

      return beginIndex == 0 && endIndex == this.c.length ? this : new f(Arrays.copyOfRange(this.c, beginIndex, endIndex));
   }

   /** The bytes decoded as UTF-8. */
   public String a() {
      return new String(this.c, StandardCharsets.UTF_8);
   }

   /** Appends these bytes to sink as one shared segment. */
   void a(c_2 sink) {
      o segment = new o(this.c, 0, this.c.length);
      if(sink.a == null) {
         segment.g = segment;
         segment.f = segment;
         sink.a = segment;
      } else {
         sink.a.g.a(segment);
      }

      sink.b += (long)this.c.length;
   }

   /** True when byteCount bytes from offset equal those of other from otherOffset. */
   public boolean a(int offset, f other, int otherOffset, int byteCount) {
      return other.a(otherOffset, this.c, offset, byteCount);
   }

   /** True when byteCount bytes from offset equal those of other from otherOffset. */
   public boolean a(int offset, byte[] other, int otherOffset, int byteCount) {
      return offset >= 0 && offset <= this.c.length - byteCount && otherOffset >= 0 && otherOffset <= other.length - byteCount
            && u.a(this.c, offset, other, otherOffset, byteCount);
   }

   /** Base64 of the bytes. */
   public String b() {
      return Base64.getEncoder().encodeToString(this.c);
   }

   /** MD5 digest. */
   public f c() {
      return this.digest("MD5");
   }

   /** SHA-1 digest. */
   public f d() {
      return this.digest("SHA-1");
   }

   /** SHA-256 digest. */
   public f e() {
      return this.digest("SHA-256");
   }

   /** Lower-case hex of the bytes. */
   public String f() {
      char[] result = new char[this.c.length * 2];
      int i = 0;
      for(byte b : this.c) {
         result[i++] = HEX[b >> 4 & 15];
         result[i++] = HEX[b & 15];
      }

      return new String(result);
   }

   /** The bytes with ASCII A-Z turned to a-z. */
   public f g() {
      byte[] lower = this.c.clone();
      for(int i = 0; i < lower.length; ++i) {
         if(lower[i] >= 'A' && lower[i] <= 'Z') {
            lower[i] = (byte)(lower[i] + 32);
         }
      }

      return new f(lower);
   }

   /** The number of bytes. */
   public int h() {
      return this.c.length;
   }

   /** A copy of the bytes. */
   public byte[] i() {
      return this.c.clone();
   }

   private f digest(String algorithm) {
      try {
         return new f(MessageDigest.getInstance(algorithm).digest(this.c));
      } catch(NoSuchAlgorithmException e) {
         throw new AssertionError(e);
      }
   }

   @Override
   public boolean equals(Object object) {
      if(object == this) {
         return true;
      }

      if(object instanceof f) {
         f other = (f)object;
         return other.h() == this.c.length && other.a(0, this.c, 0, this.c.length);
      }

      return false;
   }

   @Override
   public int hashCode() {
      int cached = this.d_4;
      return cached != 0 ? cached : (this.d_4 = Arrays.hashCode(this.c));
   }

   @Override
   public String toString() {
      return "[size=" + this.c.length + " hex=" + this.f() + "]";
   }
}
