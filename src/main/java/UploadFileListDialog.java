/*
 * Builds a dialog that lists the paths of the files making up a project's output. The constructor
 * fills a list model in a fixed order: each picture's own file path, then one numbered HTML page
 * per picture in the work directory, then, only when an index is wanted, one numbered thumbnail
 * per picture and a single index.html. The list is shown in a scroll pane under a title label. The
 * OK button closes the dialog through actionPerformed.
 */
import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The dialog is its own listener, so actionPerformed only ever sees events from components that
 * registered it.
 */
public class UploadFileListDialog extends JDialog implements ActionListener {
    JLabel jLabelTitle;
    DefaultListModel listModel;
    JList dataList;
    JScrollPane scrollPane;
    JPanel buttonPanel;
    JButton okButton;

    UploadFileListDialog(Frame owner, boolean modal, Project project)
    {
        super(owner);
        this.setModal(modal);
        this.setTitle(Photo2Html.strings.getString("uploadListDialogTitle"));
        this.getContentPane().setLayout(new BorderLayout());
        // Closing the window disposes it, the same as pressing OK.
        this.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);


        jLabelTitle = new JLabel(Photo2Html.strings.getString("uploadListDialogjLabelTitle"));

	listModel = new DefaultListModel();
        // first the pictures
        for (int i=0; i < project.pics.size(); i++) {
            // add the filename (the whole path)
            // Every element of pics must be a Pictures, or this cast throws ClassCastException.
            Pictures tmpP = (Pictures) project.pics.get(i);
            listModel.addElement(tmpP.getFile().toString());
        } // next the HTML files
        // Names are derived from list position, counting from 1: with three pictures this yields
        // image1.html, image2.html and image3.html. No files are read to build them.
        for (int i=0; i < project.pics.size(); i++) {
            String tmpStr = new StringBuffer(project.getWorkDir().toString())
            .append(File.separatorChar).append("image").append((i+1))
            .append(".html").toString();
            listModel.addElement(tmpStr);
        }
        // When createIndex is false, neither thumbnails nor index.html are listed.
        if(project.createIndex){
        // thumbs
            for (int i=0; i < project.pics.size(); i++) {
            String tmpStr = new StringBuffer(project.getWorkDir().toString())
            .append(File.separatorChar).append("thumb").append((i+1))
            .append(".jpg").toString();
            listModel.addElement(tmpStr);
            }

            // index.html is added once, after all thumbnails, even when the project has no
            // pictures.
            String tmpStr = new StringBuffer(project.getWorkDir().toString())
            .append(File.separatorChar).append("index.html").toString();
            listModel.addElement(tmpStr);
        }

        dataList = new JList(listModel);

        dataList.setLayoutOrientation(JList.VERTICAL);
        scrollPane = new JScrollPane( dataList);

        buttonPanel = new JPanel( );
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));

        okButton = new JButton(Photo2Html.strings.getString("buttonOK"));
        okButton.addActionListener(this);

        buttonPanel.setBorder(BorderFactory.createEmptyBorder(8,8,8,8));
        buttonPanel.add( Box.createHorizontalGlue());
        buttonPanel.add( okButton);

        this.getContentPane().add(jLabelTitle, BorderLayout.NORTH);
        this.getContentPane().add( scrollPane, BorderLayout.CENTER);
        this.getContentPane().add( buttonPanel, BorderLayout.SOUTH);

        // pack only sizes the dialog, and nothing here makes it visible.
        pack();
    } // end of UploadFileListDialog

  public void actionPerformed( ActionEvent evt) {
    if(evt.getSource() == okButton) {
      this.dispose();
    } // end of if
  } // end of actionPerformed


}
