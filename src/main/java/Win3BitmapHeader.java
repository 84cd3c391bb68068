import java.io.IOException;

/**
 * Win3BitmapHeader encapsulates a Microsoft Windows 3 Bitmap Header
 */
class Win3BitmapHeader
{
  int size;
  // Size of this header (in bytes)
  int width;
  // Image width (in pixels)
  int height;
  // Image height (in pixels)
  short planes;
  // Number of display planes
  short bitsPerPixel;
  // Bit count, number of bits per pixel
  int compression;
  // Type of compression used (0 none, 1 RLE8, 2 RLE4)
  int sizeOfBitmap;
  // The actual number of bytes comprising the bitmap
  int horzResolution;
  // Horizontal resolution in pixels/meter
  int vertResolution;
  // Vertical resolution in pixels/meter
  int colorsUsed;
  // The actual number of colors used
  int colorsImportant;
  // The actual number of important colors

  // Computed fields (not part of bitmap header)
  boolean topDown;
  // If true, bitmap is stored with top scan line first
  int actualSizeOfBitmap;
  // Size of bitmap, whether compressed or not
  int scanLineSize;
  // The number of bytes in each scan line of the bitmap
  int actualColorsUsed;
  int noOfPixels;

  public void read(SwappedDataInputStream is) throws IOException, Exception
  {
    // Read the contents of the header from the byte-swapping stream
    size = is.readInt();
    width = is.readInt();
    height = is.readInt();
    planes = is.readShort();
    bitsPerPixel = is.readShort();
    compression = is.readInt();
    sizeOfBitmap = is.readInt();
    horzResolution = is.readInt();
    vertResolution = is.readInt();
    colorsUsed = is.readInt();
    colorsImportant = is.readInt();

    // A negative height marks a bitmap stored with the top scan line first
    topDown = (height < 0);
    height = Math.abs(height);

    // Check the header fields that size the pixel and palette data
    if ((width <= 0) || (height <= 0) || (bitsPerPixel <= 0))
    {
      throw new Exception("Invalid bitmap dimensions");
    }
    long lineBytes = ((((long)width * bitsPerPixel) + 31) / 32) * 4;
    if (((long)width * height > Integer.MAX_VALUE) || (lineBytes * height > Integer.MAX_VALUE))
    {
      throw new Exception("Bitmap dimensions too large");
    }
    if ((colorsUsed < 0) || (colorsUsed > (1 << Math.min(bitsPerPixel, 16))))
    {
      throw new Exception("Invalid number of colors used");
    }

    // Compute extra members
    noOfPixels = width * height;
    scanLineSize = (((width * bitsPerPixel) + 31) / 32) * 4;
    if (sizeOfBitmap != 0)
    {
      actualSizeOfBitmap = sizeOfBitmap;
    }
    else {
      actualSizeOfBitmap = scanLineSize * height;
    }
    if (colorsUsed != 0)
    { 
      actualColorsUsed = colorsUsed;
    }
    else if (bitsPerPixel < 16)
    {
      actualColorsUsed = (1 << bitsPerPixel);
    }
    else {
      actualColorsUsed = 0;
    }
      
    // That's it
    return;
  }
}
