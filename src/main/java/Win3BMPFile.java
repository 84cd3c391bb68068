import java.awt.image.ColorModel;
import java.awt.image.IndexColorModel;
import java.awt.image.MemoryImageSource;
import java.io.IOException;
import java.io.InputStream;

/**
 * Win3BMPFile encapsulates the structure of a BMP file.<p> A BMP file consists
 * of a file header, a bitmap header, palette data and image data.
 */
class Win3BMPFile
{
  Win3BMPFileHeader fileHeader;
  Win3BitmapHeader bitmapHeader;
  Win3ColorPalette palette;

  int rawOffset;
  // Raw data as read from the file
  byte[] rawData;
  // Unpacked palette indexes
  byte[] byteData;
  // Unpacked RGB pixels
  int[] intData;

  // Extract bits 0-3 of a byte (the second pixel of a 4 bit pair)
  byte lowOrderNibble(byte b)
  {
    return (byte)(b & 0x0f);
  }

  // Extract bits 4-7 of a byte (the first pixel of a 4 bit pair)
  byte highOrderNibble(byte b)
  {
    return (byte)((b >> 4) & 0x0f);
  }

  // public methods
  // Create an ImageProducer object from this object
  public MemoryImageSource makeImageSource()
  {
    MemoryImageSource mis;
    ColorModel cm;

    // If we have a palette for palette indexes, construct the color model
    // from it, otherwise assume the default color model
    if ((palette.noOfEntries > 0) && (bitmapHeader.bitsPerPixel <= 8))
    {
      cm = new IndexColorModel(bitmapHeader.bitsPerPixel, palette.noOfEntries, palette.r, palette.g, palette.b);
    }
    else
    {
      cm = ColorModel.getRGBdefault();
    }

    // Construct the image source
    if (bitmapHeader.bitsPerPixel > 8)
    {
      mis = new MemoryImageSource(bitmapHeader.width, bitmapHeader.height, cm, intData, 0, bitmapHeader.width);
    }
    else
    {
      mis = new MemoryImageSource(bitmapHeader.width, bitmapHeader.height, cm, byteData, 0, bitmapHeader.width);
    }

    return mis;
  }

  // Read an entire bitmap file from the given input stream
  public void read(InputStream is) throws IOException, Exception
  {
    // Swap my input stream
    SwappedDataInputStream sdis = new SwappedDataInputStream(is);

    // Read the file header
    // Read the bitmap header
    // Read the palette
    fileHeader = new Win3BMPFileHeader();
    fileHeader.read(sdis);
    bitmapHeader = new Win3BitmapHeader();
    bitmapHeader.read(sdis);
    palette = new Win3ColorPalette(bitmapHeader);
    palette.read(sdis);

    // Skip to the beginning of the bitmap data
    long offset = fileHeader.bitmapOffset - sdis.curPos();
    if (offset > 0)	sdis.skip(offset);

    // Local variables
    int scanLineSize = bitmapHeader.scanLineSize;
    int lineStart = 0;

    // Allocate the data areas for the bitmap
    if (bitmapHeader.bitsPerPixel > 8)
    {
      intData = new int[(bitmapHeader.width * bitmapHeader.height)];
    }
    else
    {
      byteData = new byte[(bitmapHeader.width * bitmapHeader.height)];
    }

    // We need to determine if this is RLE encoded data or not
    if (bitmapHeader.compression == 0)
    {
      rawData = new byte[scanLineSize * bitmapHeader.height];
    }
    else
    {
      rawData = new byte[(bitmapHeader.width * bitmapHeader.height)];
    }
    rawOffset = 0;

    // Start at the last line, the file stores the bottom line first unless
    // the bitmap is top-down
    int lineOffset = bitmapHeader.topDown ? 0 : (bitmapHeader.height - 1) * bitmapHeader.width;

    // Read the bits for every line
    for (int y = bitmapHeader.height - 1; y >= 0; y--)
    {
      // Determine if we have a compressed data stream or not
      switch (bitmapHeader.compression)
      {
      case 0:
        // No compression, read the scan lines the old fashioned way, however
        // many pieces the stream delivers them in
        int n = sdis.readNBytes(rawData, rawOffset, scanLineSize);

        // Make sure we got all the bytes we wanted
        if (n < scanLineSize)
        {
          throw new Exception("Scan line ended prematurely after " + n + " bytes");
        }

        // Unpack the data, x16 cannot be unpacked
        if (bitmapHeader.bitsPerPixel > 8)
        {
          unpack(rawData, rawOffset, intData, lineOffset, bitmapHeader.width);
        }
        else
        {
          unpack(rawData, rawOffset, bitmapHeader.bitsPerPixel, byteData, lineOffset, bitmapHeader.width);
        }

        // Adjust the raw offset
        rawOffset += scanLineSize;
        break;
      case 1:
        // 8 bit run length encoding
        throw new Exception("8 bit RLE encoding not yet supported");
      case 2:
        // Process the data as RLE4 and unpack it into the raw data area)
        lineStart = rawOffset;
        read4Bitline(sdis, bitmapHeader.width);

        // Re-pack the data for each scanline
        for (int x = 0; x < bitmapHeader.width; x++)
        {
          byteData[lineOffset + x] = rawData[lineStart + x];
        }

        // End of case for RLE4 decompression
        break;
      default:
        throw new Exception("Unsupported compression option");
      }

      // Adjust the line counters
      lineOffset += bitmapHeader.topDown ? bitmapHeader.width : -bitmapHeader.width;
    }
  }

