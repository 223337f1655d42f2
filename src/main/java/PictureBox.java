import java.awt.Component;

import javax.swing.JList;

/**
 * Renders the right list, whose values are Pictures, the way ImageBox renders a File.
 */
public class PictureBox extends ImageBox {

    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        return super.getListCellRendererComponent(list, ((Pictures) value).getFile(), index, isSelected, cellHasFocus);
    }

}
