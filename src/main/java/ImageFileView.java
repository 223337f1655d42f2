/*
 * Gives a file chooser type names and icons for JPEG, GIF, TIFF and PNG files, chosen from the
 * extension that Utils.getExtension returns. Any other extension, or none, yields null so the
 * chooser falls back to its look and feel defaults, as the name, description and traversal methods
 * here always do.
 */
import java.io.File;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.filechooser.FileView;

public class ImageFileView extends FileView {
    /**
     * Icons are loaded once per view from paths relative to the working directory.
     */
    ImageIcon jpgIcon = new ImageIcon("images/GNOME-Image-JPG.png");
    ImageIcon gifIcon = new ImageIcon("images/GNOME-Image-GIF.png");
    ImageIcon pngIcon = new ImageIcon("images/GNOME-Image-PNG.png");
    ImageIcon tiffIcon  = new ImageIcon("images/tiffIcon.gif");
    
    public String getName(File f) {
        return null; //let the Look and Feel handle this
    }

    public String getDescription(File f) {
        return null; // let the Look and Feel handle this
    }
    
    public Boolean isTraversable(File f) {
        return null; // let the Look and Feel handle this
    }
    
    public String getTypeDescription(File f) {
        String extension = Utils.getExtension(f);
        String type = null;
        if (extension != null) {
            // Both jpeg and jpg, and both tiff and tif, map to the same type; matching is an exact
            // string comparison on the returned extension.
            if (extension.equals("jpeg") || extension.equals("jpg")) {
                type = "JPEG Image";
            } else if (extension.equals("gif")) {
                type = "GIF Image";
            } else if (extension.equals("tiff") || extension.equals("tif")) {
                type = "TIFF Image";
            } else if (extension.equals("png")) {
                type = "PNG Image";
            }
        }
        
        return type;
    }
    
    /**
     * Uses the same extension tests as getTypeDescription, so a file gets an icon exactly when it
     * gets a type name.
     */
    public Icon getIcon(File f) {
        String extension = Utils.getExtension(f);
        Icon icon = null;
        if (extension != null) {
            if (extension.equals("jpeg") || extension.equals("jpg")){
                icon = jpgIcon;
            } else if (extension.equals("gif")) {
                icon = gifIcon;
            } else if (extension.equals("tiff") || extension.equals("tif")) {
                icon = tiffIcon;
            } else if (extension.equals("png")) {
                icon = pngIcon;
            }
        }
        return icon;
    }
    
}
