/*
 * Defines protocol buffer nano messages for per-eye render texture parameters. The list message
 * holds repeated field 1, and each entry holds an optional 64-bit native pointer, an optional eye
 * type, and three repeated arrays: texture size, viewport bounds and field of view. Each message
 * is written by writeTo, sized by computeSerializedSize and read by mergeFrom, which reads wire
 * tags in a loop until the input ends. Optional scalars record presence in a bit field, so only
 * set values are written. Merging appends to the repeated arrays and overwrites the scalars.
 */
package com.google.vr.cardboard.api.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

public interface CardboardApiData {
  public final static class RenderTextureParamsListData extends MessageNano {

    private static volatile RenderTextureParamsListData[] _emptyArray;
    /**
     * Returns one shared zero-length array, created on first use with double-checked locking; the
     * volatile field makes the created array visible to other threads.
     */
    public static RenderTextureParamsListData[] emptyArray() {
      // Lazily initializes the empty array
      if (_emptyArray == null) {
        synchronized (
            InternalNano.LAZY_INIT_LOCK) {
          if (_emptyArray == null) {
            _emptyArray = new RenderTextureParamsListData[0];
          }
        }
      }
      return _emptyArray;
    }

    // repeated .CardboardApiData.RenderTextureParamsListData.RenderTextureParamsData params_data =
    // 1;
    public RenderTextureParamsListData.RenderTextureParamsData[] paramsData;

    /**
     * One entry of the list. It is read and written through the nested mergeFrom and writeTo when
     * the outer message handles field 1.
     */
    public static final class RenderTextureParamsData extends MessageNano {

      private static volatile RenderTextureParamsListData.RenderTextureParamsData[] _emptyArray;
      public static RenderTextureParamsListData.RenderTextureParamsData[] emptyArray() {
        // Lazily initializes the empty array
        if (_emptyArray == null) {
          synchronized (
              InternalNano.LAZY_INIT_LOCK) {
            if (_emptyArray == null) {
              _emptyArray = new RenderTextureParamsListData.RenderTextureParamsData[0];
            }
          }
        }
        return _emptyArray;
      }

      /**
       * Presence bits: 0x1 marks nativePtr_ as set and 0x2 marks eyeType_. Only set fields are
       * serialized, so a field explicitly set to 0 is still written.
       */
      private int bitField0_;

      // optional uint64 native_ptr = 1;
      private long nativePtr_;
      public final long getNativePtr() {
        return nativePtr_;
      }
      public final RenderTextureParamsData setNativePtr(long value) {
        nativePtr_ = value;
        bitField0_ |= 0x00000001;
        return this;
      }
      public final boolean hasNativePtr() {
        return (bitField0_ & 0x00000001) != 0;
      }
      /**
       * Resets the value and clears the presence bit, so writeTo skips field 1 again.
       */
      public final RenderTextureParamsData clearNativePtr() {
        nativePtr_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000001);
        return this;
      }

      // repeated int32 texture_size = 2;
      public int[] textureSize;

      // repeated float eye_viewport_bounds = 3;
      public float[] eyeViewportBounds;

      // repeated float eye_fov = 4;
      public float[] eyeFov;

      // optional int32 eye_type = 5;
      private int eyeType_;
      public final int getEyeType() {
        return eyeType_;
      }
      public final RenderTextureParamsData setEyeType(int value) {
        eyeType_ = value;
        bitField0_ |= 0x00000002;
        return this;
      }
      public final boolean hasEyeType() {
        return (bitField0_ & 0x00000002) != 0;
      }
      public final RenderTextureParamsData clearEyeType() {
        eyeType_ = 0;
        bitField0_ = (bitField0_ & ~0x00000002);
        return this;
      }

      /**
       * Starts from the cleared state: empty arrays, no presence bits, size not computed.
       */
      public RenderTextureParamsData() {
        clear();
      }

      public final RenderTextureParamsListData.RenderTextureParamsData clear() {
        bitField0_ = 0;
        nativePtr_ = 0L;
        textureSize = WireFormatNano.EMPTY_INT_ARRAY;
        eyeViewportBounds = WireFormatNano.EMPTY_FLOAT_ARRAY;
        eyeFov = WireFormatNano.EMPTY_FLOAT_ARRAY;
        eyeType_ = 0;
        // -1 marks the cached serialized size as not yet computed, so any earlier size is
        // discarded after a reset.
        cachedSize = -1;
        return this;
      }

