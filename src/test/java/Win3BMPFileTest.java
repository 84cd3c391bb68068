import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.image.ImageProducer;
import java.awt.image.PixelGrabber;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import org.junit.Test;

public class Win3BMPFileTest
{
  // Build a BMP file: the headers, a palette whose entry i is the colour
  // i * 0x402010, then the pixel data
  static byte[] bmp(int width, int height, int bitsPerPixel, int compression, int colors, int... data)
  {
    ByteBuffer buf = ByteBuffer.allocate(54 + colors * 4 + data.length).order(ByteOrder.LITTLE_ENDIAN);
    buf.put((byte)'B').put((byte)'M').putInt(buf.capacity()).putInt(0).putInt(54 + colors * 4);
    buf.putInt(40).putInt(width).putInt(height).putShort((short)1).putShort((short)bitsPerPixel);
    buf.putInt(compression).putInt(data.length).putInt(0).putInt(0).putInt(colors).putInt(0);
    for (int i = 0; i < colors; i++) buf.putInt(i * 0x402010);
    for (int d : data) buf.put((byte)d);
    return buf.array();
  }

  // The colours of the given palette indexes, top line first
  static int[] colors(int... indexes)
  {
    int[] c = new int[indexes.length];
    for (int i = 0; i < c.length; i++) c[i] = 0xFF000000 | indexes[i] * 0x402010;
    return c;
  }

  // The pixels an image producer makes, as default RGB
  static int[] pixels(ImageProducer ip, int w, int h) throws Exception
  {
    int[] p = new int[w * h];
    assertTrue(new PixelGrabber(ip, 0, 0, w, h, p, 0, w).grabPixels());
    return p;
  }

  // Read a file and make its image
  static int[] decode(byte[] file) throws Exception
  {
    return decode(new ByteArrayInputStream(file));
  }

  // Read a file from a stream and make its image
  static int[] decode(InputStream is) throws Exception
  {
    Win3BMPFile f = new Win3BMPFile();
    f.read(is);
    return pixels(f.makeImageSource(), f.bitmapHeader.width, f.bitmapHeader.height);
  }

  @Test
  public void decodesEachDepthWithPaddedScanLines() throws Exception
  {
    // 3x2 pixels, the bottom line first, each line padded to 4 bytes
    assertArrayEquals(colors(1, 0, 1, 0, 1, 1), decode(bmp(3, 2, 1, 0, 2, 0x60, 0, 0, 0, 0xA0, 0, 0, 0)));
    assertArrayEquals(colors(1, 2, 3, 3, 0, 1), decode(bmp(3, 2, 4, 0, 4, 0x30, 0x10, 0, 0, 0x12, 0x30, 0, 0)));
    assertArrayEquals(colors(1, 2, 3, 3, 0, 1), decode(bmp(3, 2, 8, 0, 4, 3, 0, 1, 0, 1, 2, 3, 0)));
    assertArrayEquals(colors(1, 2, 3, 3, 0, 1), decode(bmp(3, 2, 24, 0, 0,
      0x30, 0x60, 0xC0, 0, 0, 0, 0x10, 0x20, 0x40, 0, 0, 0,
      0x10, 0x20, 0x40, 0x20, 0x40, 0x80, 0x30, 0x60, 0xC0, 0, 0, 0)));

    // 24 bits with a palette, which only the display uses
    assertArrayEquals(colors(1), decode(bmp(1, 1, 24, 0, 2, 0x10, 0x20, 0x40, 0)));

    // A negative height: the top line first
    assertArrayEquals(colors(1, 2, 3, 3, 0, 1), decode(bmp(3, -2, 8, 0, 4, 1, 2, 3, 0, 3, 0, 1, 0)));

    // A stream that hands out 3 bytes a read, as a network may
    assertArrayEquals(colors(1, 2, 3, 3, 0, 1), decode(new ByteArrayInputStream(bmp(3, 2, 8, 0, 4, 3, 0, 1, 0, 1, 2, 3, 0))
    {
      public synchronized int read(byte[] b, int off, int len)
      {
        return super.read(b, off, Math.min(len, 3));
      }
    }));
  }

  @Test
  public void decodesRle4EncodedAndAbsoluteRuns() throws Exception
  {
    // Bottom line: 3 absolute pixels, then a run of 3; top line: a run of 1,
    // then 5 absolute pixels padded to a word; each line ends with 0,0
    assertArrayEquals(colors(3, 1, 2, 3, 0, 1, 3, 2, 1, 1, 2, 1), decode(bmp(6, 2, 4, 2, 4,
      0, 3, 0x32, 0x10, 3, 0x12, 0, 0,
      1, 0x30, 0, 5, 0x12, 0x30, 0x10, 0, 0, 0, 0, 1)));
  }

  @Test
  public void refusesBadFiles()
  {
    // Not a BMP, RLE8, a scan line cut short, and RLE4 data cut short after a run's count
    byte[] notBmp = bmp(3, 2, 8, 0, 4, 3, 0, 1, 0, 1, 2, 3, 0);
    notBmp[0] = 'X';
    assertRefused(notBmp, "Not a Win 3 BMP file");
    assertRefused(bmp(3, 2, 8, 1, 4, 0, 0), "8 bit RLE encoding not yet supported");
    assertRefused(bmp(3, 2, 8, 0, 4, 3, 0, 1, 0, 1, 2), "Scan line ended prematurely after 2 bytes");
    assertRefused(bmp(6, 1, 4, 2, 4, 6), "Premature end of data in 4BIT RLE data");
  }

  // Reading the file must throw the given message
  static void assertRefused(byte[] file, String message)
  {
    try
    {
      decode(file);
      fail("read " + message);
    }
    catch (Exception e)
    {
      assertEquals(message, e.getMessage());
    }
  }
}
