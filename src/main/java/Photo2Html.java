/*
 * Shows a Swing window where the user browses a folder of image files, moves chosen images into a
 * list of selected pictures that belong to a project, and then saves or opens that project or
 * turns it into HTML. Project state is shared through static fields: currentProject holds the
 * pictures, and newProject, currProjectSaved and currProjectExists decide which actions run. Every
 * menu item and button reports to actionPerformed, which compares the event source with each
 * component in turn. updateProject copies the right-hand list into currentProject.pics, and both
 * save paths call it just before writing.
 */
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;

/**
 * Main window of JPhoto2Html, holding all GUI elements.
 */

public class Photo2Html extends JFrame implements ActionListener {

    /** The local language, "en"
     */ 
    public static String language = new String("en");


    /** The local country, "US"
     */ 
    public static String country = new String("US");


    /** Current locale
     */ 
    public static Locale currentLocale = new Locale(language, country);


    /** ResourceBundle with language strings
     */
    public static ResourceBundle strings = 
	ResourceBundle.getBundle("StringBundle", currentLocale);
    
    /** Current Project
     */
    public static Project currentProject;

    
    /** true if new Project is being created
     */
    public static boolean newProject;
    
    /** true if current Project is already saved
     */
    public static boolean currProjectSaved;

    /** true if current Project does already exist
     */
    public static boolean currProjectExists;
    
    /**
     * Target of a plain Save, set when a project is opened or saved with Save As.
     */
    public static File currentProjectFile;
    

    //Defining components of JPhoto2Html

    /**
     * the MenuBar
     */
    public JMenuBar mb = new JMenuBar();

    /**
     * File Menu
     */
    JMenu menuFile;

    /**
     * Open Submenu
     */
    JMenu openSubMenu;

    /**
     * New
     */
    JMenuItem menuItemNew;

    /**
     * Project
     */
    JMenuItem menuItemProject;

    /**
     * Directory
     */
    JMenuItem menuItemDirectory;

    /**
     * Save
     */
    JMenuItem menuItemSave;

    /**
     * Save As
     */
    JMenuItem menuItemSaveAs;

    /**
     * Close
     */
    JMenuItem menuItemClose;

    /**
     * Quit
     */
    JMenuItem menuItemQuit;

    /**
     * Edit Menu
     */
    JMenu menuEdit;

    /**
     * Select All
     */
    JMenuItem menuItemSelectAll;

    /**
     * Edit Project Preferences
     */
    JMenuItem menuItemEditProjectPrefs;

    /**
     * English
     */
    JMenuItem menuItemEN;

    /**
     * German
     */
    JMenuItem menuItemDE;

    /**
     * Language Menu
     */
    JMenu menuLang;

    /**
     * Help Menu
     */
    JMenu menuHelp;

    /**
     * About
     */
    JMenuItem menuItemAbout;

    /**
     * ->
     */
    JButton leftToRightButton;

    /**
     * <-
     */
    JButton rightToLeftButton;


    /**
     * Heading above the left list; loadImagesInDirWin and reload append the current directory's
     * absolute path to its localized text.
     */
    JLabel jLabelWin1;


    /**
     * Heading above the selected pictures list in column 3, relabelled by reload.
     */
    JLabel jLabelWin2;


    //Choose Directory panel on frame's left
    JScrollPane dirScrollPane;

    /**
     * Main content panel laid out by GridBag: column 0 holds the directory list, column 1 the two
     * arrow buttons, and column 3 the selected list, while column 2 stays empty.
     */
    JPanel panel;
    
    /** List of the selected pictures on the right
     */
    JList selectedImagesList;
    
    /** List of the images of the current directory on the left
     */
    JList allImagesList;

    /**
     * Images of the current directory
     */
    DefaultListModel listModel;

    /**
     * List of all selected Pictures
     */
    DefaultListModel selectedListModel;

    JProgressBar progressBar;

    /**
     * Row of Create, Save and Quit buttons docked at the bottom of the window.
     */
    JPanel buttonPanel;


    /**
     * Start the creation of HTML-Page
     */
    JButton jButtonCreate;

    /**
     * Saves current Project
     */
    JButton jButtonSave;