      @Override
      public final void writeTo(
          CodedOutputByteBufferNano output) throws java.io.IOException {
        if ((bitField0_ & 0x00000001) != 0) {
          output.writeUInt64(1, nativePtr_);
        }
        // Writes the ints packed: one tag, the byte length, then each value as a varint. For
        // {1920, 1080}, each value takes 2 varint bytes, so dataSize is 4.
        if (textureSize != null && textureSize.length > 0) {
          int dataSize = 0;
          int index = 0;
          for (index = 0; index < textureSize.length; index++) {
            int element = textureSize[index];

            dataSize += CodedOutputByteBufferNano.computeInt32SizeNoTag(element);
          }
          // 18 is field 2 with the length-delimited wire type, which is the packed form.
          output.writeRawVarint32(18);
          output.writeRawVarint32(dataSize);
          for (index = 0; index < textureSize.length; index++) {
            output.writeInt32NoTag(textureSize[index]);
          }
        }
        if (eyeViewportBounds != null && eyeViewportBounds.length > 0) {
          // Floats are fixed 4-byte values, so the payload length is the element count times 4
          // with no per-element sizing.
          int dataSize = eyeViewportBounds.length * 4;
          // 26 is field 3, packed; 34 below is field 4, packed.
          output.writeRawVarint32(26);
          output.writeRawVarint32(dataSize);
          int index = 0;
          for (index = 0; index < eyeViewportBounds.length; index++) {
            output.writeFloatNoTag(eyeViewportBounds[index]);
          }
        }
        if (eyeFov != null && eyeFov.length > 0) {
          int dataSize = eyeFov.length * 4;
          output.writeRawVarint32(34);
          output.writeRawVarint32(dataSize);
          int index = 0;
          for (index = 0; index < eyeFov.length; index++) {
            output.writeFloatNoTag(eyeFov[index]);
          }
        }
        if ((bitField0_ & 0x00000002) != 0) {
          output.writeInt32(5, eyeType_);
        }
        super.writeTo(output);
      }

      /**
       * Must match writeTo byte for byte, because the same tags, lengths and conditions are used
       * on both sides.
       */
      @Override
      protected final int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if ((bitField0_ & 0x00000001) != 0) {
          size += CodedOutputByteBufferNano
              .computeUInt64Size(1, nativePtr_);
        }
        if (textureSize != null && textureSize.length > 0) {
          int dataSize = 0;
          int index = 0;
          for (index = 0; index < textureSize.length; index++) {
            int element = textureSize[index];

            dataSize += CodedOutputByteBufferNano.computeInt32SizeNoTag(element);
          }
          // The payload, one byte for the tag (18, 26 and 34 each fit in one byte), and the varint
          // length prefix. For {1920, 1080} that is 4 + 1 + 1 = 6 bytes.
          size += dataSize;
          size += 1;
          size += CodedOutputByteBufferNano
              .computeRawVarint32Size(dataSize);
        }
        if (eyeViewportBounds != null && eyeViewportBounds.length > 0) {
          // For 4 viewport floats, dataSize is 16, so this field adds 16 + 1 + 1 = 18 bytes.
          int dataSize = eyeViewportBounds.length * 4;
          size += dataSize;
          size += 1;
          size += CodedOutputByteBufferNano
              .computeRawVarint32Size(dataSize);
        }
        if (eyeFov != null && eyeFov.length > 0) {
          int dataSize = eyeFov.length * 4;
          size += dataSize;
          size += 1;
          size += CodedOutputByteBufferNano
              .computeRawVarint32Size(dataSize);
        }
        if ((bitField0_ & 0x00000002) != 0) {
          size += CodedOutputByteBufferNano
              .computeInt32Size(5, eyeType_);
        }
        return size;
      }

