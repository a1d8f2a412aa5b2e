package com.parse.codec;

/**
 * Abstract superclass for Base-N encoders and decoders.
 */
public abstract class BaseNCodec {

    /**
     * Byte used to pad output.
     */
    protected final byte pad = (byte) '=';

    /** Buffer for streaming. */
    protected byte[] buffer;

    /**
     * Position where next character should be written in the buffer.
     */
    protected int pos;

    /**
     * Position where next character should be read from the buffer.
     */
    private int readPos;

    /**
     * Boolean flag to indicate the EOF has been reached.
     */
    protected boolean eof;

    /**
     * Tracks how many characters have been written to the current line.
     */
    protected int currentLinePos;

    protected int modulus;

    /**
     * Unencoded and encoded block sizes; getEncodedLength(byte[]) uses them to estimate output length.
     */
    private final int unencodedBlockSize;
    private final int encodedBlockSize;

    /**
     * Line length rounded down to whole encoded blocks, or 0 when lines are not split.
     */
    protected final int lineLength;

    private final int chunkSeparatorLength;

    /**
     * Creates a new codec. Sub-classes should call this constructor to
     * initialize the codec.
     *
     * @param unencodedBlockSize the size of an unencoded block (e.g. Base64 = 3)
     * @param encodedBlockSize   the size of an encoded block (e.g. Base64 = 4)
     * @param lineLength
     *            if &gt; 0, use chunking with a length <code>lineLength</code>
     * @param lineSeparatorSize
     *            the number of separator characters, if chunking. Ignored if <code>lineLength</code>
     *            is &le; 0
     */
    protected BaseNCodec(final int unencodedBlockSize, final int encodedBlockSize, final int lineLength,
                         final int lineSeparatorSize) {
        this.unencodedBlockSize = unencodedBlockSize;
        this.encodedBlockSize = encodedBlockSize;
        final boolean useChunking = lineLength > 0 && lineSeparatorSize > 0;
        // Both lineLength and lineSeparatorSize must be positive to split lines. With blocks of 4,
        // 76 stays 76 and 75 becomes 72.
        this.lineLength = useChunking ? (lineLength / encodedBlockSize) * encodedBlockSize : 0;
        this.chunkSeparatorLength = lineSeparatorSize;
    }

    /**
     * Returns the amount of buffered data available for reading.
     *
     * @return The amount of buffered data available for reading.
     */
    int available() { // package protected for access from I/O streams
        // Bytes written but not yet read; 0 whenever no buffer exists.
        return buffer != null ? pos - readPos : 0;
    }

    /**
     * Returns the default buffer size. Can be overridden.
     *
     * @return 8192
     */
    protected int getDefaultBufferSize() {
        return 8192;
    }

    /**
     * Resize our buffer appropriately.
     */
    private void resizeBuffer() {
        // First use allocates getDefaultBufferSize() bytes and resets both positions; later calls double the size and
        // keep contents and positions.
        if (buffer == null) {
            buffer = new byte[getDefaultBufferSize()];
            pos = 0;
            readPos = 0;
        } else {
            byte[] grown = new byte[buffer.length * 2];
            System.arraycopy(buffer, 0, grown, 0, buffer.length);
            buffer = grown;
        }
    }

    /**
     * Ensure that the buffer has room for &#160;<code>size</code>&#160; bytes
     *
     * @param size minimum spare space required
     */
    protected void ensureBufferSize(final int size) {
        // Grows at most once per call, so one call adds at most the current buffer length.
        if ((buffer == null) || (buffer.length < pos + size)) {
            resizeBuffer();
        }
    }

    /**
     * Copy as much as possible from the buffered data into the
     * destination buffer.
     *
     * @param b   destination buffer
     * @param offset offset within the destination buffer of the first byte for
     *               writing
     * @param len    the maximum number of bytes to be written to the destination buffer
     * @return the number of bytes actually read, or -1 if the end of the
     *         input has been reached and no data is buffered
     */
    int readResults(final byte[] b, final int offset, final int len) {
        if (buffer != null) {
            final int count = Math.min(this.available(), len);
            // Reads from readPos, which advances so that the next call continues where this one
            // stopped.
            System.arraycopy(buffer, readPos, b, offset, count);
            readPos += count;
            if (readPos >= pos) {
                // Dropping the buffer after a full read makes available() return 0 and the next allocation
                // start again at position 0.
                buffer = null; // fully read
            }
            return count;
        }
        // With no buffer: -1 once end of input is flagged, otherwise 0, meaning nothing is
        // available yet.
        return eof ? -1 : 0;
    }

    /**
     * Resets the state of this codec.
     * Invoked at the start of the encode/decode methods.
     */
    private void reset() {
        buffer = null;
        pos = 0;
        readPos = 0;
        currentLinePos = 0;
        modulus = 0;
        eof = false;
    }