    /**
     * Quit Progamm
     */
    JButton jButtonQuit;

    /**
     * The current directory, the Images in it
     * should be displayed.
     */
    File currentDirectory = null;

    /** Constructor
     */
    public Photo2Html() {
	
	//Closing Window switches off Application
	addWindowListener(new WindowAdapter() {
		public void windowClosing(WindowEvent e) { 
		    // Ends the process at once; no check for an unsaved project is made here.
		    System.exit(0); 
		}
	    });

	// An empty Project is put in place at start, but currProjectExists stays false, so actions
	// that need a project first ask to create one.
	currentProject = new Project();
	
	newProject = false; 
	currProjectSaved = false;
	currProjectExists = false;
	// Placeholder until a project is opened or saved with Save As.
	currentProjectFile = new File("");

	setJMenuBar(mb);
        GridBagLayout gridbag = new GridBagLayout();
	// setConstraints copies the constraints object, so this one instance is changed and reused,
	// and each value set stays in force for later components until it is overwritten.
	GridBagConstraints constraints = new GridBagConstraints();
	
	panel = new JPanel(true);
	panel.setLayout(gridbag);
        constraints.fill = GridBagConstraints.BOTH;
	// Leaves 3 pixels above and to the left of every cell and none below or to the right.
	constraints.insets = new Insets(3, 3, 0, 0);
	
	jLabelWin1 = new JLabel(strings.getString("labelWin1"));
	constraints.anchor = GridBagConstraints.WEST;
	constraints.gridx = 0; constraints.gridy = 0;
	gridbag.setConstraints(jLabelWin1, constraints);
	panel.add(jLabelWin1);

	jLabelWin2 = new JLabel(strings.getString("labelWin2"));
	constraints.anchor = GridBagConstraints.WEST;
	constraints.gridx = 3; constraints.gridy = 0; 
	gridbag.setConstraints(jLabelWin2, constraints);
	panel.add(jLabelWin2);
        
	//Directory Model
	listModel = new DefaultListModel();
	allImagesList=new JList(listModel);
	// HORIZONTAL_WRAP lays the cells out left to right and wraps them onto new rows.
	allImagesList.setLayoutOrientation(JList.HORIZONTAL_WRAP);

	dirScrollPane=new JScrollPane(allImagesList);
	dirScrollPane.setPreferredSize(new Dimension(180, 180));
	
	constraints.gridx = 0;  constraints.gridy = 1;
	// A gridheight of 5 spans rows 1 to 5, so the arrow buttons at rows 2 and 4 sit beside the
	// list, and a weightx of 0.5 on both lists splits extra width evenly between them.
	constraints.gridheight = 5;
	constraints.weighty = 1.0; constraints.weightx = 0.5;
	gridbag.setConstraints(dirScrollPane, constraints);
	panel.add(dirScrollPane);
	

	leftToRightButton = new JButton(" -> ");
	leftToRightButton.addActionListener(this);
	constraints.gridx = 1;  constraints.gridy = 2;
	// Reset to one row and zero weights so the button keeps its own size; these values carry over
	// to rightToLeftButton.
	constraints.gridheight = 1;
	constraints.weighty = 0.0; constraints.weightx = 0.0;
	gridbag.setConstraints(leftToRightButton, constraints);
	panel.add(leftToRightButton);

	rightToLeftButton = new JButton(" <- ");
	rightToLeftButton.addActionListener(this);
	// Row 4 leaves row 3 of column 1 empty, which puts a gap between the two arrows.
	constraints.gridx = 1;  constraints.gridy = 4;
	gridbag.setConstraints(rightToLeftButton, constraints);
	panel.add(rightToLeftButton);

    	//selectedImagesList
	selectedListModel = new DefaultListModel();
	selectedImagesList=new JList(selectedListModel);

	// Double click on a selected picture opens its preferences
	MouseListener mouseListener = new MouseAdapter() {

		public void mouseClicked(MouseEvent e) {
		    
		    // Only a double click acts; locationToIndex gives the index of the cell nearest the
		    // click, and it returns -1 on an empty list.
		    if (e.getClickCount() == 2) {
			int index = selectedImagesList.locationToIndex(e.getPoint());
			new PicturePrefDialog(true, index);
			
		    }
		}
	    };

	    selectedImagesList.addMouseListener(mouseListener);

	selectedImagesList.setLayoutOrientation(JList.HORIZONTAL_WRAP);

	

	JScrollPane selScrollPane=new JScrollPane(selectedImagesList);
	selScrollPane.setPreferredSize(new Dimension(180, 180));
	
	// Same span and weights as the left list, so the two lists grow together and keep equal
	// widths.
	constraints.gridx = 3;  constraints.gridy = 1;
	constraints.gridheight = 5;
	constraints.weighty = 1.0; 
	constraints.weightx = 0.5;
	gridbag.setConstraints(selScrollPane, constraints);
	panel.add(selScrollPane);
	
	
	buttonPanel = new JPanel();
	buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
	
	jButtonCreate = 
	    new JButton(strings.getString("buttonCreate"));
	jButtonCreate.addActionListener(this);

	jButtonSave =
	    new JButton(strings.getString("buttonSave"));
	jButtonSave.addActionListener(this);

	jButtonQuit = 
	    new JButton (strings.getString("buttonQuit"));
	jButtonQuit.addActionListener(this);

    	buttonPanel.setBorder
	    (BorderFactory.createEmptyBorder(8,8,8,8));
	// The glue takes all spare width and pushes the buttons to the right edge, and the rigid areas
	// keep them 8 pixels apart.
	buttonPanel.add(Box.createHorizontalGlue());
	buttonPanel.add(jButtonCreate);
	buttonPanel.add(Box.createRigidArea(new Dimension(8, 0)));
	buttonPanel.add(jButtonSave);
	buttonPanel.add(Box.createRigidArea(new Dimension(8, 0)));
	buttonPanel.add(jButtonQuit);


	// The center panel takes the space that the window gains, while the south panel keeps its
	// preferred height.
	this.getContentPane().add(panel, BorderLayout.CENTER);
	this.getContentPane().add(buttonPanel, BorderLayout.SOUTH);
	
	// The menu fields are created here, and reload sets their text, so reload can only run once
	// construction has finished.
	buildMenu();
    }

