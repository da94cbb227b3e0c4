package d;

import java.util.Arrays;

/**
 * Immutable byte sequence kept as an ordered list of arrays from a c_2's chain of o segments. Its
 * content is each segment's slice, joined in order.
 */
final class q extends f {
   final transient byte[][] f;
   // For each segment: the cumulative end offset, followed (after f.length entries) by its start position in the data array.
   final transient int[] g;

   /**
    * Takes the first byteCount bytes of source. A zero-length segment inside that range throws
    * AssertionError.
    */
   q(c_2 source, int byteCount) {
      super((byte[])null);
      u.a(source.b, 0L, (long)byteCount);
      int offset = 0;
      int segmentCount = 0;

      // The first pass only counts the segments needed to cover byteCount, so f and g can be sized
      // exactly before they are filled.
      for(o segment = source.a; offset < byteCount; segment = segment.f) {
         if(segment.c == segment.b) {
            throw new AssertionError("s.limit == s.pos");
         }

         offset += segment.c - segment.b;
         ++segmentCount;
      }

      this.f = new byte[segmentCount][];
      this.g = new int[segmentCount * 2];
      int position = 0;
      int index = 0;

      for(o segment = source.a; position < byteCount; segment = segment.f) {
         this.f[index] = segment.a;
         position += segment.c - segment.b;
         // The last segment may hold more than is needed. Its cumulative end is clamped so the
         // trailing bytes fall outside this sequence, e.g. slices of 5 and 8 bytes with byteCount
         // 10 give ends 5, 10 rather than 5, 13.
         if(position > byteCount) {
            position = byteCount;
         }

         this.g[index] = position;
         this.g[index + this.f.length] = segment.b;
         segment.d = true;
         ++index;
      }

   }

   /**
    * Finds the segment holding position by searching the cumulative ends for position + 1. Ends
    * [5, 10]: position 4 searches 5, found at 0; position 5 searches 6, not found, insertion point
    * 1. Ends are strictly increasing because empty segments are rejected.
    */
   private int b(int position) {
      int found = Arrays.binarySearch(this.g, 0, this.f.length, position + 1);
      return found >= 0?found:~found;
   }

   /**
    * Joins every segment into one new array, so each method delegating through this pays a full
    * copy per call.
    */
   private f j() {
      return new f(this.i());
   }

   @Override
   public final byte a(int position) {
      // g[f.length - 1] is the total length.
      u.a(this.g[this.f.length - 1], (long)position, 1L);
      int segment = this.b(position);
      int segmentOffset;
      if(segment == 0) {
         segmentOffset = 0;
      } else {
         segmentOffset = this.g[segment - 1];
      }

      int segmentPos = this.g[this.f.length + segment];
      // Converts a logical position into an index in the segment's array. Example: ends [5, 10],
      // starts [0, 3]; position 7 is in segment 1 at 7 - 5 + 3 = 5.
      return this.f[segment][position - segmentOffset + segmentPos];
   }

   @Override
   public final f a(int beginIndex, int endIndex) {
      return this.j().a(beginIndex, endIndex);
   }

   @Override
   public final String a() {
      return this.j().a();
   }

   /**
    * Appends one o per segment, covering the same array and range, to sink's ring, then adds the
    * total length to sink.b.
    */
   @Override
   final void a(c_2 sink) {
      int segmentCount = this.f.length;
      int previousEnd = 0;

      for(int index = 0; index < segmentCount; ++index) {
         int segmentPos = this.g[segmentCount + index];
         int end = this.g[index];
         o segment = new o(this.f[index], segmentPos, segmentPos + end - previousEnd);
         // With an empty sink the new segment becomes a ring of one, linked to itself in both
         // directions.
         if(sink.a == null) {
            segment.g = segment;
            segment.f = segment;
            sink.a = segment;
         } else {
            sink.a.g.a(segment);
         }

         previousEnd = end;
      }

      sink.b += (long)previousEnd;
   }

