/*
 * Opens a small dialog for one picture of the current project, found by its position in the
 * project's picture Vector, with the file's name and a field holding its title. OK copies the
 * field's text into that Pictures object and closes; Cancel and the close box drop the edit. The
 * button row comes from ProjectPrefDialog.buttonPanel, so both dialogs lay out their buttons
 * alike.
 */
import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Edits the title of the picture at index in Photo2Html.currentProject.pics. The constructor shows
 * the dialog; for index -1 it shows nothing.
 */
public class PicturePrefDialog extends JDialog implements ActionListener {
    Pictures picture;
    JTextField titleField;
    JButton okButton;
    JButton cancelButton;

    PicturePrefDialog(boolean modal, int index)
    {
        super();
        // A negative index returns before the project's picture Vector is read, so Vector.get,
        // which throws on a negative index, is never called with it.
        if (index < 0) return;
        this.setModal(modal);
        this.setTitle(Photo2Html.strings.getString("picturePrefDialogTitle"));
        this.getContentPane().setLayout(new BorderLayout());
        this.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        // The dialog keeps the Pictures object itself, so OK changes the title inside the
        // project's list directly, with nothing to write back.
        picture = (Pictures) Photo2Html.currentProject.pics.get(index);
        titleField = new JTextField(picture.getPicTitle(), 25);

        JPanel fieldPanel = new JPanel(new GridLayout(0, 1));
        fieldPanel.setBorder(BorderFactory.createEmptyBorder(8,8,0,8));
        fieldPanel.add(new JLabel(new StringBuffer(Photo2Html.strings.getString("labelPictureFile"))
                .append(picture.getFile().getName()).toString()));
        fieldPanel.add(new JLabel(Photo2Html.strings.getString("labelPictureTitle")));
        fieldPanel.add(titleField);

        okButton = new JButton(Photo2Html.strings.getString("buttonOK"));
        okButton.addActionListener(this);
        cancelButton = new JButton(Photo2Html.strings.getString("buttonCancel"));
        cancelButton.addActionListener(this);

        this.getContentPane().add(fieldPanel, BorderLayout.CENTER);
        this.getContentPane().add(ProjectPrefDialog.buttonPanel(okButton, cancelButton), BorderLayout.SOUTH);

        pack();
        setLocationRelativeTo(null);
        // For a modal dialog setVisible blocks here until OK or Cancel disposes it, so the
        // constructor returns only after the edit is done.
        setVisible(true);
    }

    public void actionPerformed(ActionEvent evt) {
        if (evt.getSource() == okButton) {
            picture.picTitle = titleField.getText();
        }
        this.dispose();
    }

}
