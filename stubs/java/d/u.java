// Stand-in for okio's internal Util (renamed d.u by the build): the range checks that d.q calls.
package d;

final class u {
   private u() {
   }

   /** Throws ArrayIndexOutOfBoundsException unless [offset, offset + byteCount) lies inside [0, size). */
   static void a(long size, long offset, long byteCount) {
      if((offset | byteCount) < 0L || offset > size || size - offset < byteCount) {
         throw new ArrayIndexOutOfBoundsException(String.format("size=%s offset=%s byteCount=%s", size, offset, byteCount));
      }
   }

   /** True when byteCount bytes of a from aOffset equal those of b from bOffset. */
   static boolean a(byte[] a, int aOffset, byte[] b, int bOffset, int byteCount) {
      for(int i = 0; i < byteCount; ++i) {
         if(a[i + aOffset] != b[i + bOffset]) {
            return false;
         }
      }

      return true;
   }
}
