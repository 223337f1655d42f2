import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Lets the chooser of File > Open > Directory show directories and gif, jpg, jpeg, tif, tiff and
 * png files.
 */
public class ImageFilter extends FileFilter {

    public boolean accept(File f) {
        if (f.isDirectory()) {
            return true;
        }
        String extension = Utils.getExtension(f);
        if (extension != null) {
            return extension.equals("gif") || extension.equals("jpg") || extension.equals("jpeg") ||
                    extension.equals("tif") || extension.equals("tiff") || extension.equals("png");
        }
        return false;
    }

    public String getDescription() {
        return Photo2Html.strings.getString("imageFilterDescription");
    }

}
