import java.awt.Dimension;
import java.awt.Image;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JLabel;

/**
 * Accessory of the directory chooser: shows a small scaled preview of the selected file when it is
 * an image, and nothing otherwise.
 */
public class ImagePreview extends JLabel implements PropertyChangeListener {

    public ImagePreview(JFileChooser fc) {
        setPreferredSize(new Dimension(110, 100));
        setHorizontalAlignment(JLabel.CENTER);
        fc.addPropertyChangeListener(this);
    }

    public void propertyChange(PropertyChangeEvent e) {
        if (!JFileChooser.SELECTED_FILE_CHANGED_PROPERTY.equals(e.getPropertyName())) {
            return;
        }
        File file = (File) e.getNewValue();
        ImageIcon thumbnail = null;
        if (file != null && file.isFile()) {
            ImageIcon tmpIcon = new ImageIcon(file.getPath());
            // an icon that could not be loaded has no width
            if (tmpIcon.getIconWidth() > 0) {
                thumbnail = new ImageIcon(tmpIcon.getImage().getScaledInstance(100, -1, Image.SCALE_DEFAULT));
            }
        }
        setIcon(thumbnail);
    }

}