    /**
     * Abstract method that encodes the content of the buffer in
     * <code>in</code> to out byte buffer. A negative <code>inAvail</code>
     * signals the end of the input.
     * 
     * @param in
     *            byte buffer to encode from
     * @param readPos
     *            position in the buffer to start encoding offset of the buffer
     *            to encode
     * @param inAvail
     *            amount of bytes left available in the buffer to encode from
     */
    abstract void encode(final byte[] in, final int readPos, final int inAvail);

    /**
     * Encodes the given string using UTF-8 charset.
     * 
     * @param string the string to encode
     * @return an array of byte instance containing the encoded
     *         representation of the given string.
     * 
     * @see #encode(byte[])
     */
    public byte[] encode(final String string) {
        return encode(StringUtils.getBytesUtf8(string));
    }

    /**
     * Encodes the given byte array and returns the encoded content.
     * 
     * @param bytes the bytes to encode
     * @return an array of byte instance containing the encoded
     *         representation of the given content.
     */
    public byte[] encode(final byte[] bytes) {
    	// Clears positions, counters and the end flag left by an earlier call, so one instance can
    	// encode many inputs in turn.
    	reset();
    	
        // Null and empty input come back as the same reference, not a copy.
        if (bytes == null || bytes.length == 0) {
        	return bytes;
        }
        
        encode(bytes, 0, bytes.length);
        encode(bytes, 0, -1);              // Notify encoder of EOF.

        // Nothing has been read yet, so pos is the full encoded length.
        final byte[] buf = new byte[pos];  // Size the buffer
        readResults(buf, 0, buf.length);   // write the buffer

        return buf;
    }

    /**
     * Abstract method that decodes the content of the buffer in
     * <code>in</code> to out byte buffer. A negative <code>inAvail</code>
     * signals the end of the input.
     * 
     * @param in
     *            byte buffer to decode from
     * @param readPos
     *            position in the buffer to start decoding offset of the buffer
     *            to decode.
     * @param inAvail
     *            amount of bytes left available in the buffer to decode from
     */
    abstract void decode(final byte[] in, final int readPos, final int inAvail);

    /**
     * Decodes the given byte array and returns the decoded content.
     * 
     * @param bytes the bytes to decode
     * @return an array of byte instance containing the content decoded from
     *         the given encoded representation.
     */
    public byte[] decode(final byte[] bytes) {
    	reset();
    	
        if (bytes == null || bytes.length == 0) {
        	return bytes;
        }
        
        decode(bytes, 0, bytes.length);
        decode(bytes, 0, -1); // Notify decoder of EOF.
        
        // readPos is still 0 here, so pos - readPos is the full decoded length.
        final byte[] buf = new byte[pos - readPos];
        readResults(buf, 0, buf.length);
        
        return buf;
    }

    /**
     * Returns whether or not the <code>octet</code> is in the encoding
     * alphabet.
     *
     * @param octet The value to test
     * @return <code>true</code> if the value is defined in the encoding
     *         alphabet, <code>false</code> otherwise.
     */
    protected abstract boolean isInAlphabet(byte octet);

    /**
     * Tests a given byte array to see if it contains any character of the
     * alphabet or the pad character.
     *
     * @param arrayOctet byte array to test
     * @return <code>true</code> if at least one byte is the pad character or
     *         in the alphabet; <code>false</code> otherwise or if the array is
     *         <code>null</code>
     */
    protected boolean containsAlphabetOrPad(final byte[] arrayOctet) {
        if (arrayOctet == null) {
            return false;
        }
        
        for (int i = 0; i < arrayOctet.length; i++) {
            // The pad byte counts as a match even when isInAlphabet(byte) rejects it.
            if (pad == arrayOctet[i] || isInAlphabet(arrayOctet[i])) {
                return true;
            }
        }
        return false;
    }

    /**
     * Calculates the amount of space needed to encode the supplied array.
     *
     * @param bytes byte[] array containing data to determine encoded length
     * @return amount of space needed to encoded the array.  Returns
     *         a long since a max-len array will require Integer.MAX_VALUE + 33%
     */
    public long getEncodedLength(final byte[] bytes) {
        // Calculate non-chunked size - rounded up to allow for padding
        // cast to long is needed to avoid possibility of overflow
        final long len = (long) ((bytes.length + unencodedBlockSize - 1) / unencodedBlockSize) * encodedBlockSize;
        // bytes must not be null. With unencodedBlockSize=3 and encodedBlockSize=4, 10 bytes need
        // ceil(10/3)*4 = 16. With lineLength=76 and chunkSeparatorLength=2, 16 + ceil(16/76)*2 = 18. Every started line gets a separator, including the last.
        return lineLength > 0 ? len + ((len + lineLength - 1) / lineLength) * chunkSeparatorLength : len;
    }
}
