/*
 * Builds a form of three text fields, a Choose button and five check boxes, filled from a fresh
 * Project or from Photo2Html.currentProject, and acts on its buttons in actionPerformed. Choose
 * opens a directory chooser that fills the work directory field. OK checks that the field names an
 * existing directory, then copies every field and box into the project and publishes it; Cancel
 * only disposes. The constructor lays the dialog out but never calls setVisible, so the caller
 * must show it. PicturePrefDialog also uses its static buttonPanel.
 */
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Edits the project's title, home URL, work directory and flags. With newProject true OK puts a new
 * Project into Photo2Html.currentProject, else OK writes into the current one. OK sets
 * Photo2Html.newProject; Cancel and the close box leave it as it is.
 */
public class ProjectPrefDialog extends JDialog implements ActionListener {
    boolean newProject;
    JTextField titleField;
    JTextField homeURLField;
    JTextField workDirField;
    JButton chooseButton;
    JCheckBox createIndexBox;
    JCheckBox showStandardCompliantBox;
    JCheckBox endorseP2HBox;
    JCheckBox endorseGimpBox;
    JCheckBox endorseMozillaBox;
    JButton okButton;
    JButton cancelButton;

    ProjectPrefDialog(Frame owner, boolean modal, boolean newProject)
    {
        super(owner, Photo2Html.strings.getString("projectPrefDialogTitle"), modal);
        this.newProject = newProject;
        this.getContentPane().setLayout(new BorderLayout());
        this.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        // a new project starts empty, with the flags a new Project has
        Project project = newProject ? new Project() : Photo2Html.currentProject;

        titleField = new JTextField(project.getProjectTitle(), 25);
        homeURLField = new JTextField(project.getHomeURL(), 25);
        // A project with no work directory yet shows an empty field, which later fails the
        // directory check on OK.
        workDirField = new JTextField(project.getWorkDir() == null ? "" : project.getWorkDir().toString(), 25);
        chooseButton = new JButton(Photo2Html.strings.getString("buttonChoose"));
        chooseButton.addActionListener(this);

        JPanel fieldPanel = new JPanel(new GridBagLayout());
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.insets = new Insets(3, 3, 3, 3);
        constraints.anchor = GridBagConstraints.WEST;
        // One constraints object serves every cell: GridBagLayout copies it at each add, so
        // changing gridx and gridy afterwards does not move cells already added.
        constraints.fill = GridBagConstraints.HORIZONTAL;
        addRow(fieldPanel, constraints, 0, "labelProjectTitle", titleField);
        addRow(fieldPanel, constraints, 1, "labelHomeURL", homeURLField);
        addRow(fieldPanel, constraints, 2, "labelWorkDir", workDirField);
        // gridy is still 2 from the last addRow, so the Choose button lands in the third column of
        // the work directory row; moving these lines above that call would put it in another row.
        constraints.gridx = 2;
        fieldPanel.add(chooseButton, constraints);

        createIndexBox = new JCheckBox(Photo2Html.strings.getString("boxCreateIndex"), project.createIndex);
        showStandardCompliantBox = new JCheckBox(Photo2Html.strings.getString("boxShowStandardCompliant"),
                project.showStandardCompliant);
        endorseP2HBox = new JCheckBox(Photo2Html.strings.getString("boxEndorseP2H"), project.endorseP2H);
        endorseGimpBox = new JCheckBox(Photo2Html.strings.getString("boxEndorseGimp"), project.endorseGimp);
        endorseMozillaBox = new JCheckBox(Photo2Html.strings.getString("boxEndorseMozilla"), project.endorseMozilla);

        JPanel boxPanel = new JPanel(new GridLayout(0, 1));
        boxPanel.setBorder(BorderFactory.createEmptyBorder(0, 8, 0, 8));
        boxPanel.add(createIndexBox);
        boxPanel.add(showStandardCompliantBox);
        boxPanel.add(endorseP2HBox);
        boxPanel.add(endorseGimpBox);
        boxPanel.add(endorseMozillaBox);

        okButton = new JButton(Photo2Html.strings.getString("buttonOK"));
        okButton.addActionListener(this);
        cancelButton = new JButton(Photo2Html.strings.getString("buttonCancel"));
        cancelButton.addActionListener(this);

        this.getContentPane().add(fieldPanel, BorderLayout.NORTH);
        this.getContentPane().add(boxPanel, BorderLayout.CENTER);
        this.getContentPane().add(buttonPanel(okButton, cancelButton), BorderLayout.SOUTH);

        pack();
        // Centres the dialog over owner, or on the screen when owner is null.
        setLocationRelativeTo(owner);
    }

