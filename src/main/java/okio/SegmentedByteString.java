/*
 * An immutable byte sequence that shares a Buffer's segment arrays instead of copying them. The
 * directory holds cumulative end offsets and start positions. segment() searches the ends to map a
 * logical position to an array, which getByte and both rangeEquals overloads use to read or
 * compare in place. write appends shared segments to another Buffer. Most other operations join
 * everything into one ByteString first, and hashCode is computed once and cached.
 */
package okio;

import java.util.Arrays;

/**
 * Immutable byte sequence kept as an ordered list of arrays from a Buffer's chain of Segments. Its
 * content is each segment's slice, joined in order.
 */
final class SegmentedByteString extends ByteString {
   final transient byte[][] segments;
   // For each segment: the cumulative end offset, followed (after segments.length entries) by its start position in the data array.
   final transient int[] directory;

   /**
    * Takes the first byteCount bytes of source. A zero-length segment inside that range throws
    * AssertionError.
    */
   SegmentedByteString(Buffer source, int byteCount) {
      // The base ByteString array is left null; this class reads its bytes only through segments
      // and directory.
      super((byte[])null);
      // Throws when byteCount is negative or larger than what source holds.
      Util.checkOffsetAndCount(source.size, 0L, (long)byteCount);
      int offset = 0;
      int segmentCount = 0;

      // The first pass only counts the segments needed to cover byteCount, so segments and directory
      // can be sized exactly before they are filled.
      for(Segment segment = source.head; offset < byteCount; segment = segment.next) {
         if(segment.limit == segment.pos) {
            throw new AssertionError("s.limit == s.pos");
         }

         // Example: slices of 5 and 8 bytes with byteCount 10 stop after two segments, because
         // offset reaches 13.
         offset += segment.limit - segment.pos;
         ++segmentCount;
      }

      this.segments = new byte[segmentCount][];
      // The first half holds cumulative ends and the second half holds each slice's start index in
      // its array.
      this.directory = new int[segmentCount * 2];
      int position = 0;
      int index = 0;

      for(Segment segment = source.head; position < byteCount; segment = segment.next) {
         // The segment's array itself is kept, not a copy; the directory entries define which part
         // of it belongs here.
         this.segments[index] = segment.data;
         position += segment.limit - segment.pos;
         // The last segment may hold more than is needed. Its cumulative end is clamped so the
         // trailing bytes fall outside this sequence, e.g. slices of 5 and 8 bytes with byteCount
         // 10 give ends 5, 10 rather than 5, 13.
         if(position > byteCount) {
            position = byteCount;
         }

         this.directory[index] = position;
         this.directory[index + this.segments.length] = segment.pos;
         // Marks the source segment shared, since its array is now also held by this sequence.
         segment.shared = true;
         ++index;
      }

   }

   /**
    * Finds the segment holding position by searching the cumulative ends for position + 1. Ends
    * [5, 10]: position 4 searches 5, found at 0; position 5 searches 6, not found, insertion point
    * 1. Ends are strictly increasing because empty segments are rejected.
    */
   private int segment(int position) {
      int found = Arrays.binarySearch(this.directory, 0, this.segments.length, position + 1);
      // A miss gives the insertion point through ~found, which is the index of the first end
      // greater than position.
      return found >= 0?found:~found;
   }

   /**
    * Joins every segment into one new array, so each method delegating through this pays a full
    * copy per call.
    */
   private ByteString toByteString() {
      return new ByteString(this.toByteArray());
   }

   @Override
   public final byte getByte(int position) {
      // directory[segments.length - 1] is the total length.
      Util.checkOffsetAndCount(this.directory[this.segments.length - 1], (long)position, 1L);
      int segment = this.segment(position);
      int segmentOffset;
      // The first segment starts at logical offset 0, which has no directory entry before it.
      if(segment == 0) {
         segmentOffset = 0;
      } else {
         segmentOffset = this.directory[segment - 1];
      }

      int segmentPos = this.directory[this.segments.length + segment];
      // Converts a logical position into an index in the segment's array. Example: ends [5, 10],
      // starts [0, 3]; position 7 is in segment 1 at 7 - 5 + 3 = 5.
      return this.segments[segment][position - segmentOffset + segmentPos];
   }

   @Override
   public final ByteString substring(int beginIndex, int endIndex) {
      // Copies the whole sequence even when the requested range is small.
      return this.toByteString().substring(beginIndex, endIndex);
   }

   @Override
   public final String utf8() {
      return this.toByteString().utf8();
   }

   /**
    * Appends one Segment per segment, covering the same array and range, to sink's ring, then adds
    * the total length to sink.size.
    */
   @Override
   final void write(Buffer sink) {
      int segmentCount = this.segments.length;
      int previousEnd = 0;

      for(int index = 0; index < segmentCount; ++index) {
         int segmentPos = this.directory[segmentCount + index];
         int end = this.directory[index];
         // The new segment is marked shared and not owned, so the sink does not write into these
         // arrays. With ends [5, 10] and starts [0, 3], the second segment gets pos 3 and limit 3
         // + 10 - 5 = 8.
         Segment segment = new Segment(this.segments[index], segmentPos, segmentPos + end - previousEnd, true, false);
         // With an empty sink the new segment becomes a ring of one, linked to itself in both
         // directions.
         if(sink.head == null) {
            segment.prev = segment;
            segment.next = segment;
            sink.head = segment;
         } else {
            // Pushing after head.prev, the ring's tail, appends at the end and keeps the segments
            // in order.
            sink.head.prev.push(segment);
         }

         previousEnd = end;
      }

      // After the loop previousEnd equals the last cumulative end, which is the total byte count.
      sink.size += (long)previousEnd;
   }