      @Override
      public final RenderTextureParamsListData.RenderTextureParamsData mergeFrom(
              CodedInputByteBufferNano input) throws java.io.IOException {
        // Reads tags until one ends the message. Each case matches (field number << 3) | wire
        // type, so one field can arrive in both packed and unpacked form.
        while (true) {
          int tag = input.readTag();
          switch (tag) {
            // Tag 0 means the input has no more data.
            case 0:
              return this;
            default: {
              // Skips fields this message does not know; a false result ends this message's parse.
              if (!WireFormatNano.parseUnknownField(input, tag)) {
                return this;
              }
              break;
            }
            // Field 1 as a varint: store the value and mark it present.
            case 8: {
              nativePtr_ = input.readUInt64();
              bitField0_ |= 0x00000001;
              break;
            }
            case 16: {
              // Unpacked int32 elements. arrayLength counts the run of consecutive entries with
              // tag 16 that starts here, and new values are appended after any existing ones.
              int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 16);
              int i = textureSize == null ? 0 : textureSize.length;
              int[] newArray = new int[i + arrayLength];
              if (i != 0) {
                java.lang.System.arraycopy(textureSize, 0, newArray, 0, i);
              }
              for (; i < newArray.length - 1; i++) {
                newArray[i] = input.readInt32();
                // Consumes the repeated tag between elements. The last element skips this, so the
                // outer loop reads the following tag itself.
                input.readTag();
              }
              // Last one without readTag.
              newArray[i] = input.readInt32();
              textureSize = newArray;
              break;
            }
            case 18: {
              // Packed int32 values are varints of varying width, so their count is unknown from
              // the byte length. The code counts them by reading up to the pushed limit, then
              // rewinds and reads them again into a sized array.
              int length = input.readRawVarint32();
              int limit = input.pushLimit(length);
              int arrayLength = 0;
              int startPos = input.getPosition();
              while (input.getBytesUntilLimit() > 0) {
                input.readInt32();
                arrayLength++;
              }
              input.rewindToPosition(startPos);
              int i = textureSize == null ? 0 : textureSize.length;
              int[] newArray = new int[i + arrayLength];
              if (i != 0) {
                java.lang.System.arraycopy(textureSize, 0, newArray, 0, i);
              }
              for (; i < newArray.length; i++) {
                newArray[i] = input.readInt32();
              }
              textureSize = newArray;
              // Restores the outer limit, so parsing continues after the packed payload.
              input.popLimit(limit);
              break;
            }
            case 26: {
              int length = input.readRawVarint32();
              int limit = input.pushLimit(length);
              // Packed floats are 4 bytes each, so a 16-byte payload yields 4 values.
              int arrayLength = length / 4;
              int i = eyeViewportBounds == null ? 0 : eyeViewportBounds.length;
              float[] newArray = new float[i + arrayLength];
              if (i != 0) {
                java.lang.System.arraycopy(eyeViewportBounds, 0, newArray, 0, i);
              }
              for (; i < newArray.length; i++) {
                newArray[i] = input.readFloat();
              }
              eyeViewportBounds = newArray;
              input.popLimit(limit);
              break;
            }
            // 29 is field 3 sent unpacked as fixed 32-bit entries; they are appended in the same
            // way as the unpacked ints.
            case 29: {
              int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 29);
              int i = eyeViewportBounds == null ? 0 : eyeViewportBounds.length;
              float[] newArray = new float[i + arrayLength];
              if (i != 0) {
                java.lang.System.arraycopy(eyeViewportBounds, 0, newArray, 0, i);
              }
              for (; i < newArray.length - 1; i++) {
                newArray[i] = input.readFloat();
                input.readTag();
              }
              // Last one without readTag.
              newArray[i] = input.readFloat();
              eyeViewportBounds = newArray;
              break;
            }
            case 34: {
              int length = input.readRawVarint32();
              int limit = input.pushLimit(length);
              int arrayLength = length / 4;
              int i = eyeFov == null ? 0 : eyeFov.length;
              float[] newArray = new float[i + arrayLength];
              if (i != 0) {
                java.lang.System.arraycopy(eyeFov, 0, newArray, 0, i);
              }
              for (; i < newArray.length; i++) {
                newArray[i] = input.readFloat();
              }
              eyeFov = newArray;
              input.popLimit(limit);
              break;
            }
            // 37 is field 4 sent unpacked; it is handled like tag 29.
            case 37: {
              int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 37);
              int i = eyeFov == null ? 0 : eyeFov.length;
              float[] newArray = new float[i + arrayLength];
              if (i != 0) {
                java.lang.System.arraycopy(eyeFov, 0, newArray, 0, i);
              }
              for (; i < newArray.length - 1; i++) {
                newArray[i] = input.readFloat();
                input.readTag();
              }
              // Last one without readTag.
              newArray[i] = input.readFloat();
              eyeFov = newArray;
              break;
            }
            // Field 5 as a varint sets the eye type and its presence bit.
            case 40: {
              eyeType_ = input.readInt32();
              bitField0_ |= 0x00000002;
              break;
            }
          }
        }
      }

      public static RenderTextureParamsListData.RenderTextureParamsData parseFrom(
              byte[] data)
          throws InvalidProtocolBufferNanoException {
        // Parses a whole byte array into a fresh instance; malformed data raises
        // InvalidProtocolBufferNanoException.
        return MessageNano.mergeFrom(new RenderTextureParamsListData.RenderTextureParamsData(), data);
      }

      public static RenderTextureParamsListData.RenderTextureParamsData parseFrom(
              CodedInputByteBufferNano input)
              throws java.io.IOException {
        // Parses from the stream's current position until the message ends or the stream does.
        return new RenderTextureParamsListData.RenderTextureParamsData().mergeFrom(input);
      }
    }

    public RenderTextureParamsListData() {
      clear();
    }

    /**
     * Only resets the array and the size cache; it does not clear the entries previously held.
     */
    public final RenderTextureParamsListData clear() {
      paramsData = RenderTextureParamsData.emptyArray();
      cachedSize = -1;
      return this;
    }

    @Override
    public final void writeTo(
        CodedOutputByteBufferNano output) throws java.io.IOException {
      // Writes each non-null entry as its own length-delimited field 1, in array order; null slots
      // are skipped.
      if (paramsData != null && paramsData.length > 0) {
        for (int i = 0; i < paramsData.length; i++) {
          RenderTextureParamsData element = paramsData[i];
          if (element != null) {
            output.writeMessage(1, element);
          }
        }
      }
      super.writeTo(output);
    }

    @Override
    protected final int computeSerializedSize() {
      int size = super.computeSerializedSize();
      if (paramsData != null && paramsData.length > 0) {
        for (int i = 0; i < paramsData.length; i++) {
          RenderTextureParamsData element = paramsData[i];
          if (element != null) {
            // Adds the tag, the length prefix and the entry's own serialized size, and skips null
            // slots to match writeTo.
            size += CodedOutputByteBufferNano
                .computeMessageSize(1, element);
          }
        }
      }
      return size;
    }

    @Override
    public final RenderTextureParamsListData mergeFrom(
            CodedInputByteBufferNano input) throws java.io.IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          default: {
            if (!WireFormatNano.parseUnknownField(input, tag)) {
              return this;
            }
            break;
          }
          // Each entry arrives as a length-delimited message with tag 10. Consecutive entries are
          // counted, appended to existing ones, and each is read into a new instance.
          case 10: {
            int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
            int i = paramsData == null ? 0 : paramsData.length;
            RenderTextureParamsData[] newArray = new RenderTextureParamsData[i + arrayLength];
            if (i != 0) {
              java.lang.System.arraycopy(paramsData, 0, newArray, 0, i);
            }
            for (; i < newArray.length - 1; i++) {
              newArray[i] = new RenderTextureParamsData();
              input.readMessage(newArray[i]);
              // Consumes the tag between consecutive entries. The last entry leaves the next tag
              // for the outer loop.
              input.readTag();
            }
            // Last one without readTag.
            newArray[i] = new RenderTextureParamsData();
            input.readMessage(newArray[i]);
            paramsData = newArray;
            break;
          }
        }
      }
    }

    public static RenderTextureParamsListData parseFrom(byte[] data)
        throws InvalidProtocolBufferNanoException {
      return MessageNano.mergeFrom(new RenderTextureParamsListData(), data);
    }

    public static RenderTextureParamsListData parseFrom(CodedInputByteBufferNano input)
        throws java.io.IOException {
      return new RenderTextureParamsListData().mergeFrom(input);
    }
  }
}
