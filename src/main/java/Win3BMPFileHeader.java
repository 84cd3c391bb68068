import java.io.IOException;

/**
 * Win3BMPFileHeader encapsulates a Microsoft Windows 3 Bitmap File Header
 */
class Win3BMPFileHeader
{
  short fileType = 19778;
  // "BM" file type ID
  int fileSize;
  // Size of the physical file (in bytes)
  short reserved1 = 0;
  // Application specific, always 0
  short reserved2 = 0;
  // Application specific, always 0
  int bitmapOffset;

  // Offset (in bytes) from here to the bitmap bits

  // Read a bitmap file header
  public void read(SwappedDataInputStream is) throws IOException, Exception
  {
    // Read the contents of the header from the byte-swapping stream
    fileType = is.readShort();
    if (fileType != 19778) {
      throw new Exception("Not a Win 3 BMP file");
    }
    fileSize = is.readInt();
    reserved1 = is.readShort();
    reserved2 = is.readShort();
    bitmapOffset = is.readInt();

    // That's it
    return;
  }
}
