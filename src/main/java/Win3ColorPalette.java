import java.io.IOException;
import java.io.InputStream;

/**
 * Win3ColorPalette encapsulates a color palette.<p> Depending on the bits per
 * pixel, a color palette may or may not be present.  If color palette data is
 * present, the ColorPalette object will read the palette and conform it to the
 * <B>java.awt.image.ImageProducer</B> scheme.
 */
class Win3ColorPalette
{
  Win3ColorPaletteEntry[] paletteEntries;
  int noOfEntries;
  byte[] r, g, b;
  //constructor to initialize the palette entry and the color arrays
  public Win3ColorPalette(Win3BitmapHeader header)
  {
    noOfEntries = header.actualColorsUsed;
    paletteEntries = new Win3ColorPaletteEntry[noOfEntries];
    
    r = new byte[noOfEntries]; 
    g = new byte[noOfEntries]; 
    b = new byte[noOfEntries];
  }
  public void read(InputStream is) throws IOException, Exception
  {
    //if the number of palette entries is greater than 0
    if (noOfEntries > 0) {
      //create a new palette entry and read from the input stream
      //make the entry
      for (int i = 0; i < noOfEntries; i++) {
        paletteEntries[i] = new Win3ColorPaletteEntry();
        paletteEntries[i].read(is);
        //read the color of each palette entry and put it in 
        //the corresponding color array
        r[i] = paletteEntries[i].red;
        g[i] = paletteEntries[i].green;
        b[i] = paletteEntries[i].blue;
      }
    }
  }
}
