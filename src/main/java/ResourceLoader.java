/*
 * Opens resources by name from the classpath root; loadImage appends ".png" to the name.
 */
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class ResourceLoader {
	public static DataInputStream openStream(String name) {
		return new DataInputStream(ResourceLoader.class.getResourceAsStream("/" + name));
	}
	
	public static Image loadImage(String name) throws IOException {
		return Image.createImage("/" + name + ".png");
	}
}
