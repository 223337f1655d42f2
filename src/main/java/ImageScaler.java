import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Makes the thumbnails of the index page.
 */
public class ImageScaler {

    File imageFile;

    ImageScaler(File imageFile) {
        this.imageFile = imageFile;
    }

    // the picture scaled to width with its aspect ratio kept, or null when it can't be read
    public BufferedImage scaleImage(File file, int width) {
        BufferedImage source;
        try {
            source = ImageIO.read(file);
        } catch (IOException e) {
            return null;
        }
        if (source == null) {
            return null;
        }
        int height = Math.max(1, source.getHeight() * width / source.getWidth());
        // JPEG takes no alpha channel, so the thumbnail is plain RGB on white
        BufferedImage scaled = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = scaled.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(source, 0, 0, width, height, Color.white, null);
        g.dispose();
        return scaled;
    }

    // writes image as a JPEG to fileName
    public void writeImage(BufferedImage image, String fileName) throws IOException {
        ImageIO.write(image, "jpg", new File(fileName));
    }

}