    // the two buttons at the right, 8 pixels apart, as the main window has its buttons
    static JPanel buttonPanel(JButton okButton, JButton cancelButton) {
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(8,8,8,8));
        // The glue goes first so that it takes all the spare width when the dialog is widened,
        // while the buttons keep their preferred sizes.
        buttonPanel.add(Box.createHorizontalGlue());
        buttonPanel.add(okButton);
        buttonPanel.add(Box.createRigidArea(new Dimension(8, 0)));
        buttonPanel.add(cancelButton);
        return buttonPanel;
    }

    // a label from the bundle and its field in one row of the panel
    void addRow(JPanel panel, GridBagConstraints constraints, int row, String key, JTextField field) {
        // Both grid coordinates are set before each add, so rows can be added in any order; row 1
        // puts the label at cell (0,1) and the field at (1,1), leaving gridx at 1.
        constraints.gridy = row;
        constraints.gridx = 0;
        panel.add(new JLabel(Photo2Html.strings.getString(key)), constraints);
        constraints.gridx = 1;
        panel.add(field, constraints);
    }

    public void actionPerformed(ActionEvent evt) {
        // The three checks are separate ifs, but each event has one source, so at most one branch
        // runs.
        if (evt.getSource() == chooseButton) {
            JFileChooser fc = new JFileChooser();
            fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
            // With an empty field the chooser opens in its default directory; otherwise it starts
            // at the typed path.
            if (workDirField.getText().length() > 0) {
                fc.setCurrentDirectory(new File(workDirField.getText()));
            }
            // On Cancel in the chooser the field keeps its old text.
            if (fc.showDialog(this, Photo2Html.strings.getString("selectButton")) == JFileChooser.APPROVE_OPTION) {
                workDirField.setText(fc.getSelectedFile().getAbsolutePath());
            }
        }

        if (evt.getSource() == okButton) {
            // An empty field gives new File(""), whose isDirectory is false, so it gets the same
            // warning as a path that does not exist.
            File workDir = new File(workDirField.getText());
            // the callers load the work directory's images, so it must be an existing directory
            if (!workDir.isDirectory()) {
                JOptionPane.showMessageDialog(this, Photo2Html.strings.getString("workDirMessage"), getTitle(),
                        JOptionPane.WARNING_MESSAGE);
                // Returning keeps the dialog open with the user's entries, so the path can be
                // corrected and OK pressed again.
                return;
            }

            // For a new project this is another fresh Project, so its defaults come from Project;
            // for an edit it is the same object the fields were filled from.
            Project project = newProject ? new Project() : Photo2Html.currentProject;
            project.projectTitle = titleField.getText();
            project.homeURL = homeURLField.getText();
            // the same File stays when the path is unchanged, so Photo2Html reloads no list
            if (!workDir.equals(project.getWorkDir())) project.workDir = workDir;
            project.createIndex = createIndexBox.isSelected();
            project.showStandardCompliant = showStandardCompliantBox.isSelected();
            project.endorseP2H = endorseP2HBox.isSelected();
            project.endorseGimp = endorseGimpBox.isSelected();
            project.endorseMozilla = endorseMozillaBox.isSelected();
            // For an edit this assigns the same object back; for a new project it replaces the
            // open one with a project whose picture list is empty.
            Photo2Html.currentProject = project;

            Photo2Html.newProject = true;
            this.dispose();
        }

        if (evt.getSource() == cancelButton) {
            this.dispose();
        }
    }

}