   @Override
   public final boolean a(int offset, f other, int otherOffset, int byteCount) {
      if(this.h() - byteCount < 0) {
         return false;
      } else {
         int firstSegment = this.b(offset);
         int position = offset;
         int otherPosition = otherOffset;
         int remaining = byteCount;

         // Only the first segment can start mid-slice. After it, position equals the segment's
         // start offset, so dataOffset begins at that segment's array start.
         for(int segment = firstSegment; remaining > 0; ++segment) {
            int segmentOffset;
            if(segment == 0) {
               segmentOffset = 0;
            } else {
               segmentOffset = this.g[segment - 1];
            }

            // Reduces to g[segment] - position: the bytes left in this segment from position,
            // capped by what remains to compare.
            int count = Math.min(remaining, segmentOffset + (this.g[segment] - segmentOffset) - position);
            int dataOffset = position - segmentOffset + this.g[this.f.length + segment];
            if(!other.a(otherPosition, this.f[segment], dataOffset, count)) {
               return false;
            }

            position += count;
            otherPosition += count;
            remaining -= count;
         }

         return true;
      }
   }

   @Override
   public final boolean a(int offset, byte[] other, int otherOffset, int byteCount) {
      // Both ranges are checked first, so an out-of-range request returns false instead of
      // throwing.
      if(offset >= 0 && offset <= this.h() - byteCount && otherOffset >= 0 && otherOffset <= other.length - byteCount) {
         int firstSegment = this.b(offset);
         int position = offset;
         int otherPosition = otherOffset;
         int remaining = byteCount;

         for(int segment = firstSegment; remaining > 0; ++segment) {
            int segmentOffset;
            if(segment == 0) {
               segmentOffset = 0;
            } else {
               segmentOffset = this.g[segment - 1];
            }

            int count = Math.min(remaining, segmentOffset + (this.g[segment] - segmentOffset) - position);
            int dataOffset = position - segmentOffset + this.g[this.f.length + segment];
            if(!u.a(this.f[segment], dataOffset, other, otherPosition, count)) {
               return false;
            }

            position += count;
            otherPosition += count;
            remaining -= count;
         }

         return true;
      } else {
         return false;
      }
   }

   @Override
   public final String b() {
      return this.j().b();
   }

   @Override
   public final f c() {
      return this.j().c();
   }

   @Override
   public final f d() {
      return this.j().d();
   }

   @Override
   public final f e() {
      return this.j().e();
   }

   @Override
   public final boolean equals(Object object) {
      if(object == this) {
         return true;
      } else {
         if(object instanceof f) {
            f other = (f)object;
            // Equality depends only on length and bytes, not on how either side is split into
            // arrays.
            if(other.h() == this.h() && this.a(0, other, 0, this.h())) {
               return true;
            }
         }

         return false;
      }
   }

   @Override
   public final String f() {
      return this.j().f();
   }

   @Override
   public final f g() {
      return this.j().g();
   }

   @Override
   public final int h() {
      return this.g[this.f.length - 1];
   }

   @Override
   public final int hashCode() {
      // A cached 0 means not yet computed, so content whose hash is 0 is rehashed on every call.
      int cached = this.d_4;
      if(cached != 0) {
         return cached;
      } else {
         int segmentCount = this.f.length;
         int index = 0;
         int previousEnd = 0;

         int result;
         // Same formula as Arrays.hashCode over the joined bytes: start at 1, then result * 31 +
         // byte for each byte in order.
         for(result = 1; index < segmentCount; ++index) {
            byte[] data = this.f[index];
            int start = this.g[segmentCount + index];
            int end = this.g[index];
            int limit = end - previousEnd + start;

            for(int position = start; position < limit; ++position) {
               result = result * 31 + data[position];
            }

            previousEnd = end;
         }

         this.d_4 = result;
         return result;
      }
   }

   @Override
   public final byte[] i() {
      byte[] result = new byte[this.g[this.f.length - 1]];
      int segmentCount = this.f.length;
      int previousEnd = 0;
      int index = 0;

      while(index < segmentCount) {
         int segmentPos = this.g[segmentCount + index];
         int end = this.g[index];
         // Each slice lands at previousEnd, which is the cumulative end of the segment before it.
         System.arraycopy(this.f[index], segmentPos, result, previousEnd, end - previousEnd);
         previousEnd = end;
         ++index;
      }

      return result;
   }

   @Override
   public final String toString() {
      return this.j().toString();
   }
}
