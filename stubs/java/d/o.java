// Stand-in for okio's internal Segment (renamed d.o by the build): a slice of a byte array in a
// doubly linked ring, with the fields and the push call that d.q uses.
package d;

final class o {
   /** The bytes. */
   final byte[] a;
   /** The next byte to read. */
   int b;
   /** The first byte free to write. */
   int c;
   /** True when other segments or byte strings share the array. */
   boolean d;
   /** The next segment in the ring. */
   o f;
   /** The previous segment in the ring. */
   o g;

   o(byte[] data, int pos, int limit) {
      this.a = data;
      this.b = pos;
      this.c = limit;
      this.d = true;
   }

   /** Links segment after this one in the ring and returns it. */
   final o a(o segment) {
      segment.g = this;
      segment.f = this.f;
      this.f.g = segment;
      this.f = segment;
      return segment;
   }
}