    /**
     * Builds the menu (inside the main window)
     */
    private void buildMenu() {
	    //File
	menuFile=new JMenu(strings.getString("menuFile"));

		// File->New
		menuItemNew=new JMenuItem(strings.getString("itemNew"));
		// Every item registers this frame as its listener, so actionPerformed tells them apart by
		// event source.
		menuItemNew.addActionListener(this);

		// File->Open
		openSubMenu=new JMenu(strings.getString("menuOpen"));

			// File->Open->Project
			menuItemProject=new JMenuItem(strings.getString("menuItemProject"));
			menuItemProject.addActionListener(this);
			openSubMenu.add(menuItemProject);

			// File->Open->Directory
			menuItemDirectory=new JMenuItem(strings.getString("menuItemDirectory"));
			menuItemDirectory.addActionListener(this);
			openSubMenu.add(menuItemDirectory);

		// File->Save
		menuItemSave=new JMenuItem(strings.getString("itemSave"));
		menuItemSave.addActionListener(this);

		// File->Save As
		menuItemSaveAs=new JMenuItem(strings.getString("itemSaveAs"));
		menuItemSaveAs.addActionListener(this);

		// File->Close
		menuItemClose=new JMenuItem(strings.getString("itemClose"));
		menuItemClose.addActionListener(this);

		// File->Quit
		menuItemQuit=new JMenuItem(strings.getString("itemQuit"));
		menuItemQuit.addActionListener(this);
	//Edit
	menuEdit=new JMenu(strings.getString("menuEdit"));

		// Edit->Select All
		menuItemSelectAll=new JMenuItem(strings.getString("itemSelectAll"));
		menuItemSelectAll.addActionListener(this);

		// Edit->Edit Project Preferences
		menuItemEditProjectPrefs=new JMenuItem(strings.getString("itemEditProPrefs"));
		menuItemEditProjectPrefs.addActionListener(this);

	//Language
	menuLang=new JMenu(strings.getString("menuLang"));

		// Language->English
		menuItemEN=new JMenuItem("English");
		menuItemEN.addActionListener(this);

		// Language->German
		menuItemDE=new JMenuItem("Deutsch");
		menuItemDE.addActionListener(this);
	//Help
	menuHelp=new JMenu(strings.getString("menuHelp"));

		// Help->About
		menuItemAbout=new JMenuItem(strings.getString("itemAbout"));
		menuItemAbout.addActionListener(this);

	    
	// The order of the add calls is the order shown in the File menu, with a separator placed just
	// above Quit.
	menuFile.add(menuItemNew);
	menuFile.add(openSubMenu);
	menuFile.add(menuItemSave);
	menuFile.add(menuItemSaveAs);
	menuFile.add(menuItemClose);
	menuFile.addSeparator();
	menuFile.add(menuItemQuit);

	menuEdit.add(menuItemSelectAll);
	menuEdit.add(menuItemEditProjectPrefs);

	// These two items keep their fixed labels in both locales, and reload never renames them.
	menuLang.add(menuItemEN);
	menuLang.add(menuItemDE);
	
	menuHelp.add(menuItemAbout);
	    
	// Menu bar order: File, Edit, Language, Help.
	mb.add(menuFile);
	mb.add(menuEdit);
	mb.add(menuLang);
	mb.add(menuHelp);
	    
    }
    
