// Stand-in for okio's Buffer (renamed d.c_2 by the build): the head of a ring of d.o segments and
// the byte count, the two fields that d.q reads and writes.
package d;

final class c_2 {
   /** The first segment of the ring, or null when empty. */
   o a;
   /** The number of bytes held. */
   long b;
}
