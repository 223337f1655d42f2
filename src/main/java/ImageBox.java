/*
 * Renders each entry of a Swing list as a fixed 150 by 150 panel showing a scaled preview of the
 * image file, its size in bytes and a titled border carrying its name. The list calls
 * getListCellRendererComponent for every cell and the same panel instance is refilled each time,
 * so getFile reports the file of the most recent render.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.border.TitledBorder;

public class ImageBox extends JPanel implements ListCellRenderer {
    
    File file;
    
    public ImageBox() {
        setOpaque(true);
    }
    
    public void loadImage() {
    }
    
    public File getFile() {
        return file;
    }
    
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        // Clears the labels added for the previous cell; without it each render would stack more
        // labels onto the reused panel.
        removeAll();
        
        // show information in the square box
        file = (File) value;
        
        //set square box size
        setPreferredSize(new Dimension(150, 150));
        setLayout(new BorderLayout());
        JLabel fileSizeLabel = new JLabel(new StringBuffer("Filesize: ").append(file.length()).
                        append("byte").toString());

        add(fileSizeLabel, BorderLayout.SOUTH);
        
        TitledBorder title = BorderFactory.createTitledBorder(file.getName());

        setBorder(title);

        setFocusable(true);
        
        // show thumbnail image in square box
        ImageIcon tmpIcon = new ImageIcon(file.getPath());
        // Width 140 with height -1 keeps the aspect ratio; the image is loaded from disk again on
        // every render.
        ImageIcon thumbnail = new ImageIcon(tmpIcon.getImage().getScaledInstance(140, -1, Image.SCALE_DEFAULT));
        JLabel iconLabel = new JLabel(thumbnail, JLabel.CENTER);
        add(iconLabel, BorderLayout.CENTER);
            
        // show selected and unselected items
        if (isSelected) {
            // Selection is shown by colour only: red background with white text, otherwise white
            // with black.
            setBackground(Color.red);
            setForeground(Color.white);
        } else {
            setBackground(Color.white);
            setForeground(Color.black);
        }
        
        return this;
    }

}