    /**
     * Handles all menu items and buttons
     */
    public void actionPerformed(ActionEvent evt) {

	// Each branch is a separate if rather than else-if, so every test runs, but because an event
	// has one source only one branch matches.
	if(evt.getSource() == menuItemEN) {
	    // Stores the choice in the static fields; reload then builds currentLocale and the bundle
	    // from them, so picking Deutsch gives Locale de_DE.
	    language = new String("en");
	    country = new String("US");
	    reload();
	}

	if(evt.getSource() == menuItemDE) {
	    language = new String("de");
	    country = new String("DE");
	    reload();
	}

	if(evt.getSource() == menuItemAbout) {
	    JOptionPane.showMessageDialog(this, strings.getString("aboutText"));
	}

	if(evt.getSource() == menuItemEditProjectPrefs) {
	    // Without a project, this menu item starts a new project instead of editing one.
	    if (currProjectExists){
		ProjectPrefDialog proPrefDialog = new ProjectPrefDialog(this, true, false);
	
		proPrefDialog.show();
		
		// newProject is read right after show returns; a change of work directory reloads the left
		// list, and the flag is then cleared so later checks start from false.
		if (newProject) {
		    
		    // The test compares File references, not paths.
		    if (currentDirectory != currentProject.getWorkDir()) {
			currentDirectory = currentProject.getWorkDir();
			loadImagesInDirWin();
		    }
		    newProject=false;
		}
	    }
	    else createNewProject();
	}

	if (evt.getSource() == jButtonCreate) {

	    // Without a project, Create asks whether to make one and does not build anything.
	    if(currProjectExists) {

		/**
		 * Pop up the Dialog
		 */
		
		try {
		    new HtmlMaker(currentProject);

		    // The HTML is made first, then the upload dialog is shown for the same project. When
		    // a page can't be made the user is told why instead.
		    UploadFileListDialog uFLD = 
			new UploadFileListDialog(this, true, currentProject);
		    uFLD.show();
		} catch (IOException e) {
		    // The upload dialog is skipped when building fails, because the exception jumps past
		    // it.
		    showError("createErrorMessage", e);
		}
		
	    } else {

		// The hand-built pattern of a JOptionPane inside a modal JDialog recurs four times: here,
		// for Open Project, for the arrow button and in saveAs.
		JOptionPane optionPane = 
		    new JOptionPane(strings.getString("openNewProjectDialog"), 
				    JOptionPane.QUESTION_MESSAGE, 
				    JOptionPane.YES_NO_OPTION);
		final JDialog dialog = new JDialog(this, "Click a button", true);
		
		dialog.setContentPane(optionPane);
		// The close box does nothing, so the dialog ends only through Yes or No, and getValue then
		// holds an Integer for the cast below.
		dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);

		// Hide the dialog as soon as an option has been chosen
		optionPane.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent e) {
			    String prop = e.getPropertyName();
			    
			    // Only value changes from this pane close the dialog, and only while the dialog is
			    // showing.
			    if (dialog.isVisible() 
				&& (e.getSource() == optionPane)
				&& (prop.equals(JOptionPane.VALUE_PROPERTY) ||
				    prop.equals(JOptionPane.INPUT_VALUE_PROPERTY))) {
				dialog.setVisible(false);
				}
    			}
		    });
		
		/**
		 * Show the dialog
		 */
		
		dialog.pack();
		// The dialog is modal, so this call blocks until the listener hides it.
		dialog.setVisible(true);
		
		int value = ((Integer)optionPane.getValue()).intValue();
		// Answering No leaves everything unchanged.
		if (value == JOptionPane.YES_OPTION) createNewProject();
	    }
	}
	
	if (evt.getSource() == menuItemClose) {
	    // Close empties both lists and resets the label, but currentProject and currentDirectory
	    // keep their values; currentDirectory becomes the starting folder of the next file
	    // chooser.
	    selectedListModel.clear();
	    listModel.clear();
	    jLabelWin1.setText(strings.getString("labelWin1"));
	    
	    currProjectSaved = false;
	    currProjectExists = false;
	}
	
	if (evt.getSource() == menuItemSave||
	    evt.getSource() == jButtonSave) {
	    // An existing but unsaved project goes to saveAs so the user picks a file, a saved one is
	    // rewritten to currentProjectFile, and with no project nothing happens.
	    if (! currProjectSaved && currProjectExists) {saveAs();}
	    else if (currProjectSaved && currProjectExists) {
		updateProject();
		// A plain save writes to the file the project was last opened from or saved as.
		try {
		    new WriteProject(currentProjectFile);
		} catch (IOException e) {
		    showError("saveErrorMessage", e);
		}
	    }
	}

	if (evt.getSource() == menuItemSaveAs) {
	    // Save As does nothing until a project exists.
	    if (currProjectExists) saveAs();}
	
	if (evt.getSource() == menuItemProject) {

	    // Asks for confirmation before replacing the project that is open.
	    JOptionPane optionPane = 
		new JOptionPane(strings.getString("yesNoOption"), 
				JOptionPane.QUESTION_MESSAGE, 
				JOptionPane.YES_NO_OPTION);

	    final JDialog dialog = new JDialog(this, "Click a button", true);
	    
	    dialog.setContentPane(optionPane);
	    dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);

	    // Hide the dialog as soon as an option has been chosen
	    optionPane.addPropertyChangeListener(new PropertyChangeListener() {
		    public void propertyChange(PropertyChangeEvent e) {
			String prop = e.getPropertyName();
			
			if (dialog.isVisible() 
			    && (e.getSource() == optionPane)
			    && (prop.equals(JOptionPane.VALUE_PROPERTY) ||
				prop.equals(JOptionPane.INPUT_VALUE_PROPERTY))) {
			    dialog.setVisible(false);
			}
		    }
		});
	    
	    /**
	     * Show the dialog
	     */
	    
	    dialog.pack();
	    dialog.setVisible(true);
	    
	    int value = ((Integer)optionPane.getValue()).intValue();
	    if (value == JOptionPane.YES_OPTION) {
		JFileChooser fc = new JFileChooser();
		// When currentDirectory is still null, JFileChooser starts in the user's default
		// directory.
		fc.setCurrentDirectory(currentDirectory);
		fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
		int returnVal = 
		    fc.showDialog(this, strings.getString("selectButton"));
		if (returnVal == JFileChooser.APPROVE_OPTION) {
		    // A fresh Project is put in place before the file is read. The work directory and pics
		    // are taken from currentProject afterwards. A file that is no project brings the open
		    // project back.
		    Project openProject = currentProject;
		    currentProject = new Project();
		    try {
			new ReadProject( fc.getSelectedFile() );
		    } catch (Exception e) {
			currentProject = openProject;
			showError("openErrorMessage", e);
			// Leaves the flags, file and lists exactly as they were before the attempt.
			return;
		    }
		    // Marking the project as saved, with this file as its target, lets a later plain Save
		    // write straight back here.
		    currProjectSaved = true;
		    currProjectExists = true;
		    currentProjectFile = fc.getSelectedFile();
		    // loadImagesInDirWin reads currentDirectory, so it has to be set from the loaded work
		    // directory first.
		    currentDirectory = currentProject.getWorkDir();
		    
		    // The right list is cleared and then refilled in the order of pics, so the display
		    // matches the project that was read.
		    selectedListModel.clear();
		    loadImagesInDirWin();
		    
		    for ( int i=0; i < currentProject.pics.size(); i++ ) {
			selectedListModel.addElement(currentProject.pics.get(i));
		    }
		    selectedImagesList.setCellRenderer(new PictureBox());
		    selectedImagesList.validate();
			
		}
	    }
	}
	
	// Both files and folders can be picked; when an image file such as photos/a.jpg is chosen,
	// loadImagesInDirWin shows the folder photos instead.
	if (evt.getSource() == menuItemDirectory) {

	    JFileChooser fc = new JFileChooser();
	    fc.addChoosableFileFilter(new ImageFilter());
	    fc.setFileView(new ImageFileView());
	    fc.setAccessory(new ImagePreview(fc));
	    fc.setCurrentDirectory(currentDirectory);
	    fc.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
	    int returnVal = fc.showDialog(this, strings.getString("selectButton"));
	    if (returnVal == JFileChooser.APPROVE_OPTION) {
		currentDirectory = fc.getSelectedFile();
		loadImagesInDirWin();
	    }
	}

	if (evt.getSource() == leftToRightButton) {
	    // Stays true when a project already exists, so the move happens without asking.
	    boolean projectReady=true;

	    if (!currProjectExists) {

		JOptionPane optionPane = 
		    new JOptionPane(strings.getString("openNewProjectDialog"), 
				    JOptionPane.QUESTION_MESSAGE, 
				    JOptionPane.YES_NO_OPTION);

		final JDialog dialog = new JDialog(this, "Click a button", true);
		
		dialog.setContentPane(optionPane);
		dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);

		// Hide the dialog as soon as an option has been chosen
		optionPane.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent e) {
			    String prop = e.getPropertyName();
			    
			    if (dialog.isVisible() 
				&& (e.getSource() == optionPane)
				&& (prop.equals(JOptionPane.VALUE_PROPERTY) ||
				    prop.equals(JOptionPane.INPUT_VALUE_PROPERTY))) {
				dialog.setVisible(false);
			    }
			}
		    });
		
		/**
		 * Show the dialog
		 */
		
		dialog.pack();
		dialog.setVisible(true);
		
		int value = ((Integer)optionPane.getValue()).intValue();
		// projectReady is false when the user declines or the new-project dialog is not confirmed.
		// In that case nothing is moved.
		if (value == JOptionPane.YES_OPTION) projectReady = createNewProject();
		else projectReady=false;
	    }
	    
	    if (projectReady) {
		
		Pictures tmpPic;
		File tmpFile;
		// getSelectedIndices returns ascending indices, so the pictures are appended in list
		// order, and nothing checks for files already on the right, so moving one image twice
		// gives two entries.
		int[] indices = allImagesList.getSelectedIndices();

		for (int i=0; i<indices.length; i++) {

		    tmpFile = (File) listModel.get(indices[i]);
		    tmpPic = new Pictures();
		    // Each selected File is wrapped in a fresh Pictures object before it joins the right
		    // list.
		    tmpPic.setFile(tmpFile);
		    selectedListModel.addElement(tmpPic);
		}
		
		selectedImagesList.setCellRenderer(new PictureBox());
		selectedImagesList.validate();
		
		// Copies the new right list into the project so that a save includes the added pictures.
		updateProject();
	    }
	}

	if(evt.getSource() == menuItemNew) createNewProject();
	
	if(evt.getSource() == menuItemSelectAll) {
	    
	    // Builds the indices 0 to n-1; an empty model gives an empty array, which selects nothing.
	    int[] indices = new int[allImagesList.getModel().getSize()];
	    for(int i=0; i < allImagesList.getModel().getSize(); i++) indices[i]=i;
	    allImagesList.setSelectedIndices(indices);
	}
	    
	if(evt.getSource() == rightToLeftButton) {
	    // The count is read once up front because each removal changes the selection; each pass
	    // removes the lowest selected entry, and the remaining selection shifts down with the
	    // removal.
	    int numberOfSelected = selectedImagesList.getSelectedIndices().length;
	    for (int i=0; i<numberOfSelected; i++)
		selectedListModel.remove(selectedImagesList.getSelectedIndex());
	    
	    // Keeps the project's pictures in step with the shortened list.
	    updateProject();
	}

	// Quit ends the process the same way as closing the window, with no save check.
	if(evt.getSource() == menuItemQuit || 
	   evt.getSource() == jButtonQuit) System.exit(0);
    }
    
    /**
     * Fills the left list with the image files of currentDirectory, after first replacing a file
     * with its parent folder and storing that folder back. The filter matches on a lower-cased
     * extension, so holiday.JPEG passes and notes.txt does not, and isFile then drops folders
     * whose names happen to end in an image extension. Entries keep the order in which listFiles
     * returns them.
     */
    public void loadImagesInDirWin() {
	
	// Needed because the directory chooser also allows picking a single file.
	if (! currentDirectory.isDirectory()) 
	    currentDirectory = currentDirectory.getParentFile();
	
	
	jLabelWin1.setText(new StringBuffer("")
			   .append(strings.getString("labelWin1"))
			   .append(currentDirectory.getAbsolutePath())
			   .toString());
	jLabelWin1.validate();

	File[] fileList = 
	    currentDirectory.listFiles( new FileFilter() {
		    public boolean accept(File pathname) {
			// The extensions are matched in any case, so a name ending in ".JPG" or ".Png" is
			// listed too.
			String name = pathname.getName().toLowerCase();
			if (name.endsWith(".gif") ||
			    name.endsWith(".jpg") ||
			    name.endsWith(".jpeg") ||
			    name.endsWith(".tif") ||
			    name.endsWith(".tiff") ||
			    name.endsWith(".png") ) return true;
			return false;
		    }
		});
	
	// The old entries are cleared before the new ones are added, so switching folders never mixes
	// two folders' files.
	listModel.clear();
	for(int i=0; i < fileList.length; i++)
	    if(fileList[i].isFile()) listModel.addElement(fileList[i]);
	// ImageBox draws each File cell in the left list.
	allImagesList.setCellRenderer(new ImageBox());
	allImagesList.validate();

	dirScrollPane.validate();
		
    }
    
    /**
     * Loads the bundle again for the language and country that were just set and resets the text
     * of every localized menu, label and button from it. The two language items and the window
     * title set in main are not changed here.
     */
    public void reload() {

	currentLocale = new Locale(language, country);
	strings = 
	    ResourceBundle.getBundle("StringBundle", currentLocale);
	
	menuFile.setText(strings.getString("menuFile"));
	openSubMenu.setText(strings.getString("menuOpen"));
	menuItemNew.setText(strings.getString("itemNew"));
	menuItemProject.setText(strings.getString("menuItemProject"));
	menuItemDirectory.setText(strings.getString("menuItemDirectory"));
	menuItemSave.setText(strings.getString("itemSave"));
	menuItemSaveAs.setText(strings.getString("itemSaveAs"));
	menuItemClose.setText(strings.getString("itemClose"));
	menuItemQuit.setText(strings.getString("itemQuit"));
	
	menuEdit.setText(strings.getString("menuEdit"));
	menuItemSelectAll.setText(strings.getString("itemSelectAll"));
	menuItemEditProjectPrefs.setText(strings.getString("itemEditProPrefs"));
	
	menuLang.setText(strings.getString("menuLang"));
	
	menuHelp.setText(strings.getString("menuHelp"));
	menuItemAbout.setText(strings.getString("itemAbout"));

	// The path is appended only once a directory has been chosen, and before that only the plain
	// heading is shown.
	if (currentDirectory != null) {
	    jLabelWin1.setText(new StringBuffer("")
			       .append(strings.getString("labelWin1"))
			       .append(currentDirectory.getAbsolutePath())
			       .toString());
	} else {
	    jLabelWin1.setText(strings.getString("labelWin1"));
	}

	jLabelWin2.setText(strings.getString("labelWin2"));
	
	jButtonCreate.setText(strings.getString("buttonCreate"));
	jButtonSave.setText(strings.getString("buttonSave"));
	jButtonQuit.setText(strings.getString("buttonQuit"));
	
    }

    //	-----------------------------------------------------------------------
    //	
    //	    Dialoge:
    /*	------------
     *	    Save As
     */
    public void saveAs() {
	
	// Stays false unless the file already exists and the user answers Yes, so a No leaves the
	// project unwritten and still unsaved.
	boolean overwrite = false;
	int returnVal;
	
	JFileChooser fc = new JFileChooser();
	// The chooser opens in the project's work directory.
	fc.setCurrentDirectory(currentProject.getWorkDir());
	
	returnVal = fc.showDialog(this, strings.getString("saveButtonInFC"));
	if (returnVal == JFileChooser.APPROVE_OPTION) {

	    File file = fc.getSelectedFile();

	    if (file.exists()) {
		JOptionPane optionPane = 
		    new JOptionPane(strings.getString("overWriteOption"), 
				    JOptionPane.QUESTION_MESSAGE, 
				    JOptionPane.YES_NO_OPTION);

		final JDialog dialog = new JDialog(this, "Click a button", true);
		
		dialog.setContentPane(optionPane);
		dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		
		// Hide the dialog as soon as an option has been chosen
		optionPane.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent e) {
			    String prop = e.getPropertyName();
			    
			    if (dialog.isVisible() 
				&& (e.getSource() == optionPane)
				&& (prop.equals(JOptionPane.VALUE_PROPERTY) ||
				    prop.equals(JOptionPane.INPUT_VALUE_PROPERTY))) {
				dialog.setVisible(false);
			    }
			}
		    });
		
		/**
		 * Show the dialog
		 */
		
		dialog.pack();
		dialog.setVisible(true);
		
		int value = ((Integer)optionPane.getValue()).intValue();
		if (value == JOptionPane.YES_OPTION) {
		    overwrite = true;
		}
	    }
	
	    // Writes when the file is new or when overwriting was confirmed.
	    if (overwrite || ! file.exists()) {
		// The pics are refreshed from the right list first, so the written project matches what is
		// on screen.
		updateProject();
		try {
		    new WriteProject(file);
		    // Set after writing so that a later Save writes directly to this file without asking.
		    currProjectSaved=true;
		    currentProjectFile = file;
		} catch (IOException e) {
		    showError("saveErrorMessage", e);
		}
	    }
	}
    }
    
    /**
     * Opens the project preferences dialog and returns true only if newProject was set when it
     * closed. In that case the right list is emptied, the left list is loaded from the new work
     * directory, the project is marked as existing but unsaved, and newProject is cleared. A false
     * return leaves all state as it was.
     */
    public boolean createNewProject() {
	
	ProjectPrefDialog dialog = new ProjectPrefDialog(this, true, true);
	dialog.show();
	
	if (newProject) {
	    selectedListModel.clear();
	    currentDirectory = currentProject.getWorkDir();
	    loadImagesInDirWin();
	    
	    currProjectSaved = false;
	    currProjectExists = true;
	    newProject = false;
	    return true;
	}
	
	return false;
	
    }
    
    /**
     * Rebuilds pics in the order of the right list model; clearing it first makes entries removed
     * from the list drop out of the project too.
     */
    public void updateProject() {
	
	currentProject.pics.clear();
	for (int i=0; i < selectedListModel.size(); i++) {
	    currentProject.pics.add(selectedListModel.get(i));
	}

    }

    // tells the user that saving, opening or creating failed: the text under key, then the reason
    public void showError(String key, Exception e) {
	// The bundle text and the exception message are joined with no separator, and a null message
	// is shown as the text "null".
	JOptionPane.showMessageDialog(this, strings.getString(key) + e.getMessage(),
				      strings.getString("windowTitle"), JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Builds the window, gives it the localized title and a size of 750 by 400 pixels, and shows
     * it.
     */
    public static void main (String args[]) {
	
	Photo2Html photo2html = new Photo2Html();
	photo2html.setTitle(strings.getString("windowTitle"));
	photo2html.setSize(750,400);
	photo2html.setVisible(true);
	
    }
    
}