   @Override
   public final boolean rangeEquals(int offset, ByteString other, int otherOffset, int byteCount) {
      if(this.size() - byteCount < 0) {
         return false;
      } else {
         // The walk starts in the segment that holds offset.
         int firstSegment = this.segment(offset);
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
               segmentOffset = this.directory[segment - 1];
            }

            // Reduces to directory[segment] - position: the bytes left in this segment from
            // position, capped by what remains to compare.
            int count = Math.min(remaining, segmentOffset + (this.directory[segment] - segmentOffset) - position);
            // Example: ends [5, 10], starts [0, 3], offset 7: segment 1, dataOffset 7 - 5 + 3 = 5,
            // count at most 10 - 7 = 3.
            int dataOffset = position - segmentOffset + this.directory[this.segments.length + segment];
            // Each chunk is handed to other's array-based rangeEquals, so however other is split,
            // that side is handled by other itself.
            if(!other.rangeEquals(otherPosition, this.segments[segment], dataOffset, count)) {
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
   public final boolean rangeEquals(int offset, byte[] other, int otherOffset, int byteCount) {
      // Both ranges are checked first, so an out-of-range request returns false instead of
      // throwing.
      if(offset >= 0 && offset <= this.size() - byteCount && otherOffset >= 0 && otherOffset <= other.length - byteCount) {
         int firstSegment = this.segment(offset);
         int position = offset;
         int otherPosition = otherOffset;
         int remaining = byteCount;

         // The same segment walk as the ByteString overload, but each chunk is compared directly
         // with the plain array.
         for(int segment = firstSegment; remaining > 0; ++segment) {
            int segmentOffset;
            if(segment == 0) {
               segmentOffset = 0;
            } else {
               segmentOffset = this.directory[segment - 1];
            }

            int count = Math.min(remaining, segmentOffset + (this.directory[segment] - segmentOffset) - position);
            int dataOffset = position - segmentOffset + this.directory[this.segments.length + segment];
            if(!Util.arrayRangeEquals(this.segments[segment], dataOffset, other, otherPosition, count)) {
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
   public final String base64() {
      return this.toByteString().base64();
   }

   @Override
   public final ByteString md5() {
      return this.toByteString().md5();
   }

   @Override
   public final ByteString sha1() {
      return this.toByteString().sha1();
   }

   @Override
   public final ByteString sha256() {
      return this.toByteString().sha256();
   }

   @Override
   public final boolean equals(Object object) {
      if(object == this) {
         return true;
      } else {
         if(object instanceof ByteString) {
            ByteString other = (ByteString)object;
            // Equality depends only on length and bytes, not on how either side is split into
            // arrays.
            if(other.size() == this.size() && this.rangeEquals(0, other, 0, this.size())) {
               return true;
            }
         }

         return false;
      }
   }

   @Override
   public final String hex() {
      return this.toByteString().hex();
   }

   @Override
   public final ByteString toAsciiLowercase() {
      return this.toByteString().toAsciiLowercase();
   }

   @Override
   public final int size() {
      // The total size is the last cumulative end and needs no extra field.
      return this.directory[this.segments.length - 1];
   }

   @Override
   public final int hashCode() {
      // A cached 0 means not yet computed, so content whose hash is 0 is rehashed on every call.
      int cached = this.hashCode;
      if(cached != 0) {
         return cached;
      } else {
         int segmentCount = this.segments.length;
         int index = 0;
         int previousEnd = 0;

         int result;
         // Same formula as Arrays.hashCode over the joined bytes: start at 1, then result * 31 +
         // byte for each byte in order.
         for(result = 1; index < segmentCount; ++index) {
            byte[] data = this.segments[index];
            int start = this.directory[segmentCount + index];
            int end = this.directory[index];
            // The slice's end index in its array: its start plus its length, the difference
            // between this end and the previous one.
            int limit = end - previousEnd + start;

            for(int position = start; position < limit; ++position) {
               // Bytes are signed, so values from -128 to 127 are added, exactly as
               // Arrays.hashCode does.
               result = result * 31 + data[position];
            }

            previousEnd = end;
         }

         this.hashCode = result;
         return result;
      }
   }

   @Override
   public final byte[] toByteArray() {
      // Sized to the total length, so each slice copied in fills its part with no gaps.
      byte[] result = new byte[this.directory[this.segments.length - 1]];
      int segmentCount = this.segments.length;
      int previousEnd = 0;
      int index = 0;

      while(index < segmentCount) {
         int segmentPos = this.directory[segmentCount + index];
         int end = this.directory[index];
         // Each slice lands at previousEnd, which is the cumulative end of the segment before it.
         System.arraycopy(this.segments[index], segmentPos, result, previousEnd, end - previousEnd);
         previousEnd = end;
         ++index;
      }

      return result;
   }

   @Override
   public final String toString() {
      return this.toByteString().toString();
   }
}
