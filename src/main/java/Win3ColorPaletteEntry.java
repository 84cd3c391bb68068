import java.io.IOException;
import java.io.InputStream;

/**
 * Win3ColorPaletteEntry creates a pallette entry needed for images with less than 16 bits per pixel.
 */
class Win3ColorPaletteEntry
{
	byte blue;
  	byte green;
 	byte red;
 	byte reserved=0;

 	String errorMessage="Premature end of color palette entry";
 	
	public void read(InputStream is) throws IOException, Exception
	{
		int b;

		//read in the blue pixel data
		if ((b=is.read())==-1) {
			//if the number if -1 then we haven't read anything
			throw new Exception(errorMessage);
		} else {
			//store the byte read
			blue=(byte)b;
		}
		//read in the green pixel data
		if ((b=is.read())==-1) {
			throw new Exception(errorMessage);
		} else {
			green=(byte)b;
		}
		//read in the red pixel data
		if ((b=is.read())==-1) {
			throw new Exception(errorMessage);
		} else {
		red=(byte)b;
		}
		//read the last byte of the palette entry
		if ((b=is.read())==-1) {
			throw new Exception(errorMessage);
		} else {
		reserved=(byte)b;
		}
	}
}