  // Read a single byte from the input stream
  byte read1Byte(SwappedDataInputStream sdis) throws Exception
  {
    // Local variables
    byte[] b = new byte[1];	// Raw data read from target application
    int bytesRead;

    // Read and process the next packet
    bytesRead = sdis.read(b, 0, 1);

    // If we got no bytes from the input stream, fail
    if (bytesRead <= 0) {
      throw new Exception("Premature end of data in 4BIT RLE data");
    }
    return b[0];
  }

  // Read a scanline of 4 bit compressed data
  void read4Bitline(SwappedDataInputStream sdis, int w) throws Exception
  {
    // Column we've just created in the bitmap
    int x = 0;
    // Last byte read
    byte b = 0;
    // Second pixel of the last byte read
    byte lowNib = 0;
    // First pixel of the last byte read
    byte highNib = 0;
    // True if the next pixel takes the first nibble of a byte
    boolean unaligned;
    // True while an even number of bytes has been read in absolute mode
    boolean evenBytes;
    int times;

    // Read the data from our input stream
    while (x < w)
    {
      b = read1Byte(sdis);
      switch (b)
      {
      case 0:
        // Start of an "escape" sequence, read the next byte
        b = read1Byte(sdis);

        // Process the sequence
        switch (b)
        {
        case 0:
          throw new Exception("Premature end of line in RLE4 format");
        case 1:
          throw new Exception("Premature end bitmap in RLE4 format");
        case 2:
          throw new Exception("Deltas not supported");
        default:
          // If we get here, the second byte in the escape sequence
          // represents the number of pixels to read
          if ((b & 0x080) != 0)
          {
            times = 128 + (b & 0x7f);
          }
          else
          {
            times = b;
          }

          unaligned = true;
          evenBytes = true;

          // Read the next 'count' pixels (adjusting the pointer appropriately)
          for (int j = 1;j <= times; j++)
          {
            // Handle the (unusual) case where we pass the end of the line
            if (x >= w) {
              continue;
            }

            // Read the data
            if (unaligned)
            {
              b = read1Byte(sdis);
              evenBytes = !evenBytes;
              highNib = highOrderNibble(b);
              lowNib = lowOrderNibble(b);
              rawData[rawOffset] = highNib;
            }
            else
            {
              rawData[rawOffset] = lowNib;
            }
            unaligned = !unaligned;

            // Update the column count
            x++;

            // Adjust the output pointer
            rawOffset++;
          }
          // WORD align
          if (!evenBytes)
          {
            read1Byte(sdis);
          }
          break;
        }
        break;
      default:
        // Not a magic sequence, just run the next 'b' pixels of the
        // code/pixel pair that follows
        // Determine if we need to offset
        if ((b & 0x080) != 0)
        {
          times = 128 + (b & 0x7f);
        }
        else
        {
          times = b;
        }

        // Read in the next byte under the 'count'
        b = read1Byte(sdis);
        // Split into two pixels
        highNib = highOrderNibble(b);
        lowNib = lowOrderNibble(b);

        unaligned = true;

        // Write 'times' pixels directly to the raw data
        for (; times > 0; times--)
        {
          // Handle the (unusual) case where we pass the end of the line
          if (x >= w) {
            continue;
          }
          if (unaligned) {
            rawData[rawOffset] = highNib;
          }
          else {
            rawData[rawOffset] = lowNib;
          }
          unaligned = !unaligned;
          x++;
          rawOffset++;
        }
      }
    }

    // Read the last 2 bytes of the scanline, they should be zero
    byte b1 = read1Byte(sdis);
    byte b2 = read1Byte(sdis);

    // Bad format
    if ((b1 != 0) || (b2 != 0))
    {
      throw new Exception("End of line was expected in RLE4 format");
    }

    // If we didn't run the correct number of pixels, something is wrong
    if (x != w)
    {
      throw new Exception("Line length was:" + x + " expected value is:" + w);
    }

    // That's it
    return;
  }

  // Unpack 1,4 or 8 bit data
  void unpack(byte[] bits, int srcOfs, int bitsPerPixel, byte[] pix, int dstOfs, int width) throws Exception
  {
    int s = dstOfs;
    int n = srcOfs;
    int mask;
    int pixelsPerByte;
    int i, p;
    int x;

    switch (bitsPerPixel)
    {
    case 1:
      pixelsPerByte = 8;
      mask = 0x01;
      break;
    case 4:
      pixelsPerByte = 2;
      mask = 0x0F;
      break;
    case 8:
      pixelsPerByte = 1;
      mask = 0xFF;
      break;
    default:
      throw new Exception("Unsupported bits-per-pixel value");
    }

    for (x = 0; ; n++)
    {
      for (p = 8 - bitsPerPixel, i = 0; i < pixelsPerByte; p -= bitsPerPixel, i++)
      {
        pix[s++] = (byte)((bits[n] >> p) & mask);
        if (++x == width)
        {
          return;
        }
      }
    }
  }

  // Unpack 24 bit data
  void unpack(byte[] bits, int srcOfs, int[] pix, int dstOfs, int width)
  {
    int s = dstOfs;
    int n = srcOfs;
    int mask = 255;
    // Byte mask
    int x;

    for (x = 0; x < width; x++)
    {
      int blue = bits[n++] & mask;
      int green = (bits[n++] & mask) << 8;
      int red = (bits[n++] & mask) << 16;

      // Form the RGB data and place it in our pixel array
      pix[s] = 0xFF000000;
      pix[s] |= blue;
      pix[s] |= green;
      pix[s] |= red;
      s++;
    }
  }
}
