import java.io.IOException;
import java.io.InputStream;

/** 
 * A stream that byte-swaps to read standard datatypes (short, int)
 * from a stream of bytes.  Microsoft and Intel put part of their data on
 * boundaries with the high order bytes on the right side.  SwappedDataInputStream
 * presents data to us as standard Java structures by reading in data and swapping
 * bytes/words if necessary.
 */
public class SwappedDataInputStream extends InputStream
{
  // My input stream
  InputStream	is;

  // Current position in the stream
  long		pos = 0;

  // Constructor
  public SwappedDataInputStream(InputStream is)
  {
    // Set the input stream
    this.is = is;

    // That's it
    return;
  }

  // Get the number of bytes I can read without blocking
  public int available() throws IOException
  {
    return is.available();
  }

  // Close the input stream
  public void close() throws IOException
  {
    is.close();
  }

  // Current position in the stream
  public long curPos()
  {
    return pos;
  }

  // Set my mark point
  public void mark(int markLimit)
  {
    is.mark(markLimit);
  }

  // Check if I can mark/reset
  public boolean markSupported()
  {
    return is.markSupported();
  }

  // Read a single byte from my input stream
  public int read() throws IOException
  {
    int e;

    e = is.read();
    if (e < 0) {
      /* End of stream */
      return(-1);
    }

    // Account for this byte
    pos++;

    // That's it
    return e;
  }

  // Read several bytes
  public int read(byte b[]) throws IOException
  {
    return read(b, 0, b.length);
  }

  // Read several bytes
  public int read(byte b[], int off, int len) throws IOException
  {
    int l;

    l = is.read(b, off, len);
    if (l < 0) {
      /* End of stream */
      return(-1);
    }

    // Account for this byte
    pos += l;

    // That's it
    return l;
  }

  // Read an integer
  public int readInt() throws IOException
  {
    byte[]	buf = new byte[4];
    int 	n;

    // Read 4 bytes from my input stream
    n = readNBytes(buf, 0, 4);

    // Make sure we got what we wanted
    if (n < 4)	throw new IOException();

    // Swap the bytes
    return ((buf[3] & 0xFF) << 24) |
    	   ((buf[2] & 0xFF) << 16) |
    	   ((buf[1] & 0xFF) <<  8) |
    	   ((buf[0] & 0xFF) <<  0);
  }

  // Read a short
  public short readShort() throws IOException
  {
    byte[]	buf = new byte[2];
    int 	n;

    // Read 2 bytes from my input stream
    n = readNBytes(buf, 0, 2);

    // Make sure we got what we wanted
    if (n < 2)	throw new IOException();

    // Swap the bytes
    return (short)((buf[1] << 8) | buf[0] & 0xFF);
  }

  // Reset the input stream
  public void reset() throws IOException
  {
    // Reset the position
    is.reset();
    pos = 0;

    // That's it
    return;
  }

  // Skip 'n' bytes from my input stream
  public long skip(long n) throws IOException
  {
    long l;

    // Try to skip the bytes
    l = is.skip(n);

    // Account for these 'bytes'
    pos += l;

    // That's it
    return l;
  }
}
